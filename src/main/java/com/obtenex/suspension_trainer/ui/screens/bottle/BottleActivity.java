/*
 * Shows a loading screen while the presenter fetches and caches data, then leaves it according to
 * the intent extras. onCreate builds the component, injects the presenter and attaches this view
 * before the base onCreate calls initializeUi. initializeUi starts either the beats path (audio
 * exercise, its audio file, then its images) or the trainer path (trainer audio, workouts,
 * exercises). It also starts a wave-clipped SVG fill and a loop of typing dots and chat messages.
 * The presenter answers through onDataFetched, onImagesCached, onDataError and onCacheAvailable;
 * showDots and showChat post each other on one Handler through mRunnable, which onPause removes.
 */
package com.obtenex.suspension_trainer.ui.screens.bottle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.danikula.videocache.CacheListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.base.ObtenexActivity;
import com.obtenex.suspension_trainer.ui.components.ChatMessageView;
import com.obtenex.suspension_trainer.ui.screens.beats.exercise.BeatsExerciseActivity;
import com.obtenex.suspension_trainer.ui.screens.error.ErrorActivity;
import com.obtenex.suspension_trainer.ui.screens.onboarding.AnimatedDotsView;
import com.obtenex.suspension_trainer.ui.screens.workout.WorkoutActivity;
import com.obtenex.suspension_trainer.utils.ImageCacheListener;
import com.github.jorgecastillo.clippingtransforms.WavesClippingTransform;

import java.io.File;

import javax.inject.Inject;

/**
 * Presents the user with a
 * default loading screen while
 * images are cached
 */

public class BottleActivity extends ObtenexActivity implements BottleContract.View, ImageCacheListener, CacheListener {

    /**
     * Created with the activity, so it posts to the thread that constructed it; it runs the dots
     * and chat loop.
     */
    private Handler mHandler = new Handler();
    private String[] mChats;
    /**
     * Holds only the step posted most recently; each step replaces it before posting, so one
     * removeCallbacks cancels the loop.
     */
    private Runnable mRunnable;
    private BottleComponent mComponent;
    /**
     * Set only on the non-beats path in onImagesCached; launchWorkout does nothing while it is
     * false.
     */
    private boolean mIsDataFetched = false;
    /**
     * True when a beats workout id extra is present; chooses audio-exercise loading and
     * BeatsExerciseActivity as the destination.
     */
    private boolean mIsBeats = false;

    @Inject
    BottleContract.Presenter mPresenter;

    @BindView(R.id.bottle_activity_background)
    SimpleDraweeView mBackground;

    @BindView(R.id.bottle_dots)
    AnimatedDotsView mDots;

    @BindView(R.id.bottle_chat)
    ChatMessageView mChat;

    /**
     * Width and height of the SVG path's coordinate space, passed to the loader as its original
     * dimensions.
     */
    private static final int SVG_HEIGHT = 263;
    private static final int SVG_WIDTH = 135;
    /**
     * Durations are in milliseconds: one dots-then-message step takes 750 + 1400 = 2150 ms.
     */
    private static final int FILL_DURATION = 6000;
    private static final long MESSAGE_DURATION = 1400L;
    private static final long DOTS_DURATION = 750L;

    /**
     * Generate a new intent to launch this activity
     *
     * @param context The context in which this will be launched
     * @return Intent The new intent
     */
    public static Intent getNewIntent(Context context) {
        // All three flags are false, so once data loads launchWorkout neither starts a workout nor
        // finishes.
        return getNewIntent(context, false, false, false);
    }

    /**
     * Generate a new intent to launch this activity : overloaded method
     *
     * @param context        The context in which this will be launched
     * @param isFromSettings Whether they've just edited settings
     * @param loadingWorkout Whether a workout is launched once the data is loaded
     * @param fromTechniques Whether the first message is the techniques one
     * @return Intent The new intent
     */
    public static Intent getNewIntent(Context context, boolean isFromSettings, boolean loadingWorkout, boolean fromTechniques) {
        Intent intent = new Intent(context, BottleActivity.class);
        // These keys are read back by launchWorkout, onDataError and showChat, with false as the
        // default.
        intent.putExtra("fromSettingsChange", isFromSettings);
        intent.putExtra("loadingWorkout", loadingWorkout);
        intent.putExtra("isTechnique", fromTechniques);
        return intent;
    }

    public static Intent getNewIntent(Context context, boolean isDownload) {
        // Only is_download is set, so launchWorkout reaches its last branch and finishes the
        // screen.
        Intent intent = new Intent(context, BottleActivity.class);
        intent.putExtra("is_download", isDownload);
        return intent;
    }

