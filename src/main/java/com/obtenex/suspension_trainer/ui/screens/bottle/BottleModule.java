/*
 * Loading-screen module. Both providers are @PerActivity, so within one BottleComponent the
 * presenter and the CompositeDisposable are single instances shared by every injection.
 */
package com.obtenex.suspension_trainer.ui.screens.bottle;

import com.obtenex.suspension_trainer.base.PerActivity;

import dagger.Module;
import dagger.Provides;

import io.reactivex.disposables.CompositeDisposable;

@Module
public class BottleModule {

    private final BottleActivity mActivity;

    public BottleModule(BottleActivity activity) {
        mActivity = activity;
    }

    @Provides
    @PerActivity
    CompositeDisposable provideCompositeDisposable() {
        return new CompositeDisposable();
    }

    @Provides
    @PerActivity
    BottleContract.Presenter providesPresenter(BottlePresenter presenter) {
        return presenter;
    }
}
