package com.obtenex.suspension_trainer.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The levels of a training program, each with its weeks of workouts.
 */
public class LevelsCollection {

    private List<Level> levels;

    public LevelsCollection() {
    }

    public List<Level> getLevels() {
        return levels != null ? levels : new ArrayList<>();
    }
}
