package com.obtenex.suspension_trainer.data.model;

/**
 * One page of an exercise's info drawer: a step text, an image or animation URL, or both. The
 * first entry's URL is the exercise's preview animation.
 */
public class ExerciseInfo {

    private String text;
    private String url;

    public ExerciseInfo() {
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
