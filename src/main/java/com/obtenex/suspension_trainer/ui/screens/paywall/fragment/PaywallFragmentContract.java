package com.obtenex.suspension_trainer.ui.screens.paywall.fragment;

import com.obtenex.suspension_trainer.base.MvpPresenter;

public interface PaywallFragmentContract {

    interface View {
        /**
         * Shows the pages that fit the user: the registration page only to subscribers without an
         * account.
         */
        void updateFragments(boolean isSubscribed, boolean isRegistered);
    }

    interface Presenter extends MvpPresenter<PaywallFragmentContract.View> {
        void checkSubscription();
    }
}
