/*
 * Hosts the login flow: it builds the login component, injects and attaches its presenter, then
 * shows the login fragment and replaces it with the reset fragment when the first page finishes.
 * Leaving through the back view or the system back key sets RESULT_CANCELED, while the second page
 * finishing closes the activity without setting a result here. Activity results are passed on to
 * LoginFragment instances, and the progress overlay is shown or hidden on request.
 */
package com.obtenex.suspension_trainer.ui.screens.auth.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.base.ObtenexActivity;
import com.obtenex.suspension_trainer.ui.screens.auth.login.fragment.LoginFragment;
import com.obtenex.suspension_trainer.ui.screens.auth.login.fragment.LoginResetFragment;

import javax.inject.Inject;

public class LoginActivity extends ObtenexActivity implements LoginContract.View {

    @Inject
    LoginContract.Presenter mPresenter;

    private LoginComponent mComponent;

    RelativeLayout mProgress;

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout, component and attached presenter are all in place before super.onCreate runs, so
        // work done by the base class during creation finds them ready.
        setContentView(R.layout.activity_login);
        mComponent = DaggerLoginComponent
                .builder()
                .workoutAppComponent(((WorkoutApplication)getApplicationContext()).getWorkoutAppComponent())
                .loginModule(new LoginModule(this))
                .build();
        getComponent().inject(this);
        mPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    public LoginComponent getComponent() {
        return mComponent;
    }

    @Override
    protected void initializeUi() {
        // replace leaves at most one fragment in the content container, the same way the reset
        // page is swapped in later.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_base_content, LoginFragment.newInstance()).commit();
    }

    void onBackClicked() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public LoginComponent getLoginComponent() {
        return mComponent;
    }

    public void onPageOneFinished() {
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_base_content, LoginResetFragment.newInstance()).commit();
    }

    public void onPageTwoFinished() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base handling, each attached LoginFragment receives the result; fragments of
        // other types are skipped.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * mProgress is filled in by the view binding; the null check makes this a no-op before binding
     * or after unbind.
     */
    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
    }

    public void showProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }
}
