package com.obtenex.suspension_trainer.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A workout of a program: its exercise groups in order (warm-up, main part, cool-down).
 */
public class Workout {

    private int id;
    private List<ExerciseGroup> exerciseGroups;

    public Workout() {
    }

    public int getId() {
        return id;
    }

    public List<ExerciseGroup> getExerciseGroups() {
        return exerciseGroups != null ? exerciseGroups : new ArrayList<>();
    }

    /**
     * The exercises of all groups in order, leaving out the warm-up and cool-down groups unless
     * asked for.
     */
    public List<ExerciseGroupExercise> getExerciseGroupExercises(boolean withWarmUp, boolean withCoolDown) {
        List<ExerciseGroupExercise> exercises = new ArrayList<>();
        for (ExerciseGroup group : getExerciseGroups()) {
            if (group.getGroupType() == ExerciseGroup.GroupType.WARM_UP && !withWarmUp) continue;
            if (group.getGroupType() == ExerciseGroup.GroupType.COOL_DOWN && !withCoolDown) continue;
            exercises.addAll(group.getExerciseGroupExercises());
        }
        return exercises;
    }

    /**
     * Whether any group of the given type is present.
     */
    public boolean hasGroup(ExerciseGroup.GroupType type) {
        for (ExerciseGroup group : getExerciseGroups()) {
            if (group.getGroupType() == type) return true;
        }
        return false;
    }
}
