package com.obtenex.suspension_trainer.ui.screens.workout.preview_streaming;

import com.obtenex.suspension_trainer.base.BaseDataPresenter;
import com.obtenex.suspension_trainer.data.DataManager;

import javax.inject.Inject;

/**
 * Presenter of the workout preview: the current workout's exercises (with warm-up and cool-down as
 * the settings say), the subscription, whether a video is in the cache, and the completion state
 * that the loading screen starts for the workout.
 */
public class WorkoutPreviewStreamingPresenter extends BaseDataPresenter<WorkoutPreviewStreamingContract.View>
        implements WorkoutPreviewStreamingContract.Presenter {

    @Inject
    public WorkoutPreviewStreamingPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void getExercises() {
        getMvpView().loadExercises(getDataManager().getCurrentExerciseGroupExercises());
    }

    @Override
    public void isSubscribed() {
        getMvpView().setSubscribed(getDataManager().isUserSubscribed());
    }

    @Override
    public boolean isVideoDownloaded(String url) {
        // An exercise without a video file has an empty url, which is never cached.
        return !url.isEmpty() && getDataManager().isAudioCached(url);
    }

    @Override
    public void setCompletionState(int position, int exerciseId, boolean isCompleted) {
        getDataManager().setCurrentExerciseCompleted(position, exerciseId, isCompleted);
    }

    @Override
    public boolean isCompleted(int position, int exerciseId) {
        return getDataManager().isCurrentExerciseCompleted(position, exerciseId);
    }
}
