package com.obtenex.suspension_trainer;

import com.danikula.videocache.HttpProxyCacheServer;
import com.obtenex.suspension_trainer.data.DataManager;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The application-wide component: every screen's component depends on it for the DataManager and
 * the media cache proxy.
 */
@Singleton
@Component(modules = WorkoutAppModule.class)
public interface WorkoutAppComponent {

    DataManager getDataManager();

    HttpProxyCacheServer proxy();
}
