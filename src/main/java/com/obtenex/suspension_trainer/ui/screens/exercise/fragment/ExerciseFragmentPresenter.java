package com.obtenex.suspension_trainer.ui.screens.exercise.fragment;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.obtenex.suspension_trainer.base.BaseDataPresenter;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.ExerciseGroupExercise;
import com.obtenex.suspension_trainer.data.model.ExerciseInfo;
import com.obtenex.suspension_trainer.ui.screens.exercise.ExerciseAudioListener;
import com.obtenex.suspension_trainer.ui.screens.exercise.TransitionScreenType;
import com.obtenex.suspension_trainer.ui.screens.settings.fragment.VideoSelectionView;
import com.obtenex.suspension_trainer.utils.AudioListener;
import com.obtenex.suspension_trainer.utils.DetailsContext;
import com.obtenex.suspension_trainer.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Presenter of the exercise fragments, one for all sets of a workout. It reads the current
 * workout's exercises and speaks the trainer's audio through MediaPlayer from the cached files:
 * the transition (first, next or last exercise and its name), the 3-2-1 countdown, the directive,
 * the seconds remaining and the switch-sides cue, at the voice-over volume of the settings.
 */
public class ExerciseFragmentPresenter extends BaseDataPresenter<ExerciseFragmentContract.View>
        implements ExerciseFragmentContract.Presenter {

    private static final String PHRASE_FIRST_EXERCISE = "first_exercise";
    private static final String PHRASE_NEXT_EXERCISE = "next_exercise";
    private static final String PHRASE_LAST_EXERCISE = "last_exercise";
    private static final String PHRASE_COUNTDOWN = "countdown_";
    private static final String PHRASE_GO = "go";
    private static final String PHRASE_SWITCH_SIDES = "switch_sides";

    private List<ExerciseGroupExercise> mExercises;
    private int mExercisePosition;
    /**
     * Fragments of consecutive sets overlap: the next one attaches before the one it replaces
     * detaches, so the view is let go only when no fragment is attached.
     */
    private int mAttachedViews;

    private AudioSequence mTransitionAudio;
    private AudioSequence mDirectiveAudio;
    private AudioSequence mSwitchAudio;
    private int mDirectivePosition = -1;
    /**
     * Countdown clips by the number they speak, 0 for the start.
     */
    private SparseArray<AudioSequence> mCountdownAudio = new SparseArray<>();
    private int mCountdownToPrepare;

    @Inject
    public ExerciseFragmentPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void attachView(ExerciseFragmentContract.View view) {
        mAttachedViews++;
        super.attachView(view);
    }

    @Override
    public void detachView() {
        mAttachedViews = Math.max(0, mAttachedViews - 1);
        if (mAttachedViews == 0) {
            super.detachView();
            releaseCountdownAudio();
        }
    }

    @Override
    public void setCurrentExercise(int exercisePosition) {
        mExercises = getDataManager().getCurrentExerciseGroupExercises();
        mExercisePosition = exercisePosition;
    }

    @Override
    public boolean getSettingsLandscape() {
        return getDataManager().getPrefSettingsLandscape();
    }

    @Override
    public void getExerciseDetailsForPortrait() {
        ExerciseGroupExercise exercise = getExercise(mExercisePosition);
        if (getMvpView() != null && exercise != null) {
            getMvpView().loadPortraitElements(Collections.singletonList(exercise));
        }
    }

    @Override
    public void getExerciseDetailsForLandscape(Resources resources) {
        ExerciseGroupExercise exercise = getExercise(mExercisePosition);
        if (getMvpView() != null && exercise != null) {
            List<ExerciseInfo> infos = exercise.getExercise().getExerciseInfos();
            getMvpView().loadLandscapeElements(exercise.getExercise().getName(),
                    infos.isEmpty() ? null : infos.get(0).getUrl(),
                    StringUtils.getDirectiveText(resources, exercise));
        }
    }

    //<editor-fold desc="Audio">
    @Override
    public void loadTransitionAudio(TransitionScreenType type, int exercisePosition, AudioListener listener) {
        clearTransitionAudio();
        String phrase;
        switch (type) {
            case FIRST:
                phrase = PHRASE_FIRST_EXERCISE;
                break;
            case LAST:
                phrase = PHRASE_LAST_EXERCISE;
                break;
            default:
                phrase = PHRASE_NEXT_EXERCISE;
        }
        List<String> urls = new ArrayList<>();
        addUrl(urls, getDataManager().getPhraseAudioUrl(phrase));
        ExerciseGroupExercise exercise = getExercise(exercisePosition);
        if (exercise != null) {
            addUrl(urls, getDataManager().getExerciseNameAudio(exercise.getExerciseId()));
        }
        mTransitionAudio = new AudioSequence(urls, getVolume(), listener::onAudioSet, listener::onAudioComplete);
        mTransitionAudio.prepare();
    }

    @Override
    public void playTransitionAudio() {
        if (mTransitionAudio != null) mTransitionAudio.play();
    }

    @Override
    public void clearTransitionAudio() {
        if (mTransitionAudio != null) {
            mTransitionAudio.release();
            mTransitionAudio = null;
        }
    }

    @Override
    public void setCountdownAudio(ExerciseAudioListener listener) {
        releaseCountdownAudio();
        SparseArray<AudioSequence> countdownAudio = new SparseArray<>();
        mCountdownAudio = countdownAudio;
        mCountdownToPrepare = 4;
        for (int number = 0; number <= 3; number++) {
            String url = getDataManager().getPhraseAudioUrl(number == 0 ? PHRASE_GO : PHRASE_COUNTDOWN + number);
            AudioSequence clip = new AudioSequence(url != null ? Collections.singletonList(url) : new ArrayList<>(),
                    getVolume(), () -> {
                // Clips of a countdown replaced meanwhile no longer count.
                if (mCountdownAudio == countdownAudio && --mCountdownToPrepare == 0) {
                    listener.onCountdownAudioReady();
                }
            }, null);
            clip.setReplayable();
            countdownAudio.put(number, clip);
            clip.prepare();
        }
    }

    @Override
    public void playCountdownAudio(int time) {
        AudioSequence clip = mCountdownAudio.get(time);
        if (clip != null) clip.play();
    }

    @Override
    public void stopAudio() {
        releaseCountdownAudio();
        // The switch cue stays for the rest of the set; a directive not yet played is prepared
        // again after the next countdown.
        if (mDirectiveAudio != null) {
            mDirectiveAudio.release();
            mDirectiveAudio = null;
        }
    }

    @Override
    public void prepareDirectiveAudio(int exercisePosition, ExerciseAudioListener listener) {
        releaseDirectiveAudio();
        ExerciseGroupExercise exercise = getExercise(exercisePosition);
        List<String> urls = exercise != null
                ? getDataManager().getDirectiveUrls(exercise, exercise.isRepeats(), true) : new ArrayList<>();
        mDirectivePosition = exercisePosition;
        mDirectiveAudio = new AudioSequence(urls, getVolume(), listener::onDirectiveAudioReady, () -> {
            AudioListener exerciseListener = getDataManager().getExerciseAudioListener();
            if (exerciseListener != null) exerciseListener.onAudioComplete();
        });
        mDirectiveAudio.prepare();
        // A timed exercise done on each side announces the switch half way through.
        if (exercise != null && exercise.isRepeats()
                && exercise.getTransitionType() == ExerciseGroupExercise.TransitionType.TIMER) {
            String url = getDataManager().getPhraseAudioUrl(PHRASE_SWITCH_SIDES);
            mSwitchAudio = new AudioSequence(url != null ? Collections.singletonList(url) : new ArrayList<>(),
                    getVolume(), listener::onSwitchAudioReady, null);
            mSwitchAudio.setReplayable();
            mSwitchAudio.prepare();
        }
    }

    @Override
    public void playExerciseAudio(int exercisePosition) {
        if (mDirectiveAudio != null && mDirectivePosition == exercisePosition) mDirectiveAudio.play();
    }

    @Override
    public void resetDirectiveAudio(int exercisePosition) {
        if (mDirectivePosition == exercisePosition) releaseDirectiveAudio();
    }

    @Override
    public void playRemainingAudio(int seconds) {
        playPhrase(PHRASE_COUNTDOWN + seconds);
    }

    @Override
    public void playSwitchAudio() {
        if (mSwitchAudio != null) {
            mSwitchAudio.play();
        } else {
            playPhrase(PHRASE_SWITCH_SIDES);
        }
    }

    /**
     * Plays the trainer's phrase once, in a player that is released once it has played.
     */
    private void playPhrase(String phrase) {
        String url = getDataManager().getPhraseAudioUrl(phrase);
        if (url != null) {
            AudioSequence clip = new AudioSequence(Collections.singletonList(url), getVolume(), null, null);
            clip.prepare();
            clip.play();
        }
    }

    private void releaseCountdownAudio() {
        for (int i = 0; i < mCountdownAudio.size(); i++) {
            mCountdownAudio.valueAt(i).release();
        }
        mCountdownAudio = new SparseArray<>();
    }

    private void releaseDirectiveAudio() {
        if (mDirectiveAudio != null) mDirectiveAudio.release();
        if (mSwitchAudio != null) mSwitchAudio.release();
        mDirectiveAudio = null;
        mSwitchAudio = null;
        mDirectivePosition = -1;
    }

    /**
     * The voice-over volume of the settings; silent when the voice-over is off, so the flow that
     * waits on the audio goes on as usual.
     */
    private float getVolume() {
        return getDataManager().getPrefSettingsVoiceoverOn() ? getDataManager().getPrefSettingsVoiceoverVolume() : 0f;
    }
    //</editor-fold>

    @Override
    public void getDurationTime() {
        ExerciseGroupExercise exercise = getExercise(mExercisePosition);
        if (getMvpView() != null && exercise != null) {
            int seconds = exercise.getDuration();
            getMvpView().setTimerLength(seconds * 1000);
            getMvpView().loadTimerText(seconds / 60, seconds % 60);
        }
    }

    @Override
    public void getReps() {
        ExerciseGroupExercise exercise = getExercise(mExercisePosition);
        if (getMvpView() != null && exercise != null) {
            getMvpView().setRepsText(exercise.getReps());
        }
    }

    @Override
    public boolean getIsRepeating(int exercisePosition) {
        ExerciseGroupExercise exercise = getExercise(exercisePosition);
        return exercise != null && exercise.isRepeats();
    }

    @Override
    public void setExerciseComplete(int exercisePosition) {
        ExerciseGroupExercise exercise = getExercise(exercisePosition);
        if (exercise != null) {
            getDataManager().setCurrentExerciseCompleted(exercisePosition, exercise.getExerciseId(), true);
        }
    }

    /**
     * A finished set is followed by the rest screen only when its data gives it a rest; closing
     * that screen is what starts the next exercise's transition.
     */
    @Override
    public boolean getHasRest() {
        ExerciseGroupExercise exercise = getExercise(mExercisePosition);
        return exercise != null && exercise.getRest() > 0;
    }

    @Override
    public void getExerciseVideo() {
        ExerciseGroupExercise exercise = getExercise(mExercisePosition);
        if (getMvpView() != null && exercise != null) {
            getMvpView().playVideo(exercise.getExercise().getYouTubeId(), exercise.getExercise().getVideoUrl());
        }
    }

    /**
     * True when YouTube is the video player chosen in the settings and the exercise has a YouTube
     * video, or when it has no video file of its own.
     */
    @Override
    public boolean playYouTube() {
        ExerciseGroupExercise exercise = getExercise(mExercisePosition);
        if (exercise == null || exercise.getExercise().getYouTubeId() == null) {
            return false;
        }
        return VideoSelectionView.VideoPlayer.YOUTUBE.name().equals(getDataManager().getPrefSettingsVideoPlayer())
                || exercise.getExercise().getVideoUrl().isEmpty();
    }

    /**
     * In the exercise's info drawer the position is the drawer's row, whose only row is the
     * current exercise; elsewhere it is the exercise's position in the workout.
     */
    @Override
    public List<ExerciseInfo> getExerciseInfos(int position, DetailsContext detailsContext) {
        ExerciseGroupExercise exercise = getExercise(detailsContext == DetailsContext.EXERCISE
                ? mExercisePosition : position);
        return exercise != null ? exercise.getExercise().getExerciseInfos() : new ArrayList<>();
    }

    private ExerciseGroupExercise getExercise(int exercisePosition) {
        if (mExercises == null) {
            mExercises = getDataManager().getCurrentExerciseGroupExercises();
        }
        return exercisePosition >= 0 && exercisePosition < mExercises.size() ? mExercises.get(exercisePosition) : null;
    }

    private static void addUrl(List<String> urls, String url) {
        if (url != null && !url.isEmpty()) urls.add(url);
    }

    /**
     * Audio files played one after another through one MediaPlayer, from the cache proxy's copy.
     * prepare() readies the first and then runs onReady; play() plays them all and then runs
     * onDone. Files that fail are skipped, so the callbacks always come, posted to the main
     * thread. Without onDone the sequence releases itself once played, unless it is replayable.
     */
    private class AudioSequence implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final MediaPlayer mPlayer = new MediaPlayer();
        private final List<String> mUrls;
        private final float mVolume;
        private final Runnable mOnReady;
        private final Runnable mOnDone;
        private int mIndex;
        private boolean mIsPrepared;
        private boolean mIsReadyTold;
        private boolean mIsPlaying;
        private boolean mIsReplayable;
        private boolean mIsReleased;

        AudioSequence(List<String> urls, float volume, Runnable onReady, Runnable onDone) {
            mUrls = urls;
            mVolume = volume;
            mOnReady = onReady;
            mOnDone = onDone;
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
        }

        /**
         * A single clip that can be played again, from its start, once it has played.
         */
        void setReplayable() {
            mIsReplayable = true;
        }

        void prepare() {
            load(0);
        }

        void play() {
            if (mIsReleased) return;
            if (mIsReplayable && mIsPrepared && !mIsPlaying) {
                mPlayer.seekTo(0);
            }
            mIsPlaying = true;
            if (mIsPrepared) {
                mPlayer.start();
            } else if (mIndex >= mUrls.size() && mIsReadyTold) {
                finish();
            }
        }

        void release() {
            if (!mIsReleased) {
                mIsReleased = true;
                mPlayer.release();
            }
        }

        private void load(int index) {
            if (mIsReleased) return;
            mIndex = index;
            mIsPrepared = false;
            if (index >= mUrls.size()) {
                if (!mIsReadyTold) {
                    mIsReadyTold = true;
                    post(mOnReady);
                }
                if (mIsPlaying) finish();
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

        private void finish() {
            mIsPlaying = false;
            if (mOnDone != null) {
                post(mOnDone);
            } else if (!mIsReplayable) {
                release();
            }
        }

        private void post(Runnable runnable) {
            if (runnable != null) {
                mHandler.post(() -> {
                    if (!mIsReleased) runnable.run();
                });
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mIsReleased) return;
            mIsPrepared = true;
            mPlayer.setVolume(mVolume, mVolume);
            if (!mIsReadyTold) {
                mIsReadyTold = true;
                post(mOnReady);
            }
            if (mIsPlaying) mPlayer.start();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mIsReleased) return;
            if (mIsReplayable && mIndex == mUrls.size() - 1) {
                // Stays prepared on its last file, to be played again.
                mIsPlaying = false;
                if (mOnDone != null) post(mOnDone);
                return;
            }
            load(mIndex + 1);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (!mIsReleased) load(mIndex + 1);
            return true;
        }
    }
}
