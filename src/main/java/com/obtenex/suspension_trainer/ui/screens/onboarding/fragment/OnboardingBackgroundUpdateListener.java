package com.obtenex.suspension_trainer.ui.screens.onboarding.fragment;

/**
 * Told by the onboarding fragment as the intro's background animation goes on.
 */
public interface OnboardingBackgroundUpdateListener {

    void onBackgroundUpdated();

    void onBackgroundFadeOut();
}
