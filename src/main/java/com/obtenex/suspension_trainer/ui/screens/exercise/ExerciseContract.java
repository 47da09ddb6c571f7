/*
 * Pairs the exercise screen with its presenter: getExercises is answered through initController,
 * and setExerciseMedia prepares the workout's audio, which clearExerciseMedia undoes.
 */
package com.obtenex.suspension_trainer.ui.screens.exercise;

import com.obtenex.suspension_trainer.base.MvpPresenter;
import com.obtenex.suspension_trainer.data.model.ExerciseGroupExercise;
import com.obtenex.suspension_trainer.utils.AudioListener;

import java.util.List;

public interface ExerciseContract {

    interface View {
        void initController(List<ExerciseGroupExercise> exercises);

        void onMissingExercises();
    }

    interface Presenter extends MvpPresenter<ExerciseContract.View> {
        boolean getSettingsLandscape();

        void getExercises();

        /**
         * The listener hears onAudioSet once every needed file is cached; calling again first
         * clears the earlier preparation.
         */
        void setExerciseMedia(AudioListener listener);

        void clearExerciseMedia();
    }
}
