package com.obtenex.suspension_trainer.ui.screens.exercise;

/**
 * The announcement played before an exercise: the workout's first exercise, a following one, or
 * the last one.
 */
public enum TransitionScreenType {
    FIRST,
    NEXT,
    LAST
}
