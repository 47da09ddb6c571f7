/*
 * Dagger module for onboarding: it binds the presenter contract to OnboardingPresenter and hands
 * out CompositeDisposable instances.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding;

import dagger.Module;
import dagger.Provides;

import io.reactivex.disposables.CompositeDisposable;

@Module
public class OnboardingModule {

    private final OnboardingActivity mActivity;

    public OnboardingModule(OnboardingActivity activity) {
        mActivity = activity;
    }

    /**
     * Unscoped, so each injection point gets its own new CompositeDisposable.
     */
    @Provides
    CompositeDisposable provideCompositeDisposable() {
        return new CompositeDisposable();
    }

    @Provides
    OnboardingContract.Presenter providesOnboardingPresenter(OnboardingPresenter presenter) {
        return presenter;
    }
}
