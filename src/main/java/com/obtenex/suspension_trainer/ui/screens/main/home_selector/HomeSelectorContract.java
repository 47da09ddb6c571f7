package com.obtenex.suspension_trainer.ui.screens.main.home_selector;

import com.obtenex.suspension_trainer.base.MvpPresenter;
import com.obtenex.suspension_trainer.data.model.TrainingProgram;

import java.util.List;

/**
 * The program selector: the programs to list, and the load of the chosen one.
 */
public interface HomeSelectorContract {

    interface View {

        /**
         * The programs in order, with the positions at which a new category starts.
         */
        void loadPrograms(List<TrainingProgram> trainingPrograms, List<Integer> categoryChanges);

        void showLoading();

        /**
         * The chosen program's levels and filters are stored (loaded true) or could not be
         * fetched (loaded false).
         */
        void onProgramLoaded(boolean loaded);
    }

    interface Presenter extends MvpPresenter<HomeSelectorContract.View> {

        void getPrograms();

        /**
         * Makes the program current and fetches what it lacks of levels and library filters.
         */
        void loadProgram(int programId);

        void loadLibraryFilters(int programId);
    }
}
