/*
 * Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.Player, which can't be had here
 * (Maven Central serves only later ExoPlayer versions, whose API differs). Holds the playback
 * states and the listener interface SimpleExoPlayer reports to; playback itself is done by
 * android.media.MediaPlayer inside SimpleExoPlayer.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {

    /** No media prepared: before prepare, after stop and after an error. */
    int STATE_IDLE = 1;
    /** Preparing the media or waiting for more data. */
    int STATE_BUFFERING = 2;
    /** Able to play at once; plays if playWhenReady is true. */
    int STATE_READY = 3;
    /** Played to the end. */
    int STATE_ENDED = 4;

    /**
     * Receives the player's events on the main thread. MediaPlayer reports no timeline, tracks,
     * repeat, shuffle, loading, discontinuity or speed events, so the stand-in calls only
     * onPlayerStateChanged, onPlayerError and onSeekProcessed; the others exist for the code that
     * overrides them.
     */
    interface EventListener {

        void onTimelineChanged(Timeline timeline, Object manifest, int reason);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onRepeatModeChanged(int repeatMode);

        void onShuffleModeEnabledChanged(boolean shuffleModeEnabled);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity(int reason);

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        void onSeekProcessed();
    }
}
