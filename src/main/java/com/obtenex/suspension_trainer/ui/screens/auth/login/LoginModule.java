/*
 * Dagger module for the login screens. It binds both contract presenters to their concrete classes
 * and supplies a CompositeDisposable. No provider here is scoped.
 */
package com.obtenex.suspension_trainer.ui.screens.auth.login;

import com.obtenex.suspension_trainer.ui.screens.auth.login.fragment.LoginFragmentContract;
import com.obtenex.suspension_trainer.ui.screens.auth.login.fragment.LoginFragmentPresenter;

import dagger.Module;
import dagger.Provides;

import io.reactivex.disposables.CompositeDisposable;

@Module
public class LoginModule {

    private final LoginActivity mActivity;

    public LoginModule(LoginActivity activity) {
        mActivity = activity;
    }

    @Provides
    LoginContract.Presenter providesPresenter(LoginPresenter presenter) {
        return presenter;
    }

    @Provides
    CompositeDisposable providesCompositeDisposable() {
        // Unscoped, so each presenter that asks for one gets its own instance.
        return new CompositeDisposable();
    }

    @Provides
    LoginFragmentContract.Presenter provideFragmentPresenter(LoginFragmentPresenter presenter) {
        return presenter;
    }
}
