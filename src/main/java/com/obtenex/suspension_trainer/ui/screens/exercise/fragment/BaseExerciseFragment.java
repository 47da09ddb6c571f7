/*
 * Runs one exercise screen of a workout. It reads its position and set numbers from the arguments,
 * asks the presenter for portrait or landscape content, then drives an optional transition
 * announcement, a roughly four-second countdown and finally the exercise's directive audio.
 * Control passes back and forth through presenter callbacks. setShowTransition and startTransition
 * lead to onAudioSet and onAudioComplete. resume requests countdown audio, which arrives in
 * onCountdownAudioReady, and onReady starts the CountDownTimer only once no transition is playing.
 * The flags mIsTransitioning, mIsCountdownLoaded, mIsCountdownPaused and mHasDirectivePlayed are
 * shared by these callbacks and decide each next step, while subclasses supply clearAnimations and
 * hideMidText.
 */
package com.obtenex.suspension_trainer.ui.screens.exercise.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.base.ObtenexFragment;
import com.obtenex.suspension_trainer.data.model.ExerciseGroupExercise;
import com.obtenex.suspension_trainer.ui.screens.details.DetailsAdapter;
import com.obtenex.suspension_trainer.ui.screens.details.DetailsCallback;
import com.obtenex.suspension_trainer.ui.screens.details.InfoDrawerAdapter;
import com.obtenex.suspension_trainer.ui.screens.exercise.ExerciseActivity;
import com.obtenex.suspension_trainer.ui.screens.exercise.ExerciseAudioListener;
import com.obtenex.suspension_trainer.ui.screens.exercise.ExerciseComponent;
import com.obtenex.suspension_trainer.ui.screens.exercise.TransitionScreenType;
import com.obtenex.suspension_trainer.ui.screens.exercise.info_landscape.InfoLandscapeActivity;
import com.obtenex.suspension_trainer.ui.screens.video.VideoPlayerActivity;
import com.obtenex.suspension_trainer.ui.screens.video.YouTubeOverlayActivity;
import com.obtenex.suspension_trainer.utils.AnimationUtils;
import com.obtenex.suspension_trainer.utils.AudioListener;
import com.obtenex.suspension_trainer.utils.DetailsContext;
import com.obtenex.suspension_trainer.utils.ImageUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public abstract class BaseExerciseFragment extends ObtenexFragment
        implements ExerciseFragmentContract.View, DetailsCallback, FadeListener, ExerciseAudioListener, AudioListener {

    /**
     * Length in milliseconds of the crossfade that hides the options overlay.
     */
    protected static final int FADE_DURATION = 1000;
    /**
     * Milliseconds the options overlay stays up after the latest tap before it fades out; each
     * further tap restarts this delay.
     */
    private static final long OPTIONS_OVERLAY_DURATION = 3000;
    private TransitionScreenType mTransitionType;
    protected boolean mIsTransitioning;
    private ExerciseActivity mActivity;

    /**
     * Non-null only while a delayed hide of the options overlay is pending; overlayCrossfadeOut
     * sets it back to null so the next tap shows the overlay again.
     */
    private Handler mFadeHandler = null;
    private FadeListener mFadeListener = this;
    /**
     * The same instance must be posted every time so that removeCallbacks in showOptions can
     * cancel an earlier post.
     */
    private Runnable mFadeRunnable = this::overlayCrossfadeOut;
    private CountDownTimer mCountdownTimer;
    /**
     * Starts true because no countdown runs yet; this is what lets the first resume call act at
     * all.
     */
    private boolean mIsCountdownPaused = true;
    protected boolean mFromSkip = false;

    /**
     * Flipped by toggleIsFading; while it is set, showOptions ignores taps so a running crossfade
     * is not interrupted.
     */
    private boolean mIsFading;
    protected boolean mIsLast;
    /**
     * Set once the directive audio finishes, so a later countdown completion does not prepare it
     * again; cleared in onDestroyView.
     */
    private boolean mHasDirectivePlayed;
    protected int mExercisePosition;
    protected int mSetNumber;
    protected int mSetTotal;
    protected @ColorInt int mTransparent;
    protected @ColorInt int mTextBlack;
    /**
     * True from onCountdownAudioReady until the countdown ends, is paused or the view is
     * destroyed; onReady starts the timer only while it is set.
     */
    private boolean mIsCountdownLoaded;

    /**
     * Records a startTransition call made before the presenter was injected, so that initializeUi
     * can replay it.
     */
    private boolean mDelayTransition = false;

    RecyclerView mRecyclerView;
    ImageView mLeftArrow;
    ImageView mRightArrow;
    TextView mExerciseSetText;
    TextView mTransitionText;
    SimpleDraweeView mAnimation;

    /**
     * These views may be absent from the inflated layout, so every path that uses them checks for
     * null first.
     */
    @Nullable RelativeLayout mOverlayNormal;
    @Nullable RelativeLayout mOverlayOptions;
    @Nullable TextView mName;
    @Nullable TextView mDirective;
    TextView mCountdownTimerDisplay;
    ImageView mPauseButton;

    protected ExerciseNavListener mNavListener;

    @Inject
    DetailsAdapter mAdapter;
    @Inject LinearLayoutManager mLayoutManager;

    @Inject
    ExerciseFragmentContract.Presenter mPresenter;

    protected boolean isLastExercise() {
        return mIsLast;
    }

    @Override
    public void onNotSubscribed() {
        //Does nothing by default.
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an ExerciseActivity host is kept; with any other host getComponent returns null.
        if(context instanceof ExerciseActivity) {
            mActivity = (ExerciseActivity) context;
        }
    }

    @Nullable
    public ExerciseComponent getComponent() {
        if(mActivity != null) {
            return mActivity.getExerciseComponent();
        } else return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be present; a missing key reads as 0.
        mExercisePosition = getArguments().getInt("exercisePosition");
        mSetNumber = getArguments().getInt("exerciseSetNumber");
        mSetTotal = getArguments().getInt("exerciseSetTotal");
    }

    @Override
    public void onDestroyView() {
        // Cancelling first keeps a pending tick or onFinish from touching views that are about to
        // be released.
        if (mCountdownTimer != null) mCountdownTimer.cancel();
        mPresenter.detachView();
        clearAnimations();
        // Resetting these flags and the presenter's directive and transition audio means a
        // recreated view replays the directive and reloads countdown audio from scratch.
        mHasDirectivePlayed = false;
        mIsCountdownLoaded = false;
        mPresenter.resetDirectiveAudio(mExercisePosition);
        mPresenter.clearTransitionAudio();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops a running countdown and its audio through the same path as the
        // pause button.
        pause();
    }

    @Override
    protected void initializeUi(View v) {
        // The presenter's current exercise is set before any of the details below are requested.
        mPresenter.setCurrentExercise(mExercisePosition);

        // Position 0 has no previous exercise and the last one has no next; a single exercise
        // has neither.
        if (mExercisePosition == 0) {
            mLeftArrow.setVisibility(View.GONE);
        }
        if (isLastExercise()) {
            mRightArrow.setVisibility(View.GONE);
        }

        //Check for Orientation
        if(mPresenter.getSettingsLandscape()) {
            // The landscape setting both fixes the screen orientation and decides which content
            // the presenter loads.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mPresenter.getExerciseDetailsForLandscape(getResources());
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mPresenter.getExerciseDetailsForPortrait();
        }
        // The set label appears only for a real multi-set exercise: set 2 of 3 gives mSetNumber 2
        // and mSetTotal 3 and shows the formatted text, while set 1 of 1 or a set number of 0
        // hides it.
        if(mSetNumber > 0 && mSetTotal > 1){
            mExerciseSetText.setText(String.format(Locale.getDefault(), getString(R.string.exercise_num_set), mSetNumber, mSetTotal));
        } else {
            mExerciseSetText.setVisibility(View.GONE);
        }

        // A transition requested before the presenter existed runs here, once the views are bound;
        // the flag is cleared either way.
        if (mDelayTransition) {
            startTransition();
        }
        mDelayTransition = false;
    }

    /**
     * Call after setShowTransition; if the transition flag is not set, this does nothing.
     */
    public void startTransition() {
        // Before injection the presenter is null, so the request is remembered and replayed from
        // initializeUi.
        if (mPresenter == null) {
            this.mDelayTransition = true;
        } else if (this.mIsTransitioning){
            hideMidText();
            if (mTransitionText != null) mTransitionText.setVisibility(View.VISIBLE);
            // This fragment is passed as the AudioListener, so loading leads to onAudioSet, which
            // plays the clip, and the clip's end reaches onAudioComplete.
            mPresenter.loadTransitionAudio(this.mTransitionType, getPosition(), this);
        }
    }

    @Override
    public void loadPortraitElements(List<ExerciseGroupExercise> exercises) {
        mAdapter.setExercises(exercises);
        // Without a recycler in the layout only the adapter's data is updated.
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter.setCallback(this);
            mRecyclerView.setAdapter(mAdapter);
            mNavListener.updateTitle();
        }
        // The transition text shows the first exercise's name, so the list must not be empty when
        // that view exists.
        if (mTransitionText != null) {
            mTransitionText.setText(exercises.get(0).getExercise().getName());
        }
    }


    @Override
    public void loadLandscapeElements(@Nullable String name, String url, String directive) {
        // All three landscape views must be present; otherwise the call changes nothing.
        if(mAnimation != null && mName != null && mDirective != null) {
            mAnimation.setHierarchy(ImageUtils.getScaledHierarchy(getResources()));
            mAnimation.setController(ImageUtils.getGifController(url));
            mName.setText(name);
            mDirective.setText(directive);
        }
    }

    public void setExerciseNavListener(ExerciseNavListener exerciseNavListener) {
        this.mNavListener = exerciseNavListener;
    }

    private void updateCountdownTime(long millisUntilFinished) {
        // Whole seconds, rounded down: 3999 ms gives 3 and 999 ms gives 0, which shows the begin
        // text instead of a number.
        int time = (int) (millisUntilFinished / 1000);
        if (mCountdownTimerDisplay != null) {
            if (time == 0) mCountdownTimerDisplay.setText(R.string.begin);
            else
                mCountdownTimerDisplay.setText(String.format(Locale.getDefault(), "%d", time));
            }
        mCountdownTimerDisplay.setVisibility(View.VISIBLE);
        // Ticks come every 500 ms from about 3999 ms, so each second gets one tick with a
        // remainder above 500 (3999 % 1000 = 999) and one below (3499 % 1000 = 499); only the
        // first plays audio, giving one cue per second.
        if(millisUntilFinished % 1000 > 500) mPresenter.playCountdownAudio(time);
    }

    protected void startCountdownTimer() {
        // The arrows are hidden and made unclickable so the user cannot navigate mid-count; a
        // missing arrow is reported to Crashlytics rather than thrown.
        if (mLeftArrow != null && mRightArrow != null) {
            mLeftArrow.setVisibility(View.GONE);
            mLeftArrow.setClickable(false);
            mRightArrow.setVisibility(View.GONE);
            mRightArrow.setClickable(false);
        } else {
            Crashlytics.logException(new Throwable((mLeftArrow == null ? "Left arrow missing " : "") + (mRightArrow == null ? "Right arrow missing" : "")));
        }
        if (mPauseButton != null) mPauseButton.setVisibility(View.VISIBLE);

        // The timer is created once and reused; start() restarts it from the full 3999 ms, so a
        // resumed countdown begins again at 3.
        if(mCountdownTimer == null) {
            // A 3999 ms span with 500 ms ticks shows 3, 2 and 1, then the begin text, before
            // onFinish.
            mCountdownTimer = new CountDownTimer(3999, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Restores the display that setCountdownDone hid after an earlier run.
                    if(mCountdownTimerDisplay.getVisibility() == View.INVISIBLE) mCountdownTimerDisplay.setVisibility( View.VISIBLE);
                    updateCountdownTime(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    setCountdownDone();
                }
            };
        }
        mCountdownTimer.start();
    }

    /**
     * Runs when the countdown finishes. It hides the count, restores the arrows, then prepares the
     * directive audio only if it has not played yet; readiness arrives in onDirectiveAudioReady.
     */
    protected void setCountdownDone() {
        mCountdownTimerDisplay.setVisibility( View.INVISIBLE);
        if(mPresenter.getSettingsLandscape()) {
            mPauseButton.setVisibility(View.GONE);
        }
        // Same arrow rules as initializeUi: no previous arrow at position 0, no next arrow on the
        // last exercise.
        if (mExercisePosition != 0) {
            mLeftArrow.setVisibility(View.VISIBLE);
            mLeftArrow.setClickable(true);
        }
        if(!isLastExercise()) {
            mRightArrow.setVisibility(View.VISIBLE);
            mRightArrow.setClickable(true);
        }
        // Cleared so that a later resume requests fresh countdown audio.
        mIsCountdownLoaded = false;
        if (!mHasDirectivePlayed)
            mPresenter.prepareDirectiveAudio(mExercisePosition, this);
    }

    /**
     * Used by pause; because the loaded flag is cleared, the next resume must wait for
     * onCountdownAudioReady again.
     */
    private void clearCountdownTimer() {
        if (mCountdownTimer != null) mCountdownTimer.cancel();
        mIsCountdownLoaded = false;
        mPresenter.stopAudio();
    }

    protected void toggleIsPaused() {
        if(!mIsCountdownPaused) pause();
        else resume();
    }

    protected void pause() {
        // The guard makes repeated pauses, such as onPause after the user already paused, a no-op.
        if(!mIsCountdownPaused) {
            clearCountdownTimer();
            mPauseButton.setImageResource(R.drawable.play);
            mIsCountdownPaused = true;
        }
    }

    protected void resume() {
        if(mIsCountdownPaused) {
            // Countdown audio is requested only when not already loaded; it arrives in
            // onCountdownAudioReady, which starts the timer via onReady.
            if (!mIsCountdownLoaded) mPresenter.setCountdownAudio(this);
            mPauseButton.setImageResource(R.drawable.pause_dark);
            mIsCountdownPaused = false;
        }
    }

    @Override
    public void onPlayVideo(String youTubeId, String videoUrl) {
        // The countdown is paused before the player screen opens.
        pause();
        // The presenter's setting picks between the YouTube overlay, given the YouTube id, and the
        // plain video player, given the URL.
        startActivity(mPresenter.playYouTube() ?
                YouTubeOverlayActivity.getNewIntent(getContext(), youTubeId) :
                VideoPlayerActivity.getNewIntent(getContext(), videoUrl));
    }

    @Override
    public void onCollapse(final View slidingSection, final int arrowPosition) {
        AnimationUtils.collapse(slidingSection);
        // A set label hidden with GONE for single sets stays hidden; only one made INVISIBLE by
        // onExpand is shown again.
        if (mExerciseSetText != null && mExerciseSetText.getVisibility() != View.GONE) mExerciseSetText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onExpand(final View slidingSection, final int arrowPosition, ViewPager pager, CirclePageIndicator indicator) {
        // Opening the info drawer pauses the countdown.
        pause();
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        int newHeight = (int) getResources().getDimension(R.dimen.info_pager_height_exercise);

        params.height = newHeight;
        pager.setLayoutParams(params);
        AnimationUtils.expand(slidingSection);

        // The drawer's adapter is built on the first expand only; later expands reuse it.
        if(pager.getAdapter() == null) {
            InfoDrawerAdapter infoDrawerAdapter = new InfoDrawerAdapter(getActivity(), mPresenter.getExerciseInfos(arrowPosition, DetailsContext.EXERCISE), DetailsContext.EXERCISE);
            pager.setAdapter(infoDrawerAdapter);
        }
        indicator.setViewPager(pager);

        if (mRecyclerView != null)
        {
            mRecyclerView.bringToFront();
        }
        if (mExerciseSetText != null && mExerciseSetText.getVisibility() != View.GONE) mExerciseSetText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void toggleIsFading() {
        mIsFading = !mIsFading;
    }

    @Override
    public void playVideo(String youTubeId, String videoURL) {
        onPlayVideo(youTubeId, videoURL);
    }

    /**
     * Runs from mFadeRunnable after the timeout; nulling mFadeHandler first lets the next
     * showOptions call start a fresh show cycle.
     */
    protected void overlayCrossfadeOut() {
        mFadeHandler = null;
        if (mOverlayNormal != null && mOverlayOptions != null)
            AnimationUtils.crossfadeOut(mOverlayNormal, mOverlayOptions, FADE_DURATION, mFadeListener);
    }

    protected void overlayCrossfadeIn() {
        AnimationUtils.crossfadeIn(mOverlayNormal, mOverlayOptions);
    }

    public void onDirectiveAudioComplete() {
        mHasDirectivePlayed = true;
    }

    @Override
    public void onCountdownAudioReady() {
        mIsCountdownLoaded = true;
        onReady();
    }

    @Override
    public void onDirectiveAudioReady() {
        mPresenter.playExerciseAudio(mExercisePosition);
    }

    /**
     * If countdown audio arrived while the transition played, onReady starts the countdown now;
     * otherwise resume requests that audio.
     */
    public void onTransitionFinished() {
        if (mIsCountdownLoaded)
            onReady();
        else
            resume();
    }

    /**
     * Starts the countdown only when its audio is loaded and no transition is playing; in any
     * other case it falls back to resume, which requests the audio if the countdown is still
     * paused.
     */
    private void onReady() {
        if (!mIsCountdownLoaded || mIsTransitioning)
            resume();
        else {
            startCountdownTimer();
        }
    }

    /**
     * Reads the position straight from the arguments rather than from mExercisePosition.
     */
    public int getPosition() {
        return getArguments().getInt("exercisePosition");
    }

    /**
     * Marks the exercise complete before navigating; the last exercise ends the workout, and any
     * other moves on using the presenter's rest flag.
     */
    protected void finishExercise() {
        mPresenter.setExerciseComplete(mExercisePosition);
        if (isLastExercise()) {
            mNavListener.finishWorkout();
        }
        else
            mNavListener.showNext(mPresenter.getHasRest(), true);
    }

    public void setFromSkip(boolean fromSkip){mFromSkip = fromSkip;}
    public void setIsLast(boolean last){mIsLast = last;}
    /**
     * Only arms the transition; startTransition must be called afterwards to play it.
     */
    public void setShowTransition(TransitionScreenType type) {
        mIsTransitioning = true;
        mTransitionType = type;
    }

    abstract protected void clearAnimations();

    abstract protected void hideMidText();

    @Override
    public void onUpdateAdapter(int exGroupPosition, ViewPager pager, CirclePageIndicator indicator) {
        //do nothing
    }

    void goToPrevious() {
        mNavListener.showPrevious();
    }

    void goToNext() {
        mNavListener.showNext(false, false);
    }

    void showOptions() {
        // The first tap, with both overlays present and no fade running, shows the options and
        // schedules the hide in 3000 ms. A tap while a hide is pending pushes it back another 3000
        // ms, and taps during a crossfade are ignored.
        if (mOverlayNormal != null && mOverlayOptions != null && mFadeHandler == null && !mIsFading) {
            overlayCrossfadeIn();
            mFadeHandler = new Handler();
            mFadeHandler.postDelayed(mFadeRunnable, OPTIONS_OVERLAY_DURATION);
        } else if (mFadeHandler != null && !mIsFading) {
            mFadeHandler.removeCallbacks(mFadeRunnable);
            mFadeHandler.postDelayed(mFadeRunnable, OPTIONS_OVERLAY_DURATION);
        }
    }

    void playVideo() {
        mPresenter.getExerciseVideo();
    }

    void quit() {
        // Quitting goes through the activity's back handling.
        getActivity().onBackPressed();
    }

    void showInfo() {
        startActivity(InfoLandscapeActivity.getNewIntent(getContext(), mExercisePosition));
    }

    /**
     * The cast requires the host to be an ExerciseActivity.
     */
    void showSettingsFromLandscape() {
        ((ExerciseActivity) getActivity()).onSettingsClicked();
    }

    void pauseTimer() {
        toggleIsPaused();
    }

    /**
     * Clears mIsTransitioning before onTransitionFinished, because onReady refuses to start the
     * countdown while that flag is set.
     */
    @Override
    public void onAudioComplete() {
        if (mTransitionText != null) mTransitionText.setVisibility(View.GONE);
        mPresenter.clearTransitionAudio();
        mIsTransitioning = false;
        onTransitionFinished();
    }

    /**
     * Playback starts only after the presenter reports the transition clip is loaded.
     */
    @Override
    public void onAudioSet() {
        mPresenter.playTransitionAudio();
    }
}
