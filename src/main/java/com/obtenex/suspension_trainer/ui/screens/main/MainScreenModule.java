package com.obtenex.suspension_trainer.ui.screens.main;

import android.support.v7.widget.LinearLayoutManager;

import com.obtenex.suspension_trainer.base.ObtenexActivity;

import dagger.Module;
import dagger.Provides;

import io.reactivex.disposables.CompositeDisposable;

@Module
public class MainScreenModule {

    private final ObtenexActivity mActivity;

    public MainScreenModule(ObtenexActivity activity) {
        mActivity = activity;
    }

    @Provides
    LinearLayoutManager providesLinearLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Provides
    CompositeDisposable providesCompositeDisposable() {
        return new CompositeDisposable();
    }
}
