package com.obtenex.suspension_trainer.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An exercise of a program's library: its name, still image, videos (a progressive file, an HLS
 * stream and a YouTube id), the spoken name in the chosen trainer's voice, the info drawer pages
 * and the ids of the library filters it belongs to.
 */
public class Exercise {

    private int id;
    private String name;
    private String imageUrl;
    private String videoUrl;
    private String hlsUrl;
    private String youTubeId;
    private String nameAudioUrl;
    private List<ExerciseInfo> exerciseInfos;
    private List<Integer> categories;
    private List<Integer> skillLevels;
    private List<Integer> people;
    private List<Integer> equipment;

    public Exercise() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Never null; empty when the exercise has no still image.
     */
    public String getImageUrl() {
        return imageUrl != null ? imageUrl : "";
    }

    /**
     * Never null; empty when the exercise has no video file.
     */
    public String getVideoUrl() {
        return videoUrl != null ? videoUrl : "";
    }

    /**
     * Null when the exercise has no stream.
     */
    public String getHlsUrl() {
        return hlsUrl;
    }

    /**
     * Null when the exercise has no YouTube video.
     */
    public String getYouTubeId() {
        return youTubeId;
    }

    public String getNameAudioUrl() {
        return nameAudioUrl;
    }

    public List<ExerciseInfo> getExerciseInfos() {
        return exerciseInfos != null ? exerciseInfos : new ArrayList<>();
    }

    /**
     * Ids of the filters of the given group this exercise belongs to; never null.
     */
    public List<Integer> getFilterIds(Data.FilterType type) {
        List<Integer> ids;
        switch (type) {
            case CATEGORY:
                ids = categories;
                break;
            case SKILL_LEVEL:
                ids = skillLevels;
                break;
            case PEOPLE:
                ids = people;
                break;
            default:
                ids = equipment;
                break;
        }
        return ids != null ? ids : new ArrayList<>();
    }
}
