package com.obtenex.suspension_trainer.ui.screens.paywall;

import com.obtenex.suspension_trainer.WorkoutAppComponent;
import com.obtenex.suspension_trainer.ui.screens.paywall.fragment.PaywallFragment;
import com.obtenex.suspension_trainer.ui.screens.paywall.fragment.PaywallFragmentModule;
import com.obtenex.suspension_trainer.ui.screens.paywall.fragment.register.RegisterFragment;
import com.obtenex.suspension_trainer.ui.screens.paywall.popup.PaywallPopupModule;
import com.obtenex.suspension_trainer.ui.screens.paywall.popup.offer.PaywallOfferFragment;

import com.obtenex.suspension_trainer.base.PerActivity;

import dagger.Component;

/**
 * The paywall pages' graph, built by each page for itself: the pager's adapter and presenter, the
 * offer page's presenter, over the app component's DataManager.
 */
@PerActivity
@Component(dependencies = WorkoutAppComponent.class,
        modules = {PaywallModule.class, PaywallFragmentModule.class, PaywallPopupModule.class})
public interface PaywallComponent {

    void inject(PaywallFragment paywallFragment);

    void inject(RegisterFragment registerFragment);

    void inject(PaywallOfferFragment paywallOfferFragment);
}
