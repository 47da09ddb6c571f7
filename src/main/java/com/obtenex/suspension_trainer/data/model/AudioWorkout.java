package com.obtenex.suspension_trainer.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An audio (beats) workout: one audio track played from start to end, and the exercises it
 * leads through, each shown from its start second with its image.
 */
public class AudioWorkout {

    private String audioUrl;
    private List<Segment> segments;

    public AudioWorkout() {
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public List<Segment> getSegments() {
        return segments != null ? segments : new ArrayList<>();
    }

    /**
     * The segments' image URLs in order, each once and without empty ones, for caching.
     */
    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        for (Segment segment : getSegments()) {
            String url = segment.getImageUrl();
            if (url != null && !url.isEmpty() && !urls.contains(url)) urls.add(url);
        }
        return urls;
    }

    /**
     * One exercise of the track, shown from its start (seconds into the audio) until the next.
     */
    public static class Segment {

        private String name;
        private String imageUrl;
        private int start;

        public Segment() {
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getStart() {
            return start;
        }
    }
}
