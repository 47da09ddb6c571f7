/*
 * Splits the workout preview into a view and a presenter. The view shows the exercises, the
 * paywall and the subscription state. The presenter answers some requests by calling back into the
 * view and others by returning values directly.
 */
package com.obtenex.suspension_trainer.ui.screens.workout.preview_streaming;

import com.obtenex.suspension_trainer.base.MvpPresenter;
import com.obtenex.suspension_trainer.data.model.ExerciseGroupExercise;

import java.util.List;

public interface WorkoutPreviewStreamingContract {

    interface View {

        void loadExercises(List<ExerciseGroupExercise> exercises);

        void launchPaywall();

        void setSubscribed(boolean isSubscribed);
    }

    interface Presenter extends MvpPresenter<WorkoutPreviewStreamingContract.View> {

        /**
         * Answers through loadExercises with the current workout's exercises.
         */
        void getExercises();

        /**
         * Answers through setSubscribed.
         */
        void isSubscribed();

        boolean isVideoDownloaded(String url);

        /**
         * isCompleted reads the state back with the same pair of position and exercise id.
         */
        void setCompletionState(int position, int exerciseId, boolean isCompleted);

        boolean isCompleted(int position, int exerciseId);
    }
}
