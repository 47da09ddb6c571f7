/*
 * Runs the rest countdown between two exercises. It shows the next exercise's animation and a
 * seconds timer, plays rest audio, and finishes itself when time runs out or the user skips. The
 * positions of the current and next exercise come in as extras and go to the presenter, which
 * calls back updateLayout with the rest length and the animation URL. The timer starts only in
 * onAudioSet, once the presenter reports the audio ready. mTimeRemaining is the shared state that
 * lets pause and resume start a new CountDownTimer from where the last one stopped.
 */
package com.obtenex.suspension_trainer.ui.screens.exercise.rest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.base.ObtenexActivity;
import com.obtenex.suspension_trainer.ui.screens.exercise.DaggerExerciseComponent;
import com.obtenex.suspension_trainer.ui.screens.exercise.ExerciseModule;
import com.obtenex.suspension_trainer.utils.AudioListener;
import com.obtenex.suspension_trainer.utils.ImageUtils;

import java.util.Locale;

import javax.inject.Inject;

public class RestActivity extends ObtenexActivity implements RestContract.View, AudioListener {

  private static final long INTERVAL_SECOND = 1000;

  /**
   * Milliseconds left. It is seeded by updateLayout and refreshed on every tick.
   */
  private long mTimeRemaining;

  private boolean mIsPaused;

  private CountDownTimer mTimer;

  private int mExercisePosition;
  private int mNextExercisePosition;

  TextView mTimerText;
  SimpleDraweeView mUpNextAnimation;
  ImageView mPauseButton;

  @Inject RestContract.Presenter mPresenter;

  public static Intent getNewIntent(Context context, int exercisePosition, int nextExercisePosition) {
    Intent intent = new Intent(context, RestActivity.class);
    intent.putExtra("exercisePosition", exercisePosition);
    intent.putExtra("nextExercisePosition",
        nextExercisePosition);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {

    if (getIntent().getExtras() != null) {
      mExercisePosition =
          getIntent().getExtras().getInt("exercisePosition");
      mNextExercisePosition =
          getIntent().getExtras().getInt("nextExercisePosition");
    }

    // Must come before the orientation check, which already reads from the injected presenter.
    DaggerExerciseComponent.builder()
        .workoutAppComponent(((WorkoutApplication) getApplicationContext()).getWorkoutAppComponent())
        .exerciseModule(new ExerciseModule(this))
        .build()
        .inject(this);

    if (mPresenter.getSettingsLandscape()) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    setContentView(R.layout.activity_rest);
    mPresenter.attachView(this);
    super.onCreate(savedInstanceState);
  }

  @Override protected void initializeUi() {
    mPresenter.getExercises(mExercisePosition, mNextExercisePosition);
    mPresenter.loadRestAudio(mExercisePosition, mNextExercisePosition, this);
  }

  /**
   * Cancels any running timer and the audio so neither keeps working after the activity is gone.
   */
  @Override protected void onDestroy() {
    mPresenter.detachView();
    cancelTimer();
    mPresenter.cancelAudio();
    super.onDestroy();
  }

  @Override public void updateLayout(int restTime, String animUrl) {
    mTimerText.setText(
        String.format(Locale.getDefault(), "%02d:%02d", restTime / 60, restTime % 60));
    mUpNextAnimation.setHierarchy(ImageUtils.getScaledHierarchy(getResources()));
    mUpNextAnimation.setController(ImageUtils.getGifController(animUrl));
    // Example: a rest time of 30 gives 30000 ms, which startTimer then counts down.
    mTimeRemaining = restTime * 1000L;
  }

  @Override public void onAudioSet() {
    mPresenter.playRestAudio();
    // A rest paused while its audio loaded waits for the user to resume it.
    if (!mIsPaused) {
      startTimer();
    }
  }

  @Override public void onAudioComplete() {

  }

  private void startTimer() {
    cancelTimer();
    mTimer = new CountDownTimer(mTimeRemaining, INTERVAL_SECOND) {
      @Override public void onTick(long millisUntilFinished) {
        mTimeRemaining = millisUntilFinished;
        // Rounds up so a part second still counts: 4300 ms left shows 00:05, and the text reaches
        // 00:00 only in onFinish.
        int seconds = (int) Math.ceil(mTimeRemaining / (double) INTERVAL_SECOND);
        mTimerText.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
      }

      @Override public void onFinish() {
        mTimerText.setText(String.format(Locale.getDefault(), "%02d:%02d", 0, 0));
        finish();
      }
    }.start();
  }

  private void cancelTimer() {
    if (null != mTimer) {
      mTimer.cancel();
    }
  }

  void skipRest() {
    finish();
  }

  /**
   * Toggles state. Resuming builds a new timer from mTimeRemaining rather than reusing the
   * cancelled one, so the countdown carries on from the last tick.
   */
  void pauseRest() {
    if (mIsPaused) {
      startTimer();
      mPauseButton.setImageResource(R.drawable.pause_dark);
    } else {
      cancelTimer();
      mPauseButton.setImageResource(R.drawable.play);
    }
    mIsPaused = !mIsPaused;
  }
}
