package com.obtenex.suspension_trainer.ui.screens.exercise.fragment;

/**
 * Told when a crossfade starts and again when it ends, so taps during the fade can be ignored.
 */
public interface FadeListener {

    void toggleIsFading();
}
