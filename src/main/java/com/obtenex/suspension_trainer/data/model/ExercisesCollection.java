package com.obtenex.suspension_trainer.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * All exercises of a training program, the library's content; workouts name them by id.
 */
public class ExercisesCollection {

    private List<Exercise> exercises;

    public ExercisesCollection() {
    }

    public List<Exercise> getExercises() {
        return exercises != null ? exercises : new ArrayList<>();
    }

    /**
     * The exercise with the given id, or null.
     */
    public Exercise getExercise(int id) {
        for (Exercise exercise : getExercises()) {
            if (exercise.getId() == id) return exercise;
        }
        return null;
    }
}
