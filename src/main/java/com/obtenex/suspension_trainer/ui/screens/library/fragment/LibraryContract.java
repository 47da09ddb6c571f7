package com.obtenex.suspension_trainer.ui.screens.library.fragment;

import com.obtenex.suspension_trainer.base.MvpPresenter;
import com.obtenex.suspension_trainer.data.model.Exercise;

import java.util.List;

/**
 * The library: the current program's exercises that match the stored library filter, and the
 * subscription that unlocks the player.
 */
public interface LibraryContract {

    interface View {

        void onUserSubscribed(boolean isPaid);

        void loadExercises(List<Exercise> exercises);

        /**
         * No exercise matches the filter (or none could be fetched).
         */
        void onEmptyList();

        /**
         * The program or the filter changed since the list was loaded.
         */
        void updateExercises();
    }

    interface Presenter extends MvpPresenter<LibraryContract.View> {

        /**
         * Answers through onUserSubscribed from the stored subscription.
         */
        void checkSubscription();

        /**
         * Answers through loadExercises, or onEmptyList when nothing matches.
         */
        void getExercises();

        /**
         * Calls updateExercises when the library was marked for update.
         */
        void checkShouldUpdate();
    }
}
