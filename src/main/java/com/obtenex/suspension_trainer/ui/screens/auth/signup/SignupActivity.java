/*
 * onCreate builds the sign-up graph and attaches this view to the presenter. The form checks input
 * locally and only then calls signUp. The presenter answers through onSigningUp, then
 * onSignupComplete or onSignupFailed. onDestroy detaches the view.
 */
package com.obtenex.suspension_trainer.ui.screens.auth.signup;

import android.app.Activity;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.base.ObtenexActivity;

import javax.inject.Inject;

/**
 * Sign-up form opened from the paywall's register page: the e-mail and password are checked as
 * the login form checks them, then an account is created and the user logged in, and the screen
 * closes with RESULT_OK. A refused sign-up shows the backend's messages.
 */
public class SignupActivity extends ObtenexActivity implements SignupContract.View {

    @Inject
    SignupContract.Presenter mPresenter;

    TextView mEmail;
    TextView mPassword;
    View mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_signup);
        super.onCreate(savedInstanceState);
        DaggerSignupComponent.builder()
                .workoutAppComponent(((WorkoutApplication) getApplicationContext()).getWorkoutAppComponent())
                .signupModule(new SignupModule(this))
                .build()
                .inject(this);
        // Must follow inject, since mPresenter is null until the graph has filled it.
        mPresenter.attachView(this);
    }

    @Override
    protected void initializeUi() {
        mEmail = findViewById(R.id.signup_email);
        mPassword = findViewById(R.id.signup_password);
        mProgress = findViewById(R.id.signup_progress);
        findViewById(R.id.signup_continue).setOnClickListener(view -> onContinueClicked());
        findViewById(R.id.signup_activity_back).setOnClickListener(view -> onBackPressed());
    }

    void onContinueClicked() {
        String email = mEmail.getText().toString();
        String password = mPassword.getText().toString();
        // Only the first failing check is reported per tap; for example, an empty e-mail never
        // reaches the password check. A password of only spaces passes isEmpty and is sent.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, R.string.auth_error_email, Toast.LENGTH_SHORT).show();
        } else if (password.isEmpty()) {
            Toast.makeText(this, R.string.auth_error_enter_password, Toast.LENGTH_SHORT).show();
        } else {
            mPresenter.signUp(email, password);
        }
    }

    @Override
    public void onSigningUp() {
        // The progress view is hidden again only on failure; on success the activity finishes
        // instead.
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSignupComplete() {
        // RESULT_OK lets the opening screen know an account now exists and the user is logged in.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onSignupFailed(String message) {
        mProgress.setVisibility(View.GONE);
        // An empty message falls back too, which covers the presenter joining an empty error list
        // into "".
        Toast.makeText(this, message == null || message.isEmpty() ? getString(R.string.signup_failed) : message,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller sees
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unlinks the presenter from this view before the activity is torn down.
        mPresenter.detachView();
        super.onDestroy();
    }
}
