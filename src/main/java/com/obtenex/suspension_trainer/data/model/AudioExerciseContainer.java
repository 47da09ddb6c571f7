package com.obtenex.suspension_trainer.data.model;

/**
 * Backend answer to an audio workout request, wrapping the audio workout.
 */
public class AudioExerciseContainer {

    private AudioWorkout audioWorkout;

    public AudioExerciseContainer() {
    }

    public AudioWorkout getAudioWorkout() {
        return audioWorkout;
    }
}
