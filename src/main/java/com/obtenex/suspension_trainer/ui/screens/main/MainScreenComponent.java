package com.obtenex.suspension_trainer.ui.screens.main;

import com.obtenex.suspension_trainer.WorkoutAppComponent;

import com.obtenex.suspension_trainer.base.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = WorkoutAppComponent.class, modules = MainScreenModule.class)
public interface MainScreenComponent {
}
