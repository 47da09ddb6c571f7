/*
 * Stand-in for ExoPlayer 2.8's trackselection.TrackSelectionArray, which can't be had here. It only
 * names the type of Player.EventListener.onTracksChanged; MediaPlayer picks the tracks itself, so
 * the stand-in never reports any.
 */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    private TrackSelectionArray() {
    }
}
