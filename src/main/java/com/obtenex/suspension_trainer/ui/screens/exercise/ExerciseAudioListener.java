package com.obtenex.suspension_trainer.ui.screens.exercise;

/**
 * Told by the exercise fragment's presenter when the audio of one part of an exercise is ready to
 * play: the 3-2-1 countdown, the directive, and the switch-sides cue.
 */
public interface ExerciseAudioListener {

    void onCountdownAudioReady();

    void onDirectiveAudioReady();

    void onSwitchAudioReady();
}
