/*
 * Binds the sign-up contract to SignupPresenter and supplies a CompositeDisposable. Neither
 * provider is scoped, so each injection gets new instances.
 */
package com.obtenex.suspension_trainer.ui.screens.auth.signup;

import dagger.Module;
import dagger.Provides;

import io.reactivex.disposables.CompositeDisposable;

@Module
public class SignupModule {

    private final SignupActivity mActivity;

    public SignupModule(SignupActivity activity) {
        mActivity = activity;
    }

    @Provides
    CompositeDisposable providesCompositeDisposable() {
        return new CompositeDisposable();
    }

    @Provides
    SignupContract.Presenter providesPresenter(SignupPresenter presenter) {
        return presenter;
    }
}
