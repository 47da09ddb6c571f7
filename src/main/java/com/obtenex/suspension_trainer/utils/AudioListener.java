package com.obtenex.suspension_trainer.utils;

/**
 * Told when audio a presenter was asked to prepare is ready (onAudioSet) and when the audio it
 * plays has finished (onAudioComplete).
 */
public interface AudioListener {

    void onAudioSet();

    void onAudioComplete();
}
