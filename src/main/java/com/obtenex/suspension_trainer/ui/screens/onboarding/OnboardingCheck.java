package com.obtenex.suspension_trainer.ui.screens.onboarding;

/**
 * The delayed check that reports an onboarding that takes too long, naming the stage it is stuck
 * in.
 */
public interface OnboardingCheck extends Runnable {

    void setStuckProcess(OnboardingActivity.ProcessType process);
}
