/*
 * Stand-in for ExoPlayer 2.8's source.TrackGroupArray, which can't be had here. It only names the
 * type of Player.EventListener.onTracksChanged; MediaPlayer picks the tracks itself, so the
 * stand-in never reports any.
 */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    private TrackGroupArray() {
    }
}
