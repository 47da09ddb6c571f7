/*
 * Second login page: takes an e-mail, checks it against Android's e-mail pattern and asks the
 * injected presenter to send a password reset. On success the presenter calls onPasswordReset,
 * which shows the server's message and tells LoginActivity that page two is finished. Failures
 * reach onLoginFailed in the base class.
 */
package com.obtenex.suspension_trainer.ui.screens.auth.login.fragment;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.ui.screens.auth.login.LoginActivity;
import com.obtenex.suspension_trainer.ui.screens.auth.login.LoginComponent;

public class LoginResetFragment extends BaseLoginFragment {

    TextView mEmail;

    public static LoginResetFragment newInstance() {
        Bundle args = new Bundle();
        LoginResetFragment fragment = new LoginResetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_reset, container, false);
        LoginComponent component = getComponent();
        // Same setup as LoginFragment, and it runs only when a component is available.
        if (component != null) {
            component.inject(this);
            Unbinder unbinder = ButterKnife.bind(this, view);

            setUnbinder(unbinder);
            mPresenter.attachView(this);
        }
        return view;
    }

    void onContinueClicked() {
        if (!Patterns.EMAIL_ADDRESS.matcher(mEmail.getText().toString()).matches()) {
            Toast.makeText(getContext(), R.string.auth_error_email,
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            mPresenter.resetPassword(mEmail.getText().toString());
        }
    }

    @Override
    protected void initializeUi(View view) {
        // Nothing to init
    }

    /**
     * Shows the message for longer, then moves LoginActivity past page two.
     */
    @Override
    public void onPasswordReset(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG)
                .show();

        ((LoginActivity) getActivity()).onPageTwoFinished();
    }
}
