package com.obtenex.suspension_trainer.ui.screens.trainer_selection;

import com.obtenex.suspension_trainer.data.model.Trainer;

import java.util.List;

import dagger.Module;
import dagger.Provides;

@Module
public class TrainerSelectionModule {

    private final TrainerSelectionActivity mActivity;

    public TrainerSelectionModule(TrainerSelectionActivity activity) {
        mActivity = activity;
    }

    @Provides
    TrainerSelectionContract.Presenter providesPresenter(TrainerSelectionPresenter presenter) {
        return presenter;
    }

    /**
     * The trainers to choose from come from the presenter, which reads them from the app data.
     */
    @Provides
    List<Trainer> providesTrainers(TrainerSelectionPresenter presenter) {
        return presenter.getTrainers();
    }
}
