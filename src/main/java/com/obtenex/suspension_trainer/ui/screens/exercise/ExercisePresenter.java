package com.obtenex.suspension_trainer.ui.screens.exercise;

import com.danikula.videocache.CacheListener;
import com.obtenex.suspension_trainer.base.BaseDataPresenter;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.ExerciseGroupExercise;
import com.obtenex.suspension_trainer.utils.AudioListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * Presenter of the exercise screen. It hands the screen the current workout's exercises, and
 * prepares the workout's media: every file the trainer speaks in it (the phrases, and each
 * exercise's name and directive) is cached through the cache proxy before the screen hears
 * onAudioSet; from then on the screen hears onAudioComplete after each exercise's directive.
 */
public class ExercisePresenter extends BaseDataPresenter<ExerciseContract.View>
        implements ExerciseContract.Presenter, CacheListener {

    /**
     * Files still being cached for the screen waiting on them.
     */
    private final Set<String> mPendingUrls = new LinkedHashSet<>();
    private AudioListener mMediaListener;

    @Inject
    public ExercisePresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public boolean getSettingsLandscape() {
        return getDataManager().getPrefSettingsLandscape();
    }

    /**
     * An empty list (no workout, or none of its exercises stored) ends in onMissingExercises once
     * the flow starts.
     */
    @Override
    public void getExercises() {
        if (getMvpView() != null) {
            getMvpView().initController(getDataManager().getCurrentExerciseGroupExercises());
        }
    }

    @Override
    public void setExerciseMedia(AudioListener listener) {
        clearExerciseMedia();
        mMediaListener = listener;
        Set<String> urls = new LinkedHashSet<>(getDataManager().getAllPhraseAudioUrls());
        for (ExerciseGroupExercise exercise : getDataManager().getCurrentExerciseGroupExercises()) {
            urls.addAll(getDataManager().getDirectiveUrls(exercise, exercise.isRepeats(), true));
        }
        for (String url : urls) {
            if (!getDataManager().isAudioCached(url)) {
                mPendingUrls.add(url);
            }
        }
        if (mPendingUrls.isEmpty()) {
            onMediaSet();
        } else {
            for (String url : new ArrayList<>(mPendingUrls)) {
                getDataManager().cacheAudio(url, this);
            }
        }
    }

    @Override
    public void clearExerciseMedia() {
        getDataManager().removeCacheListener(this);
        mPendingUrls.clear();
        mMediaListener = null;
        getDataManager().setExerciseAudioListener(null);
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        if (percentsAvailable == 100 && mPendingUrls.remove(url)) {
            getDataManager().removeCacheListener(this, url);
            if (mPendingUrls.isEmpty() && mMediaListener != null) {
                onMediaSet();
            }
        }
    }

    private void onMediaSet() {
        getDataManager().setExerciseAudioListener(mMediaListener);
        mMediaListener.onAudioSet();
    }
}
