package com.obtenex.suspension_trainer.ui.screens.auth.login;

import com.obtenex.suspension_trainer.base.BaseDataPresenter;
import com.obtenex.suspension_trainer.data.DataManager;

import javax.inject.Inject;

/**
 * Presenter of the login activity, which only hosts the login fragments; the fragments' presenter
 * does the logging in.
 */
public class LoginPresenter extends BaseDataPresenter<LoginContract.View> implements LoginContract.Presenter {

    @Inject
    public LoginPresenter(DataManager dataManager) {
        super(dataManager);
    }
}
