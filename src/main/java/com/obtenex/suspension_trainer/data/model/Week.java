package com.obtenex.suspension_trainer.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A week of a level: the ids of its workouts in the order they are shown as cards.
 */
public class Week {

    private List<Integer> workoutIds;

    public Week() {
    }

    public List<Integer> getWorkoutIds() {
        return workoutIds != null ? workoutIds : new ArrayList<>();
    }
}
