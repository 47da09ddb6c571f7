/*
 * Contract of the login activity; neither View nor Presenter declares methods of its own.
 */
package com.obtenex.suspension_trainer.ui.screens.auth.login;

import com.obtenex.suspension_trainer.base.MvpPresenter;

public interface LoginContract {

    interface View {
    }

    interface Presenter extends MvpPresenter<LoginContract.View> {
    }
}
