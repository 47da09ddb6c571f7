package com.obtenex.suspension_trainer.data.model;

/**
 * One exercise as a workout prescribes it: sets, then reps or a duration in seconds per set, the
 * rest after it in seconds and whether it is done on each side in turn (repeats), which doubles
 * the reps or time. It names its exercise by id; the exercise itself is joined from the program's
 * exercises.
 */
public class ExerciseGroupExercise {

    /**
     * How a set ends: TIMER sets run for their duration, TAP sets end when the user taps done.
     */
    public enum TransitionType {
        TIMER,
        TAP
    }

    private int exerciseId;
    private int sets;
    private int reps;
    private int duration;
    private int rest;
    private boolean repeats;
    private String audioOverrideUrl;
    private Exercise exercise;

    public ExerciseGroupExercise() {
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public int getNumSets() {
        return sets;
    }

    public int getReps() {
        return reps;
    }

    /**
     * Seconds per set (per side when repeating); zero for a set counted in reps.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Seconds of rest after this exercise; zero for none.
     */
    public int getRest() {
        return rest;
    }

    public boolean isRepeats() {
        return repeats;
    }

    /**
     * Audio that replaces the spoken directive, or null.
     */
    public String getAudioOverrideUrl() {
        return audioOverrideUrl;
    }

    /**
     * A set with a duration is timed; one without is counted in reps.
     */
    public TransitionType getTransitionType() {
        return duration > 0 ? TransitionType.TIMER : TransitionType.TAP;
    }

    public Exercise getExercise() {
        return exercise;
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }
}
