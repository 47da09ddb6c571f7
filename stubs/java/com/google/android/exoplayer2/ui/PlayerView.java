/*
 * Stand-in for ExoPlayer 2.8's ui.PlayerView, which can't be had here. A black FrameLayout with a
 * SurfaceView that the attached SimpleExoPlayer draws the video on, sized to the video's aspect
 * ratio and centred, and a small controller: a play/pause button that a touch shows for five
 * seconds when the controller is in use.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoListener;

public class PlayerView extends FrameLayout implements VideoListener {

    private static final int CONTROLLER_SHOW_TIMEOUT_MS = 5000;

    private final SurfaceView mSurfaceView;
    private final ImageButton mPlayPauseButton;
    private final Runnable mHideAction = this::hideController;
    private SimpleExoPlayer mPlayer;
    private boolean mUseController = true;
    /**
     * Width over height of the video; 0 until the player reports a size.
     */
    private float mVideoAspectRatio = 0f;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));

        mPlayPauseButton = new ImageButton(context);
        mPlayPauseButton.setBackgroundColor(Color.TRANSPARENT);
        mPlayPauseButton.setVisibility(View.GONE);
        mPlayPauseButton.setOnClickListener(v -> {
            if (mPlayer != null) {
                mPlayer.setPlayWhenReady(!mPlayer.getPlayWhenReady());
                showController();
            }
        });
        addView(mPlayPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /**
     * Shows the given player's video here, detaching the previous one; null detaches only.
     */
    public void setPlayer(Player player) {
        if (player == mPlayer) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.clearVideoSurfaceView(mSurfaceView);
            mPlayer.removeVideoListener(this);
        }
        mPlayer = (SimpleExoPlayer) player;
        mVideoAspectRatio = 0f;
        if (mPlayer != null) {
            mPlayer.setVideoSurfaceView(mSurfaceView);
            mPlayer.addVideoListener(this);
        } else {
            hideController();
        }
        requestLayout();
    }

    /**
     * Without the controller touches are not taken, so they reach the views behind.
     */
    public void setUseController(boolean useController) {
        mUseController = useController;
        if (!useController) {
            hideController();
        }
    }

    public void hideController() {
        removeCallbacks(mHideAction);
        mPlayPauseButton.setVisibility(View.GONE);
    }

    private void showController() {
        mPlayPauseButton.setImageResource(mPlayer.getPlayWhenReady()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mPlayPauseButton.setVisibility(View.VISIBLE);
        removeCallbacks(mHideAction);
        postDelayed(mHideAction, CONTROLLER_SHOW_TIMEOUT_MS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mUseController || mPlayer == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (mPlayPauseButton.getVisibility() == View.VISIBLE) {
                hideController();
            } else {
                showController();
            }
        }
        return true;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        mVideoAspectRatio = width * pixelWidthHeightRatio / height;
        requestLayout();
    }

    /**
     * Fits the surface inside the view at the video's aspect ratio; the frame centres it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (mVideoAspectRatio <= 0f || width == 0 || height == 0) {
            return;
        }
        if ((float) width / height > mVideoAspectRatio) {
            width = Math.round(height * mVideoAspectRatio);
        } else {
            height = Math.round(width / mVideoAspectRatio);
        }
        mSurfaceView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
