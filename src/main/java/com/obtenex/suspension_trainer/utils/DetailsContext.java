package com.obtenex.suspension_trainer.utils;

/**
 * Where exercise details are shown: the workout screen's list, the exercise screen's info drawer
 * or the landscape info screen. It decides the texts and the image sizes of the details.
 */
public enum DetailsContext {
    WORKOUT,
    EXERCISE,
    LANDSCAPE
}
