/*
 * Stand-in for ExoPlayer 2.8's ExoPlayerFactory, which can't be had here. Builds a SimpleExoPlayer
 * that plays through android.media.MediaPlayer.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * MediaPlayer picks the tracks (and the HLS variant) itself, so the track selector is not
     * consulted.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(context);
    }
}
