/*
 * Shows the e-mail and password login page plus a Google sign-in button, and hands each attempt to
 * the injected presenter, which answers through the view callbacks at the bottom. onCreate builds
 * a GoogleApiClient tied to the host activity. A button tap opens the Google sign-in screen, and
 * onActivityResult passes its result either to the presenter or to the failure path. Both failure
 * and completion end in logOut, which hides the host's progress and signs out of Google while
 * connected. The host must be a LoginActivity, because several methods cast getActivity() to it.
 */
package com.obtenex.suspension_trainer.ui.screens.auth.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.ui.screens.auth.login.LoginActivity;
import com.obtenex.suspension_trainer.ui.screens.auth.login.LoginComponent;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class LoginFragment extends BaseLoginFragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Set by LoginFragment_ViewBinding from the layout and set back to null on unbind, so use
     * these only while the view exists.
     */
    TextView mEmail;

    TextView mPassword;

    SignInButton mGoogleButton;

    /**
     * Request code sent with the sign-in intent; onActivityResult handles only results that carry
     * it back.
     */
    private static final int RC_SIGN_IN = 23547;
    /**
     * enableAutoManage connects and disconnects this client with the host activity's lifecycle and
     * reports connection failures to onConnectionFailed.
     */
    private GoogleApiClient mGoogleApiClient;

    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requests the default sign-in plus e-mail; the presenter later reads only the account id
        // from the result.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .enableAutoManage(getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Injection, binding and presenter attachment run only when getComponent() returns a
        // component; the unbinder goes to the base class to release.
        LoginComponent component = getComponent();
        if (component != null) {
            component.inject(this);
            Unbinder unbinder = ButterKnife.bind(this, view);

            setUnbinder(unbinder);
            mPresenter.attachView(this);
        }
        return view;
    }

    @Override
    protected void initializeUi(View view) {
        // The fragment is the listener itself, and onClick filters by the google_button id.
        mGoogleButton.setOnClickListener(this);
        mGoogleButton.setSize(SignInButton.SIZE_WIDE);
    }

    private void signInGoogle() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Progress is shown first. On failure the status goes to Crashlytics and onLoginFailed(null,
     * 0) runs, which also signs out and hides progress.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        ((LoginActivity) getActivity()).showProgress();
        Log.d("GOOGLE SIGN-IN", "handleSignInResult:" + result.isSuccess());

        if (result.isSuccess()) {
            mPresenter.getGoogleUserData(result);
        } else {
            Log.e("GOOGLE SIGN-IN", "FAILED");
            Crashlytics.logException(new Throwable("Google Login Error: " + result.getStatus().toString()));
            onLoginFailed(null, 0);
        }
    }

    /**
     * Hides progress, then signs out of Google only if the client is connected; the sign-out
     * result is only logged, so callers don't wait on it.
     */
    private void logOut() {
        ((LoginActivity) getActivity()).hideProgress();
        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    if (status.isSuccess()) {
                        Log.e("GOOGLE SIGN-IN", "LOGGED OUT");
                    } else {
                        Log.e("GOOGLE SIGN-IN", "LOGOUT FAILED");
                    }
                }
            });
        }
    }

    void onContinueClicked() {
        String email = mEmail.getText().toString();
        String password = mPassword.getText().toString();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(getContext(), R.string.auth_error_email,
                    Toast.LENGTH_SHORT)
                    .show();
        } else if (password.isEmpty()) {
            Toast.makeText(getContext(), R.string.auth_error_enter_password,
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            mPresenter.login(email, password);
        }
    }

    /**
     * Sends no request here; it only tells LoginActivity that page one is finished, and the reset
     * itself is sent from LoginResetFragment.
     */
    void resetPassword() {
        ((LoginActivity) getActivity()).onPageOneFinished();
    }

    /**
     * The base class handles the message and string id first, then the Google session is dropped
     * and progress hidden.
     */
    @Override
    public void onLoginFailed(String message, int stringId) {
        super.onLoginFailed(message, stringId);

        logOut();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.google_button) {
            signInGoogle();
        }
    }

    /**
     * Treated like any failed login, with a generic message.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Crashlytics.logException(new Throwable("Google login connection failed."));
        onLoginFailed(null, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with other request codes are left to the superclass call above.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Signs out of Google, then returns RESULT_OK to the starter of the activity and closes it;
     * the null check skips this once the fragment is detached.
     */
    @Override
    public void onLoginComplete() {
        logOut();
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onLoggingIn() {
        ((LoginActivity) getActivity()).showProgress();
    }

    /**
     * Only shows the message; LoginResetFragment's version also changes the page.
     */
    @Override
    public void onPasswordReset(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG)
                .show();
    }
}
