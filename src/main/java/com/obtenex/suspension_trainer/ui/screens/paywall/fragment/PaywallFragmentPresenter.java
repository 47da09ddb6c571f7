package com.obtenex.suspension_trainer.ui.screens.paywall.fragment;

import com.obtenex.suspension_trainer.base.BaseDataPresenter;
import com.obtenex.suspension_trainer.data.DataManager;

import javax.inject.Inject;

/**
 * Tells the paywall pager the stored subscription and account state, which log in, sign up and
 * purchases change while the paywall is in the background.
 */
public class PaywallFragmentPresenter extends BaseDataPresenter<PaywallFragmentContract.View>
        implements PaywallFragmentContract.Presenter {

    @Inject
    public PaywallFragmentPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void checkSubscription() {
        if (getMvpView() != null) {
            getMvpView().updateFragments(getDataManager().isUserSubscribed(),
                    getDataManager().isUserLoggedIn());
        }
    }
}
