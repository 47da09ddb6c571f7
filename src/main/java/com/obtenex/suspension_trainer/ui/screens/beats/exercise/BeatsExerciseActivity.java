package com.obtenex.suspension_trainer.ui.screens.beats.exercise;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.base.ObtenexActivity;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.AudioWorkout;

import java.io.IOException;
import java.util.List;

/**
 * Plays the audio workout the loading screen stored and cached, showing the image and name of
 * the exercise the audio has reached; closes when the audio ends.
 */
public class BeatsExerciseActivity extends ObtenexActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {

    /**
     * How often the playback position is checked against the segments' starts.
     */
    private static final long SEGMENT_CHECK_INTERVAL = 250L;

    private DataManager mDataManager;
    private AudioWorkout mAudioWorkout;
    private MediaPlayer mMediaPlayer;
    private boolean mIsPrepared = false;
    private int mSegmentShown = -1;
    private Handler mHandler = new Handler();
    private Runnable mSegmentRunnable = new Runnable() {
        @Override
        public void run() {
            showSegment(mMediaPlayer.getCurrentPosition());
            mHandler.postDelayed(this, SEGMENT_CHECK_INTERVAL);
        }
    };

    private SimpleDraweeView mImage;
    private TextView mName;

    /**
     * Generate a new intent to launch this activity
     *
     * @param context   The context in which this will be launched
     * @param audioId   The audio track chosen for the workout
     * @param workoutId The audio workout
     * @return Intent The new intent
     */
    public static Intent getNewIntent(Context context, String audioId, String workoutId) {
        Intent intent = new Intent(context, BeatsExerciseActivity.class);
        intent.putExtra("beats_audio_id", audioId);
        intent.putExtra("beats_workout_id", workoutId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_beats_exercise);
        mDataManager = ((WorkoutApplication) getApplicationContext()).getWorkoutAppComponent().getDataManager();
        super.onCreate(savedInstanceState);
    }

    /**
     * Initialize UI components
     */

    @Override
    protected void initializeUi() {
        mImage = findViewById(R.id.beats_exercise_image);
        mName = findViewById(R.id.beats_exercise_name);

        mAudioWorkout = mDataManager.getCurrentAudioWorkout();
        if (mAudioWorkout == null) {
            finish();
            return;
        }
        showSegment(0);

        // The loading screen cached the audio, so the proxy hands out the cached file.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        try {
            mMediaPlayer.setDataSource(mDataManager.getProxyUrl(mAudioWorkout.getAudioUrl()));
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("BEATS", "AUDIO FAILED: " + e.getMessage());
            finish();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mIsPrepared = true;
        if (!isFinishing()) {
            mediaPlayer.start();
            mHandler.post(mSegmentRunnable);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mHandler.removeCallbacks(mSegmentRunnable);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            mHandler.post(mSegmentRunnable);
        }
    }

    @Override
    protected void onPause() {
        mHandler.removeCallbacks(mSegmentRunnable);
        if (mIsPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mSegmentRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the last segment whose start the audio has reached.
     */
    private void showSegment(int positionMillis) {
        List<AudioWorkout.Segment> segments = mAudioWorkout.getSegments();
        int segment = -1;
        for (int i = 0; i < segments.size(); i++) {
            if (segments.get(i).getStart() * 1000L <= positionMillis) {
                segment = i;
            }
        }
        if (segment != -1 && segment != mSegmentShown) {
            mSegmentShown = segment;
            mImage.setImageURI(segments.get(segment).getImageUrl());
            mName.setText(segments.get(segment).getName());
        }
    }
}
