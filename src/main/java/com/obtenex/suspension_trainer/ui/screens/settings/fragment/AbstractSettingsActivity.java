package com.obtenex.suspension_trainer.ui.screens.settings.fragment;

import com.obtenex.suspension_trainer.base.ObtenexActivity;
import com.obtenex.suspension_trainer.ui.screens.settings.SettingsComponent;

/**
 * Base of the activities that host a SettingsFragment (the settings screen and the workout
 * screen): the fragment injects its presenter from the component the host hands out.
 */
public abstract class AbstractSettingsActivity extends ObtenexActivity {

    public abstract SettingsComponent getSettingsComponent();
}
