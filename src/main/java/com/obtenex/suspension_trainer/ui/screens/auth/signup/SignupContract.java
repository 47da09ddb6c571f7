/*
 * signUp starts the request. The view then hears onSigningUp, followed by onSignupComplete on
 * success or onSignupFailed otherwise.
 */
package com.obtenex.suspension_trainer.ui.screens.auth.signup;

import com.obtenex.suspension_trainer.base.MvpPresenter;

public interface SignupContract {

    interface View {
        void onSigningUp();

        void onSignupComplete();

        /**
         * A null message means no reason is known.
         */
        void onSignupFailed(String message);
    }

    interface Presenter extends MvpPresenter<SignupContract.View> {
        void signUp(String email, String password);
    }
}
