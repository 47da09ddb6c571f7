package com.obtenex.suspension_trainer.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of a workout: the warm-up, the main part or the cool-down, with its exercises in order.
 */
public class ExerciseGroup {

    public enum GroupType {
        WARM_UP,
        MAIN,
        COOL_DOWN
    }

    private GroupType groupType;
    private List<ExerciseGroupExercise> exerciseGroupExercises;

    public ExerciseGroup() {
    }

    /**
     * MAIN when the data names no type.
     */
    public GroupType getGroupType() {
        return groupType != null ? groupType : GroupType.MAIN;
    }

    public List<ExerciseGroupExercise> getExerciseGroupExercises() {
        return exerciseGroupExercises != null ? exerciseGroupExercises : new ArrayList<>();
    }
}
