package com.obtenex.suspension_trainer.ui.screens.bottle;

import com.danikula.videocache.CacheListener;
import com.obtenex.suspension_trainer.base.MvpPresenter;
import com.obtenex.suspension_trainer.utils.ImageCacheListener;

/**
 * The loading screen and the presenter that fetches and caches what it waits for.
 */
public interface BottleContract {

    interface View {

        /**
         * The trainer audio, workouts and exercises are stored.
         */
        void onDataFetched();

        /**
         * A fetch or the caching failed.
         */
        void onDataError();
    }

    interface Presenter extends MvpPresenter<BottleContract.View> {

        /**
         * The URL of the image behind the bottle.
         */
        String getBackground();

        /**
         * Fetches the chosen trainer's audio when it is not stored, then the workouts.
         */
        void getTrainerAudio();

        /**
         * Fetches the chosen program's workouts when they are not stored, then the exercises.
         */
        void getWorkouts();

        /**
         * Fetches the chosen program's exercises when they are not stored, then tells the view.
         */
        void getExercises();

        /**
         * Caches the stored audio workout's images, or the exercises' animations, and tells the
         * listener once all are done.
         */
        void getImages(ImageCacheListener listener, boolean isAudioExercise);

        /**
         * Fetches and stores the audio workout, then caches its audio for the listener.
         */
        void getAudioExercise(String workoutId, String audioId, CacheListener listener);

        /**
         * Caches the audio file unless it is cached; the listener hears 100 when it is complete.
         */
        void cacheAudioFile(String audioUrl, CacheListener listener);

        void removeCacheListener(CacheListener listener);

        /**
         * Starts a new completion record for the workout about to open.
         */
        void initializeCompletionMap();
    }
}
