package com.obtenex.suspension_trainer.ui.screens.settings;

import android.app.Activity;

import com.obtenex.suspension_trainer.ui.screens.settings.fragment.SettingsFragmentContract;
import com.obtenex.suspension_trainer.ui.screens.settings.fragment.SettingsFragmentPresenter;

import dagger.Module;
import dagger.Provides;

/**
 * Bound to the activity that hosts the settings: the settings screen, the workout screen, or the
 * main screen whose settings tab builds its own.
 */
@Module
public class SettingsModule {

    private final Activity mActivity;

    public SettingsModule(Activity activity) {
        mActivity = activity;
    }

    @Provides
    SettingsContract.Presenter providesSettingsPresenter(SettingsPresenter presenter) {
        return presenter;
    }

    @Provides
    SettingsFragmentContract.Presenter providesSettingsFragmentPresenter(SettingsFragmentPresenter presenter) {
        return presenter;
    }
}
