package com.obtenex.suspension_trainer.ui.screens.trainer_selection;

import com.obtenex.suspension_trainer.base.MvpPresenter;

public interface TrainerSelectionContract {

    interface View {
    }

    interface Presenter extends MvpPresenter<TrainerSelectionContract.View> {

        /**
         * The URL of the image behind the trainers.
         */
        String getBackground();

        /**
         * Plays the sample of the trainer with the given id.
         */
        void playSampleAudio(int id);

        /**
         * Stores the trainer at the given position (1 to 3) as the workouts' voice.
         */
        void selectVoice(int position);
    }
}
