package com.obtenex.suspension_trainer.ui.screens.workout;

import com.obtenex.suspension_trainer.WorkoutAppComponent;
import com.obtenex.suspension_trainer.ui.screens.workout.preview_streaming.WorkoutPreviewStreamingFragment;

import com.obtenex.suspension_trainer.base.PerActivity;

import dagger.Component;

/**
 * The workout screen's graph: the preview's layout manager and presenter, over the app component's
 * DataManager.
 */
@PerActivity
@Component(dependencies = WorkoutAppComponent.class, modules = WorkoutModule.class)
public interface WorkoutComponent {

    void inject(WorkoutPreviewStreamingFragment workoutPreviewStreamingFragment);
}
