/*
 * Dagger graph scoped per activity, built on the app graph plus MainScreenModule;
 * MainScreenActivity builds it in onCreate and hands it out through getMainScreenComponent.
 */
package com.obtenex.suspension_trainer.ui.screens.main;

import com.obtenex.suspension_trainer.WorkoutAppComponent;

import com.obtenex.suspension_trainer.base.PerActivity;
import com.obtenex.suspension_trainer.ui.screens.library.filter.FilterActivity;
import com.obtenex.suspension_trainer.ui.screens.library.fragment.LibraryFragment;
import com.obtenex.suspension_trainer.ui.screens.main.home.HomeFragment;
import com.obtenex.suspension_trainer.ui.screens.main.home_selector.HomeSelectorFragment;

import dagger.Component;

/**
 * The main screen's graph: its tabs' fragments (and the library's filter screen) inject from it.
 */
@PerActivity
@Component(dependencies = WorkoutAppComponent.class, modules = MainScreenModule.class)
public interface MainScreenComponent {

    /**
     * The activity is injected before super.onCreate runs, so its fields are set before the base
     * class uses them.
     */
    void inject(MainScreenActivity activity);

    void inject(HomeSelectorFragment fragment);

    void inject(HomeFragment fragment);

    void inject(LibraryFragment fragment);

    /**
     * The filter screen injects from this graph too, so it receives FilterPresenter through
     * MainScreenModule.
     */
    void inject(FilterActivity activity);
}