    /**
     * Generate a new intent to launch this activity
     *
     * @param context The context in which this will be launched
     * @return Intent The new intent
     */
    public static Intent getNewIntent(Context context, String audioId, String workoutId) {
        // onCreate checks only beats_workout_id, so a non-null workoutId is what selects the beats
        // path.
        Intent intent = new Intent(context, BottleActivity.class);
        intent.putExtra("beats_audio_id", audioId);
        intent.putExtra("beats_workout_id", workoutId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so views exist when the base class binds them
        // and calls initializeUi.
        setContentView(R.layout.activity_bottle);

        // The component must exist before inject below, which sets mPresenter.
        mComponent = DaggerBottleComponent.builder()
                .workoutAppComponent(((WorkoutApplication) getApplicationContext()).getWorkoutAppComponent())
                .bottleModule(new BottleModule(this))
                .build();

        getComponent().inject(this);

        // Attached before super.onCreate because initializeUi calls the presenter at once, and the
        // presenter may call back into this view during that call.
        mPresenter.attachView(this);

        if (getIntent().getStringExtra("beats_workout_id") != null) {
            mIsBeats = true;
        }

        super.onCreate(savedInstanceState);
    }

    public BottleComponent getComponent() {
        return mComponent;
    }



    /**
     * Initialize UI components
     */

    @Override
    protected void initializeUi() {

        if (mIsBeats) {
            // Arguments go in as workoutId then audioId, matching the presenter's signature; this
            // activity receives the audio caching progress.
            mPresenter.getAudioExercise(getIntent().getStringExtra("beats_workout_id"), getIntent().getStringExtra("beats_audio_id"), this);
        } else {
            // Starts the chain trainer audio, then workouts, then exercises, which ends in
            // onDataFetched or onDataError.
            mPresenter.getTrainerAudio();
        }


        // The background URL comes from persisted app data, so no network wait is involved.
        mBackground.setImageURI(mPresenter.getBackground());

        String path = getResources().getString(R.string.bottle);

        // The fill runs for FILL_DURATION with a wave clipping transform inside the parent view.
        FixedFillableLoaderBuilder builder =
                new FixedFillableLoaderBuilder()
                        .parentView(findViewById(R.id.bottle_parent_view))
                        .layoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT))
                        .originalDimensions(SVG_WIDTH, SVG_HEIGHT)
                        .svgPath(path)
                        .strokeDrawingDuration(0)
                        .fillDuration(FILL_DURATION)
                        .clippingTransform(new WavesClippingTransform());

        builder.build().start();

        mChats = getResources().getStringArray(R.array.bottle_texts);

        // Starts with dots: message 0 appears after 750 ms, then dots for message 1 after another
        // 1400 ms, and so on.
        showDots(0);

    }

    /**
     * Shows message i, replacing index 0 with the techniques text when isTechnique is set.
     */
    private void showChat(final int i) {
        mChat.setVisibility(View.VISIBLE);
        String chat;

        if (getIntent().getExtras().getBoolean("isTechnique") && i == 0) {
            chat = getString(R.string.bottle_techniques);
        } else {
            chat = mChats[i];
        }

        mChat.setMessage(chat);

        // At the last index nothing is posted, so the final message stays on screen; with three
        // messages, index 2 stays.
        if (i < mChats.length - 1) {
            mRunnable = () -> showDots(i + 1);
            mHandler.postDelayed(mRunnable, MESSAGE_DURATION);
        }
    }

    /**
     * Hides the message, animates the dots and schedules message nextChat after 750 ms.
     */
    private void showDots(final int nextChat) {
        mChat.setVisibility(View.GONE);
        mDots.animateDots();

        mRunnable = () -> showChat(nextChat);
        mHandler.postDelayed(mRunnable, DOTS_DURATION);
    }

    @Override
    protected void onPause() {
        // Only one step is pending at any time, so removing mRunnable stops the loop.
        mHandler.removeCallbacks(mRunnable);
        super.onPause();
    }

    /**
     * Listen for successful data call
     * to transition from this activity
     */

    @Override
    public void onDataFetched() {
        // On the trainer path a completed fetch counts as the end of loading, so it takes the same
        // route as image caching.
        onImagesCached();
    }

    /**
     * Listen for successful valid cache
     * to transition from this activity
     */

    @Override
    public void onImagesCached() {
        // The beats path passes the ids on in audioId, workoutId order; the other path marks the
        // data as fetched and lets launchWorkout choose.
        if (mIsBeats) {
            startActivity(BeatsExerciseActivity.getNewIntent(this, getIntent().getStringExtra("beats_audio_id"), getIntent().getStringExtra("beats_workout_id")));
        } else {
            mIsDataFetched = true;
            launchWorkout();
        }
    }

    @Override
    public void onDataError() {
        // Forwards the three flags, each read with a false default, to the error screen.
        startActivity(ErrorActivity.getNewIntent(this,
                getIntent().getBooleanExtra("fromSettingsChange", false),
                getIntent().getBooleanExtra("loadingWorkout", false),
                getIntent().getBooleanExtra("isTechnique", false)));
    }

    /**
     * Flags are checked in priority order loadingWorkout, fromSettingsChange, is_download; the
     * first true one wins, and with none set nothing happens.
     */
    private void launchWorkout() {
        if (mIsDataFetched) {
            if (getIntent().getBooleanExtra("loadingWorkout", false)) {
                // The completion map is initialized before WorkoutActivity starts.
                mPresenter.initializeCompletionMap();

                startActivity(new Intent(this, WorkoutActivity.class));
            } else if (getIntent().getBooleanExtra("fromSettingsChange", false)) {
                finish();
            } else if (getIntent().getBooleanExtra("is_download", false)) {
                finish();
            }
        }
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        Log.e("CACHING AUDIO", "PERCENT: " + String.valueOf(percentsAvailable));
        // Acts only at 100 percent, which the presenter also sends with a null file when the audio
        // was already cached. The listener is removed so later progress is ignored, then the audio
        // workout's images are cached, ending in onImagesCached.
        if (percentsAvailable == 100) {
            mPresenter.removeCacheListener(this);
            mPresenter.getImages(this, true);
        }
    }
}
