/*
 * Runs one set of a timed exercise. setTimerLength sets the ProgressBar max to the duration,
 * counted in milliseconds. animateProgress then drives the bar with an ObjectAnimator from its
 * current progress to the max, at one unit per millisecond. On every frame it works out the
 * remaining time, which feeds the timer text, the landscape colour fade, the countdown audio and
 * the switch audio. When the animator ends, the exercise is finished unless the timer is paused.
 * Pausing cancels the animators but keeps the bar's progress and the colour animation's play time,
 * so resuming continues from that point. clearProgress resets both on navigation and when the view
 * is destroyed.
 */
package com.obtenex.suspension_trainer.ui.screens.exercise.fragment;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.content.res.AppCompatResources;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.ui.screens.exercise.ExerciseComponent;
import com.obtenex.suspension_trainer.utils.AnimationUtils;

import java.util.Locale;

/**
 * Timed based exercise fragment
 */

public class TimedExerciseFragment extends BaseExerciseFragment implements ExerciseFragmentContract.View {

    /**
     * Start and end colours of the landscape timer text fade that startTextTransition runs.
     */
    protected int mActionBlue;
    protected int mPauseGray;

    /**
     * Portrait layouts use mTimeSecondsOnly, mSecondsText and mTimeFull, while landscape layouts
     * use mTimeFullLandscape. updateTimerText chooses the display by which of these are non-null.
     */
    TextView mTimeSecondsOnly;
    TextView mTimeFull;
    TextView mTimeFullLandscape;
    TextView mSecondsText;
    TextView mPauseLandscape;
    ProgressBar mProgressBar;

    private ObjectAnimator mProgressAnimation;
    private ValueAnimator mTextColorAnimation;
    /**
     * mCurrentPlayTime keeps the colour animation's position across a pause. mIsTimerPaused stops
     * the end listener from finishing the exercise. mIsCountingDown is true from
     * startCountdownTimer until setCountdownDone, and keeps the landscape pause button hidden
     * during overlay crossfades.
     */
    private long mCurrentPlayTime;
    private boolean mIsTimerPaused;
    private boolean mIsCountingDown;

