package com.obtenex.suspension_trainer.ui.screens.auth.login.fragment;

import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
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

    /**
     * Shows the string resource when one is given, else the message, else login_failed.
     */
    @Override
    public void onLoginFailed(String message, int stringId) {
        if (stringId != 0) {
            message = getString(stringId);
        }

        Toast.makeText(getContext(), message == null ? getString(R.string.login_failed) : message,
                Toast.LENGTH_LONG)
                .show();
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
