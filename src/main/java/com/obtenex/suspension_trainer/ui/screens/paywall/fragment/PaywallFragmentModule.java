package com.obtenex.suspension_trainer.ui.screens.paywall.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;

import com.obtenex.suspension_trainer.ui.screens.paywall.fragment.discovery.DiscoveryFragment;
import com.obtenex.suspension_trainer.ui.screens.paywall.fragment.register.RegisterFragment;
import com.obtenex.suspension_trainer.ui.screens.paywall.popup.offer.PaywallOfferFragment;

import dagger.Module;
import dagger.Provides;

/**
 * The paywall pager's pages. DiscoveryPagerAdapter relies on this order: the registration page
 * at index 1, and the subscription page right after it, so that it moves to index 1 whenever
 * registration is hidden.
 */
@Module
public class PaywallFragmentModule {

    @Provides
    DiscoveryPagerAdapter providesDiscoveryPagerAdapter(FragmentManager fragmentManager) {
        return new DiscoveryPagerAdapter(fragmentManager,
                new Pair<Fragment, String>(DiscoveryFragment.newInstance(), ""),
                new Pair<Fragment, String>(RegisterFragment.newInstance(), ""),
                new Pair<Fragment, String>(PaywallOfferFragment.newInstance(), ""));
    }
}
