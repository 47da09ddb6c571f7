/*
 * Stand-in for ExoPlayer 2.8's SimpleExoPlayer, which can't be had here. Playback is handed to
 * android.media.MediaPlayer: prepare opens the media source's URI (an HLS playlist or a
 * progressive file or URL) asynchronously, playWhenReady starts or pauses it once prepared, and
 * every state change, error and finished seek is reported to the listeners on the main thread, as
 * ExoPlayer does. A PlayerView gives it the surface to draw on.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<Player.EventListener> mListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> mVideoListeners = new CopyOnWriteArraySet<>();

    /**
     * The player of the current media; null while idle. A new one is made on each prepare, and
     * callbacks from an older one are ignored.
     */
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared = false;
    private boolean mPlayWhenReady = false;
    private int mState = STATE_IDLE;
    private float mVolume = 1f;
    /**
     * Position asked for before the media was prepared, applied once it is; -1 for none.
     */
    private long mPendingSeekMs = -1;
    private SurfaceHolder mSurfaceHolder;

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            attachSurface();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    };

    SimpleExoPlayer(Context context) {
        mContext = context.getApplicationContext();
    }

    public void addListener(Player.EventListener listener) {
        mListeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        mVideoListeners.add(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        mVideoListeners.remove(listener);
    }

    /**
     * Drops any current media and opens the source's URI; the state goes to STATE_BUFFERING and
     * then to STATE_READY when MediaPlayer has prepared it.
     */
    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        mPendingSeekMs = -1;

        final MediaPlayer mediaPlayer = new MediaPlayer();
        mMediaPlayer = mediaPlayer;
        mediaPlayer.setOnPreparedListener(mp -> {
            if (mp != mMediaPlayer) {
                return;
            }
            mPrepared = true;
            if (mPendingSeekMs >= 0) {
                mp.seekTo((int) mPendingSeekMs);
                mPendingSeekMs = -1;
            }
            if (mPlayWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (mp == mMediaPlayer) {
                setState(STATE_ENDED);
            }
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (mp != mMediaPlayer) {
                return;
            }
            // A seek out of the ended state makes the media playable again.
            if (mState == STATE_ENDED) {
                setState(STATE_READY);
            }
            if (mPlayWhenReady && !mp.isPlaying()) {
                mp.start();
            }
            post(() -> {
                for (Player.EventListener listener : mListeners) {
                    listener.onSeekProcessed();
                }
            });
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (mp == mMediaPlayer && mPrepared) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    setState(STATE_BUFFERING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    setState(STATE_READY);
                }
            }
            return false;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mp != mMediaPlayer || width == 0 || height == 0) {
                return;
            }
            post(() -> {
                for (VideoListener listener : mVideoListeners) {
                    listener.onVideoSizeChanged(width, height, 0, 1f);
                }
            });
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mp == mMediaPlayer) {
                fail(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra, null));
            }
            return true;
        });

        mediaPlayer.setVolume(mVolume, mVolume);
        attachSurface();
        try {
            mediaPlayer.setDataSource(mContext, mediaSource.getUri());
            mediaPlayer.prepareAsync();
            setState(STATE_BUFFERING);
        } catch (IOException | RuntimeException e) {
            fail(new ExoPlaybackException("Cannot open " + mediaSource.getUri(), e));
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayWhenReady == playWhenReady) {
            return;
        }
        mPlayWhenReady = playWhenReady;
        if (mMediaPlayer != null && mPrepared && mState != STATE_ENDED) {
            if (playWhenReady) {
                mMediaPlayer.start();
            } else if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
        notifyStateChanged();
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    /**
     * Seeks the prepared media, or keeps the position for when the media being prepared is ready.
     * From the ended state the media becomes ready again and plays on if playWhenReady is set.
     */
    public void seekTo(long positionMs) {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo((int) positionMs);
        } else {
            mPendingSeekMs = positionMs;
        }
    }

    /**
     * Drops the media and goes idle; prepare must be called again to play.
     */
    public void stop() {
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    /**
     * Frees the MediaPlayer and forgets the listeners and surface; the player can't be used after.
     */
    public void release() {
        releaseMediaPlayer();
        mListeners.clear();
        mVideoListeners.clear();
        mMainHandler.removeCallbacksAndMessages(null);
        if (mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(mSurfaceCallback);
            mSurfaceHolder = null;
        }
    }

    public void setVolume(float volume) {
        mVolume = volume;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    public float getVolume() {
        return mVolume;
    }

    /**
     * Draws the video on the view's surface whenever that surface exists.
     */
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(mSurfaceCallback);
        }
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.addCallback(mSurfaceCallback);
        attachSurface();
    }

    public void clearVideoSurfaceView(SurfaceView surfaceView) {
        if (mSurfaceHolder != null && surfaceView.getHolder() == mSurfaceHolder) {
            mSurfaceHolder.removeCallback(mSurfaceCallback);
            mSurfaceHolder = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    }

    private void attachSurface() {
        if (mMediaPlayer != null && mSurfaceHolder != null && mSurfaceHolder.getSurface() != null
                && mSurfaceHolder.getSurface().isValid()) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
    }

    private void fail(ExoPlaybackException error) {
        releaseMediaPlayer();
        post(() -> {
            for (Player.EventListener listener : mListeners) {
                listener.onPlayerError(error);
            }
        });
        setState(STATE_IDLE);
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            MediaPlayer mediaPlayer = mMediaPlayer;
            mMediaPlayer = null;
            mediaPlayer.release();
        }
        mPrepared = false;
    }

    private void setState(int state) {
        if (mState != state) {
            mState = state;
            notifyStateChanged();
        }
    }

    private void notifyStateChanged() {
        final boolean playWhenReady = mPlayWhenReady;
        final int state = mState;
        post(() -> {
            for (Player.EventListener listener : mListeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        });
    }

    private void post(Runnable event) {
        mMainHandler.post(event);
    }
}
