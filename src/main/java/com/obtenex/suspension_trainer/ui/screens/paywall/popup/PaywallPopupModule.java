/*
 * Binds the offer page's presenter contract to PaywallOfferPresenter, which Dagger builds through
 * its injectable constructor.
 */
package com.obtenex.suspension_trainer.ui.screens.paywall.popup;

import com.obtenex.suspension_trainer.ui.screens.paywall.popup.offer.PaywallOfferContract;
import com.obtenex.suspension_trainer.ui.screens.paywall.popup.offer.PaywallOfferPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class PaywallPopupModule {

    @Provides
    PaywallOfferContract.Presenter providesPaywallOfferPresenter(PaywallOfferPresenter presenter) {
        return presenter;
    }
}
