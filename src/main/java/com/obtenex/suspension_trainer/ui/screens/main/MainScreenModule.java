/*
 * Supplies the main screen's graph; none of its provides methods is scoped, so each injection gets
 * a fresh instance of each of them.
 */
package com.obtenex.suspension_trainer.ui.screens.main;

import android.support.v7.widget.LinearLayoutManager;

import com.obtenex.suspension_trainer.base.ObtenexActivity;
import com.obtenex.suspension_trainer.ui.screens.library.filter.FilterContract;
import com.obtenex.suspension_trainer.ui.screens.library.filter.FilterPresenter;
import com.obtenex.suspension_trainer.ui.screens.library.fragment.LibraryContract;
import com.obtenex.suspension_trainer.ui.screens.library.fragment.LibraryPresenter;

import dagger.Module;
import dagger.Provides;

import io.reactivex.disposables.CompositeDisposable;

/**
 * What the main screen's screens get injected: each injection its own layout manager and
 * CompositeDisposable, and the presenters that are injected by their contracts.
 */
@Module
public class MainScreenModule {

    /**
     * Used only as the Context for new layout managers.
     */
    private final ObtenexActivity mActivity;

    public MainScreenModule(ObtenexActivity activity) {
        mActivity = activity;
    }

    @Provides
    LinearLayoutManager providesLinearLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    /**
     * Each presenter built from this graph gets its own CompositeDisposable.
     */
    @Provides
    CompositeDisposable providesCompositeDisposable() {
        return new CompositeDisposable();
    }

    @Provides
    LibraryContract.Presenter providesLibraryPresenter(LibraryPresenter presenter) {
        return presenter;
    }

    @Provides
    FilterContract.Presenter providesFilterPresenter(FilterPresenter presenter) {
        return presenter;
    }
}
