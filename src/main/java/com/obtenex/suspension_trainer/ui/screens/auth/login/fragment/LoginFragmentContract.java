/*
 * Pairs the login page with its presenter: the presenter takes e-mail/password logins, reset
 * requests and Google results, and answers through the view's four callbacks. Callers of
 * onLoginFailed pass null and 0 when they have neither a message nor a string resource.
 */
package com.obtenex.suspension_trainer.ui.screens.auth.login.fragment;

import com.obtenex.suspension_trainer.base.MvpPresenter;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public interface LoginFragmentContract {

    interface View {
        void onLoginFailed(String message, int stringId);

        void onLoginComplete();

        void onLoggingIn();

        void onPasswordReset(String message);
    }

    interface Presenter extends MvpPresenter<LoginFragmentContract.View> {

        void login(String email, String password);

        void resetPassword(String email);

        void getGoogleUserData(GoogleSignInResult result);
    }
}
