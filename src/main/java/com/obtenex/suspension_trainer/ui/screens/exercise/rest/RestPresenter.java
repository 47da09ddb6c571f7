package com.obtenex.suspension_trainer.ui.screens.exercise.rest;

import android.media.MediaPlayer;

import com.obtenex.suspension_trainer.base.BaseDataPresenter;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.ExerciseGroupExercise;
import com.obtenex.suspension_trainer.data.model.ExerciseInfo;
import com.obtenex.suspension_trainer.utils.AudioListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Presenter of the rest screen. The rest lasts the rest of the exercise just done, and the screen
 * shows the animation of the one that comes next. The trainer says "rest", "up next" and the next
 * exercise's name, played one after another through MediaPlayer from the cached files at the
 * voice-over volume; a rest of zero says nothing.
 */
public class RestPresenter extends BaseDataPresenter<RestContract.View>
        implements RestContract.Presenter, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String PHRASE_REST = "rest";
    private static final String PHRASE_UP_NEXT = "up_next";

    private MediaPlayer mPlayer;
    private List<String> mUrls = new ArrayList<>();
    private int mIndex;
    private boolean mIsPrepared;
    private boolean mIsPlaying;
    private AudioListener mListener;

    @Inject
    public RestPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public boolean getSettingsLandscape() {
        return getDataManager().getPrefSettingsLandscape();
    }

    @Override
    public void getExercises(int exercisePosition, int nextExercisePosition) {
        ExerciseGroupExercise exercise = getExercise(exercisePosition);
        ExerciseGroupExercise next = getExercise(nextExercisePosition);
        String animUrl = null;
        if (next != null) {
            List<ExerciseInfo> infos = next.getExercise().getExerciseInfos();
            animUrl = !infos.isEmpty() ? infos.get(0).getUrl() : next.getExercise().getImageUrl();
        }
        if (getMvpView() != null) {
            getMvpView().updateLayout(exercise != null ? exercise.getRest() : 0, animUrl);
        }
    }

    /**
     * The listener hears onAudioSet once the audio can play, or at once when there is nothing to
     * say or it can't be played, so the rest always starts.
     */
    @Override
    public void loadRestAudio(int exercisePosition, int nextExercisePosition, AudioListener listener) {
        cancelAudio();
        mListener = listener;
        mUrls = new ArrayList<>();
        ExerciseGroupExercise exercise = getExercise(exercisePosition);
        ExerciseGroupExercise next = getExercise(nextExercisePosition);
        if (exercise != null && exercise.getRest() > 0) {
            addUrl(getDataManager().getPhraseAudioUrl(PHRASE_REST));
            if (next != null) {
                addUrl(getDataManager().getPhraseAudioUrl(PHRASE_UP_NEXT));
                addUrl(getDataManager().getExerciseNameAudio(next.getExerciseId()));
            }
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        load(0);
    }

    @Override
    public void playRestAudio() {
        mIsPlaying = true;
        if (mIsPrepared) mPlayer.start();
    }

    @Override
    public void cancelAudio() {
        mIsPlaying = false;
        mIsPrepared = false;
        mListener = null;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void load(int index) {
        mIndex = index;
        mIsPrepared = false;
        if (index >= mUrls.size()) {
            mIsPlaying = false;
            onAudioSet();
            return;
        }
        try {
            mPlayer.reset();
            mPlayer.setDataSource(getDataManager().getProxyUrl(mUrls.get(index)));
            mPlayer.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            load(index + 1);
        }
    }

    /**
     * Tells the listener once, when the first file is ready or none is left to try.
     */
    private void onAudioSet() {
        if (mListener != null) {
            AudioListener listener = mListener;
            mListener = null;
            listener.onAudioSet();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != mPlayer) return;
        mIsPrepared = true;
        float volume = getDataManager().getPrefSettingsVoiceoverOn() ? getDataManager().getPrefSettingsVoiceoverVolume() : 0f;
        mPlayer.setVolume(volume, volume);
        onAudioSet();
        if (mIsPlaying) mPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == mPlayer) load(mIndex + 1);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == mPlayer) load(mIndex + 1);
        return true;
    }

    private ExerciseGroupExercise getExercise(int exercisePosition) {
        List<ExerciseGroupExercise> exercises = getDataManager().getCurrentExerciseGroupExercises();
        return exercisePosition >= 0 && exercisePosition < exercises.size() ? exercises.get(exercisePosition) : null;
    }

    private void addUrl(String url) {
        if (url != null && !url.isEmpty()) mUrls.add(url);
    }
}
