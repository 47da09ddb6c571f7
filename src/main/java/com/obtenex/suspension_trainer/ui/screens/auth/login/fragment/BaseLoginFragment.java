package com.obtenex.suspension_trainer.ui.screens.auth.login.fragment;

import com.obtenex.suspension_trainer.base.ObtenexFragment;
import com.obtenex.suspension_trainer.ui.screens.auth.login.LoginActivity;
import com.obtenex.suspension_trainer.ui.screens.auth.login.LoginComponent;

import javax.inject.Inject;

/**
 * Base of the fragments shown in LoginActivity: they share the activity's login component and the
 * fragment presenter, and each answers only the presenter calls that concern it.
 */
public abstract class BaseLoginFragment extends ObtenexFragment implements LoginFragmentContract.View {

    @Inject
    LoginFragmentContract.Presenter mPresenter;

    protected LoginComponent getComponent() {
        return getActivity() instanceof LoginActivity ? ((LoginActivity) getActivity()).getLoginComponent() : null;
    }

    @Override
    public void onLoginFailed(String message, int stringId) {
    }

    @Override
    public void onLoginComplete() {
    }

    @Override
    public void onLoggingIn() {
    }

    @Override
    public void onPasswordReset(String message) {
    }
}
