package com.obtenex.suspension_trainer.ui.screens.paywall;

import android.support.v4.app.FragmentManager;

import com.obtenex.suspension_trainer.base.ObtenexActivity;
import com.obtenex.suspension_trainer.base.ObtenexFragment;

import dagger.Module;
import dagger.Provides;

import io.reactivex.disposables.CompositeDisposable;

/**
 * What a paywall page gives its graph: the page itself, whose child fragment manager holds the
 * pages it shows, and its activity.
 */
@Module
public class PaywallModule {

    private final ObtenexFragment mFragment;
    private final ObtenexActivity mActivity;

    public PaywallModule(ObtenexFragment fragment, ObtenexActivity activity) {
        mFragment = fragment;
        mActivity = activity;
    }

    @Provides
    CompositeDisposable providesCompositeDisposable() {
        return new CompositeDisposable();
    }

    @Provides
    FragmentManager providesFragmentManager() {
        return mFragment.getChildFragmentManager();
    }
}
