package com.obtenex.suspension_trainer.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * All workouts of a training program; weeks name them by id.
 */
public class WorkoutsCollection {

    private List<Workout> workouts;

    public WorkoutsCollection() {
    }

    public List<Workout> getWorkouts() {
        return workouts != null ? workouts : new ArrayList<>();
    }

    /**
     * The workout with the given id, or null.
     */
    public Workout getWorkout(int id) {
        for (Workout workout : getWorkouts()) {
            if (workout.getId() == id) return workout;
        }
        return null;
    }
}
