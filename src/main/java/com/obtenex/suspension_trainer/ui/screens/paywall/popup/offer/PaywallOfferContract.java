package com.obtenex.suspension_trainer.ui.screens.paywall.popup.offer;

import com.obtenex.suspension_trainer.base.BasePurchasePresenter;
import com.obtenex.suspension_trainer.base.MvpPresenter;

public interface PaywallOfferContract {

    interface View {
    }

    interface Presenter extends MvpPresenter<PaywallOfferContract.View>, BasePurchasePresenter.PurchaseListener {
        /**
         * The image behind the offer, from the stored app data; null when none is stored.
         */
        String getBackgroundUrl();
    }
}
