package com.obtenex.suspension_trainer.data.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phrases one trainer speaks during workouts (countdown numbers, transitions, rest, switch
 * sides and the like), as audio URLs keyed by phrase name.
 */
public class TrainerAudio {

    private Map<String, String> phrases;

    public TrainerAudio() {
    }

    public Map<String, String> getPhrases() {
        return phrases != null ? phrases : new HashMap<>();
    }

    /**
     * The audio URL of the named phrase, or null when this trainer has none.
     */
    public String getPhraseUrl(String phrase) {
        return getPhrases().get(phrase);
    }

    /**
     * Every phrase's audio URL, for caching them all ahead of a workout.
     */
    public List<String> getAllPhraseUrls() {
        return new ArrayList<>(getPhrases().values());
    }
}
