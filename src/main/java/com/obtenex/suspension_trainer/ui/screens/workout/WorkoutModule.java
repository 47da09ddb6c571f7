/*
 * Builds the workout screen's Dagger graph. It supplies a layout manager for the preview list on
 * the workout activity, and binds the preview contract's presenter to
 * WorkoutPreviewStreamingPresenter, which Dagger creates through its injectable constructor.
 */
package com.obtenex.suspension_trainer.ui.screens.workout;

import android.support.v7.widget.LinearLayoutManager;

import com.obtenex.suspension_trainer.ui.screens.workout.preview_streaming.WorkoutPreviewStreamingContract;
import com.obtenex.suspension_trainer.ui.screens.workout.preview_streaming.WorkoutPreviewStreamingPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class WorkoutModule {

    private final WorkoutActivity mActivity;

    public WorkoutModule(WorkoutActivity activity) {
        mActivity = activity;
    }

    /**
     * This provider is unscoped, so every request gets a new layout manager.
     */
    @Provides
    LinearLayoutManager providesLinearLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Provides
    WorkoutPreviewStreamingContract.Presenter providesPreviewPresenter(WorkoutPreviewStreamingPresenter presenter) {
        return presenter;
    }
}
