package com.obtenex.suspension_trainer.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's data set as the backend sends it: the workout app record with its default training
 * program, the programs to choose from, the trainers and the onboarding material. The nested
 * classes are the parts other calls return on their own (a program's home screen images and its
 * library filters).
 */
public class Data {

    private WorkoutApp workoutApp;

    public Data() {
    }

    public WorkoutApp getWorkoutApp() {
        return workoutApp;
    }

    /**
     * The app record. lastUpdated is a UTC time in the UTC_date_format pattern; female picks the
     * app's theme.
     */
    public static class WorkoutApp {

        private int id;
        private String lastUpdated;
        private boolean female;
        private TrainingProgram trainingProgram;
        private List<TrainingProgram> trainingPrograms;
        private List<Trainer> trainers;
        private OnboardingMaterial onboardingMaterial;
        private HomeScreenImageCollection homeScreenImageCollection;

        public WorkoutApp() {
        }

        public int getId() {
            return id;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }

        public boolean isFemale() {
            return female;
        }

        /**
         * The default program, used until the user chooses another.
         */
        public TrainingProgram getTrainingProgram() {
            return trainingProgram;
        }

        /**
         * The programs to choose from, ordered so that programs of one type follow each other.
         */
        public List<TrainingProgram> getTrainingPrograms() {
            return trainingPrograms != null ? trainingPrograms : new ArrayList<>();
        }

        public List<Trainer> getTrainers() {
            return trainers != null ? trainers : new ArrayList<>();
        }

        public OnboardingMaterial getOnboardingMaterial() {
            return onboardingMaterial;
        }

        public HomeScreenImageCollection getHomeScreenImageCollection() {
            return homeScreenImageCollection;
        }
    }

    /**
     * Images shown behind the onboarding and loading screens.
     */
    public static class OnboardingMaterial {

        private String backgroundImageUrl;

        public OnboardingMaterial() {
        }

        public String getBackgroundImageUrl() {
            return backgroundImageUrl;
        }
    }

    /**
     * A program's home screen images: one per workout card, in card order.
     */
    public static class HomeScreenImageCollection {

        private List<String> images;

        public HomeScreenImageCollection() {
        }

        public List<String> getImages() {
            return images != null ? images : new ArrayList<>();
        }
    }

    /**
     * The groups of library filters.
     */
    public enum FilterType {
        CATEGORY,
        SKILL_LEVEL,
        PEOPLE,
        EQUIPMENT
    }

    /**
     * One library filter; exercises name the filters they belong to by id.
     */
    public static class Filter {

        private int id;
        private String name;

        public Filter() {
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A program's library filters, one list per group.
     */
    public static class FilterCollection {

        private List<Filter> categories;
        private List<Filter> skillLevels;
        private List<Filter> people;
        private List<Filter> equipment;

        public FilterCollection() {
        }

        public List<Filter> getCategories() {
            return categories != null ? categories : new ArrayList<>();
        }

        public List<Filter> getSkillLevels() {
            return skillLevels != null ? skillLevels : new ArrayList<>();
        }

        public List<Filter> getPeople() {
            return people != null ? people : new ArrayList<>();
        }

        public List<Filter> getEquipment() {
            return equipment != null ? equipment : new ArrayList<>();
        }

        /**
         * The filters of the given group.
         */
        public List<Filter> getFilters(FilterType type) {
            switch (type) {
                case CATEGORY:
                    return getCategories();
                case SKILL_LEVEL:
                    return getSkillLevels();
                case PEOPLE:
                    return getPeople();
                default:
                    return getEquipment();
            }
        }
    }
}
