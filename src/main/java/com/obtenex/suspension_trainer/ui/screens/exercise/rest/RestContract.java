/*
 * Contract of the rest screen: getExercises answers through updateLayout with the rest time and
 * the next exercise's animation, while the spoken cues are loaded, then started by playRestAudio,
 * and released by cancelAudio.
 */
package com.obtenex.suspension_trainer.ui.screens.exercise.rest;

import com.obtenex.suspension_trainer.base.MvpPresenter;
import com.obtenex.suspension_trainer.utils.AudioListener;

public interface RestContract {

    interface View {
        void updateLayout(int restTime, String animUrl);
    }

    interface Presenter extends MvpPresenter<RestContract.View> {
        boolean getSettingsLandscape();

        void getExercises(int exercisePosition, int nextExercisePosition);

        void loadRestAudio(int exercisePosition, int nextExercisePosition, AudioListener listener);

        void playRestAudio();

        void cancelAudio();
    }
}