    /**
     * Same argument layout as TapExerciseFragment.newInstance, one fragment per set.
     */
    public static TimedExerciseFragment newInstance(int exercisePosition, int exerciseSetPosition, int exerciseSetTotal) {
        Bundle args = new Bundle();
        String positionKey = "exercisePosition";
        String setNumberKey = "exerciseSetNumber";
        String setTotalKey = "exerciseSetTotal";
        TimedExerciseFragment fragment = new TimedExerciseFragment();
        args.putInt(positionKey, exercisePosition);
        args.putInt(setNumberKey, exerciseSetPosition);
        args.putInt(setTotalKey, exerciseSetTotal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        View view = inflater.inflate(R.layout.exercise_timed_fragment, parent, false);

        ExerciseComponent exerciseComponent = getComponent();
        if (exerciseComponent != null) {
            exerciseComponent.inject(this);
            Unbinder unbinder = ButterKnife.bind(this, view);
            setUnbinder(unbinder);
            mPresenter.attachView(this);
        }
        return view;
    }

    @Override
    protected void initializeUi(View view) {
        super.initializeUi(view);
        // During a transition the duration is not requested yet, because onTransitionFinished
        // requests it.
        if (!mIsTransitioning) {
            mPresenter.getDurationTime();
        }
        // Ensure progress state is set properly
        clearProgress();
    }

    @Override
    protected void startCountdownTimer() {
        // Set before the base countdown starts, so overlay crossfades that happen during the
        // countdown leave the landscape pause button alone.
        mIsCountingDown = true;
        // Time text isn't set to invisible
        if (mSecondsText != null && mTimeSecondsOnly != null && mTimeFull != null) {
            mSecondsText.setTextColor(mTransparent);
            mTimeSecondsOnly.setTextColor(mTransparent);
            mTimeFull.setTextColor(mTransparent);
        }
        if (mPauseLandscape != null) {
            mPauseLandscape.setVisibility(View.GONE);
            mPauseLandscape.setClickable(false);
        }
        super.startCountdownTimer();
    }

    @Override
    protected void setCountdownDone() {
        mIsCountingDown = false;
        if (mSecondsText != null && mTimeSecondsOnly != null && mTimeFull != null) {
            mSecondsText.setTextColor(mTextBlack);
            mTimeSecondsOnly.setTextColor(mTextBlack);
            mTimeFull.setTextColor(mTextBlack);
        }
        // The landscape pause button is shown again only while the overlay options are visible.
        if (mOverlayOptions != null && mOverlayOptions.getVisibility() == View.VISIBLE) {
            showLandscapePauseButton();
        }
        if (mPauseLandscape != null) {
            mPauseLandscape.setText(R.string.pause);
        }
        // The bar restarts from its current progress, which is 0 on a first run once clearProgress
        // has reset it.
        resumeProgressAnimation();
        super.setCountdownDone();
    }

    /**
     * Stop the progress animator from running
     */
    private void stopProgressAnimation() {
        // The flag has to be set before clearAnimations cancels the animator, because a cancel
        // also fires onAnimationEnd and that would otherwise finish the exercise.
        mIsTimerPaused = true;
        mProgressBar.setProgressDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.timer_progress_paused));
        if (mTextColorAnimation != null) {
            mCurrentPlayTime = mTextColorAnimation.getCurrentPlayTime();
        }
        clearAnimations();
    }

    /**
     * Resume progress animation
     */
    private void resumeProgressAnimation() {
        mIsTimerPaused = false;
        // Example: with a max of 30000 and the bar paused at 12000, the new animator runs for
        // 18000 ms.
        animateProgress(mProgressBar.getProgress(), mProgressBar.getMax());
    }

    /**
     * Show the pause button in landscape mode when it can be clicked
     */
    private void showLandscapePauseButton() {
        if (mPauseLandscape != null) {
            mPauseLandscape.setVisibility(View.VISIBLE);
            mPauseLandscape.setClickable(true);
            mPauseLandscape.setAlpha(1f);
        }
    }

    /**
     * Animate the progress bar based on current and max progress
     *
     * @param currentProgress Starting progress
     * @param maxProgress     Ending progress
     */
    private void animateProgress(int currentProgress, int maxProgress) {
        mProgressBar.setProgressDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.timer_progress_active));
        mProgressAnimation = ObjectAnimator.ofInt(mProgressBar, "progress", currentProgress, maxProgress);
        // The duration equals the remaining progress because one progress unit stands for one
        // millisecond.
        mProgressAnimation.setDuration(maxProgress - currentProgress);
        mProgressAnimation.setInterpolator(new LinearInterpolator());
        mProgressAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // A pause cancels the animator, and the cancel also reaches onAnimationEnd, so
                // only a run that is not paused finishes the exercise.
                if (!mIsTimerPaused) {
                    finishExercise();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {

            }
        });

        // Track when each new second is hit so audio doesn't play twice; a run resumed past the
        // midpoint has had its switch audio already
        SparseBooleanArray playedAudio = new SparseBooleanArray();
        // Key 4 marks the switch audio and cannot collide with the countdown keys, which are 0 to
        // 2. A fresh array is made for every run.
        playedAudio.append(4, currentProgress >= maxProgress / 2);
        mProgressAnimation.addUpdateListener(valueAnimator -> {
            // Calculate time remaining
            long timeRemaining = valueAnimator.getDuration() - valueAnimator.getCurrentPlayTime();
            long timerSeconds = (timeRemaining / 1000) + 1;
            long timerMinutes = timerSeconds / 60;
            timerSeconds = timerSeconds % 60;

            // Update visuals text
            if (timeRemaining < (valueAnimator.getDuration() - 1000)) {
                updateTimerText((int) timerMinutes, (int) timerSeconds);

                if (mTimeFullLandscape != null && timeRemaining <= (maxProgress / 10)) {
                    if (mTextColorAnimation == null || !mTextColorAnimation.isRunning()) {
                        startTextTransition((int) timeRemaining);
                    }
                }
            }

            // Play audio for remaining time countdown
            if (timeRemaining < 3000) {
                // remainingSeconds is 0, 1 or 2, so the audio played is for 3, 2 and then 1.
                // Example: 2400 ms left gives 2, which plays audio 3 once.
                int remainingSeconds = (int) timeRemaining / 1000;
                if (!playedAudio.get(remainingSeconds)) {
                    mPresenter.playRemainingAudio(remainingSeconds + 1);
                    playedAudio.append(remainingSeconds, true);
                }
            }
            // Play switch audio when exercise is repeating
            if (mPresenter.getIsRepeating(mExercisePosition) && timeRemaining < (maxProgress / 2) && !playedAudio.get(4)) {
                mPresenter.playSwitchAudio();
                playedAudio.append(4, true);
            }
        });
        mProgressAnimation.start();
    }

    /**
     * Start text color transform in landscape progress
     * <p>
     * Transition from action blue to pause gray
     *
     * @param timeRemaining Time remaining on animation to end transition with
     */
    private void startTextTransition(int timeRemaining) {
        if (mTextColorAnimation == null) {
            // Created only once and reused, so its duration is the time remaining at the first
            // call.
            mTextColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), mActionBlue, mPauseGray);
            mTextColorAnimation.setDuration(timeRemaining);
            mTextColorAnimation.addUpdateListener(animator -> {
                if (mTimeFullLandscape != null) {
                    mTimeFullLandscape.setTextColor((Integer) animator.getAnimatedValue());
                }
            });
        }
        mTextColorAnimation.start();

        // Continue color animation from the saved play time
        if (mCurrentPlayTime > 0) {
            // The animation is started first and then moved to the saved position, so after a
            // pause the fade continues instead of restarting from blue.
            mTextColorAnimation.setCurrentPlayTime(mCurrentPlayTime);
        }
    }

    @Override
    public void loadTimerText(int timerMinutes, int timerSeconds) {
        // Double the time if exercise is repeating
        if (mPresenter.getIsRepeating(mExercisePosition)) {
            // The seconds are at most 59, so doubled they stay under 120 and need at most one
            // carry. Example: 0:45 doubles to 0:90, which becomes 1:30.
            timerMinutes *= 2;
            timerSeconds *= 2;
            if (timerSeconds >= 60) {
                timerSeconds = timerSeconds % 60;
                timerMinutes++;
            }
        }
        updateTimerText(timerMinutes, timerSeconds);
    }

    private void updateTimerText(int timerMinutes, int timerSeconds) {
        // Landscape always shows mm:ss. Portrait shows m:ss only when there are minutes, and
        // otherwise a bare number with a "second" or "seconds" label.
        if (mTimeFullLandscape != null) {
            mTimeFullLandscape.setText(String.format(Locale.getDefault(), "%02d:%02d", timerMinutes, timerSeconds));
        } else if (mSecondsText != null && mTimeSecondsOnly != null && mTimeFull != null) {
            if (timerMinutes != 0) {
                // Show minutes
                if (!mIsTransitioning) {
                    mTimeFull.setVisibility(View.VISIBLE);
                }
                mTimeFull.setText(String.format(Locale.getDefault(), "%d:%02d", timerMinutes, timerSeconds));
                mTimeSecondsOnly.setVisibility(View.GONE);
                mSecondsText.setVisibility(View.GONE);
            } else {
                // Display seconds only
                mTimeFull.setVisibility(View.GONE);
                if (!mIsTransitioning) {
                    mTimeSecondsOnly.setVisibility(View.VISIBLE);
                }
                if (!mIsTransitioning) {
                    mSecondsText.setVisibility(View.VISIBLE);
                }
                mTimeSecondsOnly.setText(String.valueOf(timerSeconds));
                // The plural resource picks the singular or plural label from timerSeconds.
                mSecondsText.setText(getResources().getQuantityText(R.plurals.second, timerSeconds));
            }
        }
    }

    /**
     * Clear progress before moving on
     */
    @Override
    void goToNext() {
        // Resets the bar and the saved colour time before the base class moves to another
        // fragment.
        clearProgress();
        super.goToNext();
    }


    @Override
    void goToPrevious() {
        clearProgress();
        super.goToPrevious();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Show paused state when reached by skipping
        if (mFromSkip) {
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mPauseButton.setImageResource(R.drawable.play);
            } else {
                mPauseButton.setVisibility(View.GONE);
                if (mPauseLandscape != null) {
                    mPauseLandscape.setText(R.string.settings_resume);
                }
            }
        }
    }

    /**
     * Reset the progress and saved play time to starting values
     */
    private void clearProgress() {
        // The bar reset is posted to the calling thread's looper and skipped if the bar is unbound
        // by then. The saved colour time is cleared at once.
        new Handler().post(() -> {
            if (mProgressBar != null) {
                mProgressBar.setProgress(0);
            }
        });
        mCurrentPlayTime = 0;
    }

    @Override
    public void setTimerLength(int timerLength) {
        int timerLengthToDisplay = timerLength;
        // Doubling the max for a repeating exercise matches loadTimerText, for example a max of
        // 30000 becomes 60000 ms.
        if (mPresenter.getIsRepeating(mExercisePosition)) {
            timerLengthToDisplay = timerLength * 2;
        }
        mProgressBar.setMax(timerLengthToDisplay);
    }

    @Override
    protected void toggleIsPaused() {
        // Stops the animation only while it is running, so pausing twice does not overwrite the
        // saved colour time.
        if (!mIsTimerPaused && mProgressAnimation != null) {
            stopProgressAnimation();
        }
        if (mPauseLandscape != null) {
            mPauseLandscape.setText(R.string.settings_resume);
        }
        super.toggleIsPaused();
    }

    @Override
    protected void pause() {
        // Same guard as toggleIsPaused, for pauses that do not come from the button.
        if (!mIsTimerPaused && mProgressAnimation != null) {
            stopProgressAnimation();
        }
        if (mPauseLandscape != null) {
            mPauseLandscape.setText(R.string.settings_resume);
        }
        super.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearProgress();
    }

    @Override
    protected void overlayCrossfadeOut() {
        // During the countdown the landscape pause button is already hidden, so it is neither
        // faded nor made clickable.
        if (mPauseLandscape != null && !mIsCountingDown) {
            AnimationUtils.fadeOut(mPauseLandscape, FADE_DURATION, null);
            mPauseLandscape.setClickable(false);
        }
        super.overlayCrossfadeOut();
    }

    @Override
    protected void overlayCrossfadeIn() {
        if (!mIsCountingDown) {
            showLandscapePauseButton();
        }
        super.overlayCrossfadeIn();
    }

    @Override
    protected void clearAnimations() {
        // Each cancel also triggers the end listener, so callers that must not finish the exercise
        // set mIsTimerPaused first.
        if (mProgressAnimation != null) {
            mProgressAnimation.cancel();
        }
        if (mTextColorAnimation != null) {
            mTextColorAnimation.cancel();
        }
    }

    @Override
    protected void hideMidText() {
        // Each time view is nullable, depending on the layout orientation.
        if (mSecondsText != null) {
            mSecondsText.setVisibility(View.GONE);
        }
        if (mTimeSecondsOnly != null) {
            mTimeSecondsOnly.setVisibility(View.GONE);
        }
        if (mTimeFull != null) {
            mTimeFull.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the pause button in landscape by calling toggleIsPaused()
     */
    void pauseLandscapeTimer() {
        // Click target for the landscape pause button, which toggles like the portrait one.
        toggleIsPaused();
    }

    @Override
    public void onTransitionFinished() {
        super.onTransitionFinished();
        // Requests the duration that initializeUi skipped while the transition was running.
        mPresenter.getDurationTime();
    }

    /**
     * Rep counts and switch-audio readiness have no display in a timed exercise.
     */
    @Override
    public void setRepsText(int reps) {

    }

    @Override
    public void onSwitchAudioReady() {

    }

}
