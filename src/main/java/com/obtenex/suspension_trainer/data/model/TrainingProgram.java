package com.obtenex.suspension_trainer.data.model;

/**
 * A training program the user can choose; programs of one type are listed together under the
 * type as a category header.
 */
public class TrainingProgram {

    private int id;
    private String name;
    private String title;
    private String trainingProgramType;

    public TrainingProgram() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getTrainingProgramType() {
        return trainingProgramType;
    }
}
