package com.obtenex.suspension_trainer.ui.screens.trainer_selection;

/**
 * The trainer selection graph; DaggerTrainerSelectionComponent builds it over the app component's
 * DataManager.
 */
public interface TrainerSelectionComponent {

    void inject(TrainerSelectionActivity target);
}
