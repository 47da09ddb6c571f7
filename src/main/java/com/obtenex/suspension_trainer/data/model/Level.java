package com.obtenex.suspension_trainer.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A level of a training program, made of weeks in order.
 */
public class Level {

    private List<Week> weeks;

    public Level() {
    }

    public List<Week> getWeeks() {
        return weeks != null ? weeks : new ArrayList<>();
    }
}
