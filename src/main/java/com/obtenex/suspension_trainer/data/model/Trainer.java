package com.obtenex.suspension_trainer.data.model;

/**
 * A trainer whose voice speaks the workouts; the id is the trainer number (1 to 3) the settings
 * store and the audio calls take.
 */
public class Trainer {

    private int id;
    private String name;
    private String description;
    private String imageUrl;
    private String sampleAudioUrl;

    public Trainer() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * A short clip of the trainer's voice, played when the trainer's sample is chosen.
     */
    public String getSampleAudioUrl() {
        return sampleAudioUrl;
    }
}
