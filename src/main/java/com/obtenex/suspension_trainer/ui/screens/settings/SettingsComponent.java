package com.obtenex.suspension_trainer.ui.screens.settings;

import com.obtenex.suspension_trainer.ui.screens.settings.fragment.SettingsFragment;

/**
 * The settings graph; DaggerSettingsComponent builds it over the app component's DataManager.
 */
public interface SettingsComponent {

    void inject(SettingsActivity settingsActivity);

    void inject(SettingsPresenter settingsPresenter);

    void inject(SettingsFragment settingsFragment);
}
