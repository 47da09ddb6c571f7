/*
 * Plays a video with the platform VideoView through the app's caching proxy, either as a plain
 * clip or as one page of a technique sequence. The presence of a page extra selects technique
 * mode, which forces landscape, shows the overlay once the video is prepared and makes this
 * activity the overlay's listener. Leaving through the overlay, or letting the video end, finishes
 * with a result code that tells the caller to step back, step forward or close.
 */
package com.obtenex.suspension_trainer.ui.screens.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.danikula.videocache.HttpProxyCacheServer;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutAppComponent;
import com.obtenex.suspension_trainer.WorkoutApplication;

public class VideoPlayerActivity extends Activity implements VideoOverlayView.VideoOverlayListener {

    VideoView mVideoView;

    VideoOverlayView mOverlayView;

    private WorkoutAppComponent mComponent;

    private boolean mTechnique;

    public static Intent getNewIntent(Context context, String videoUrl) {
        Intent i = new Intent(context, VideoPlayerActivity.class);

        i.putExtra("videoUrl", videoUrl);

        return i;
    }

    /**
     * Pages count from 1; a page of -1 would be read as plain playback, since -1 is the default
     * used when the extra is missing.
     */
    public static Intent getNewIntent(Context context, String videoUrl, int page, int pagesTotal) {
        Intent i = new Intent(context, VideoPlayerActivity.class);

        i.putExtra("videoUrl", videoUrl);
        i.putExtra("page", page);
        i.putExtra("pagesTotal", pagesTotal);

        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An intent from the one-argument getNewIntent has no page, so the default -1 makes
        // mTechnique false.
        mTechnique = getIntent().getIntExtra("page", -1) != -1;
        if (mTechnique) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        setContentView(R.layout.video_native_overlay);

        ButterKnife.bind(this);

        mComponent = ((WorkoutApplication) getApplicationContext()).getWorkoutAppComponent();

        initializeUi();
    }

    private void initializeUi() {

        // Falls back to an empty string so the proxy never receives null.
        String videoUrl = getIntent().getStringExtra("videoUrl") != null ? getIntent().getStringExtra("videoUrl") : "";

        Uri vidUri = Uri.parse(getProxy().getProxyUrl(videoUrl));

        // In plain mode the video view is raised above the overlay; in technique mode the overlay
        // stays on top so its controls can be tapped.
        if (!mTechnique) {
            mVideoView.bringToFront();
        }

        mVideoView.setVideoURI(vidUri);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // The overlay is set up only after preparation, so its controls appear once the
                // video can play.
                if(mTechnique) {
                    mOverlayView.setup(getIntent().getIntExtra("page", -1), getIntent().getIntExtra("pagesTotal", -1), VideoPlayerActivity.this);
                    mOverlayView.setVisibility(View.VISIBLE);
                }

                mVideoView.requestFocus();
                mVideoView.start();
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        // Reaching the end of the video counts as pressing next, so it finishes with the same
        // result code.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onNextPressed();
            }
        });

        // Page 1, or a missing page read as -1, hides the previous button; page 2 and above keep
        // it.
        if (getIntent().getIntExtra("page", -1) <= 1) {
            mOverlayView.setIsFirst();
        }
    }

    private HttpProxyCacheServer getProxy() {
        return mComponent.proxy();
    }

    @Override
    public void onPrevPressed() {
        // The codes 1000, 1001 and 1002 tell the launching activity which control ended this page;
        // the intents carry no data.
        setResult(1000, new Intent());

        finish();
    }

    @Override
    public void onNextPressed() {
        setResult(1001, new Intent());

        finish();
    }

    @Override
    public void onClosePressed() {
        setResult(1002, new Intent());

        finish();
    }

    @Override
    public void onBackPressed() {

        // In technique mode the back key opens or closes the quit overlay instead of leaving;
        // otherwise it finishes without setting a result.
        if(getIntent().getStringExtra("videoUrl") != null && mTechnique){

            mOverlayView.toggleQuitOverlay();
        }
        else {
            finish();
        }
    }

    /**
     * Click handler for the optional video_background view.
     */
    void exitVideoPortrait() {
        finish();
    }

}
