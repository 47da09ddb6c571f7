/*
 * Stand-in for ExoPlayer 2.8's trackselection.TrackSelection, which can't be had here. Only its
 * Factory type is used, to hand a selection policy to DefaultTrackSelector.
 */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    /**
     * A track selection policy; MediaPlayer chooses tracks itself, so the stand-in's factories
     * make none.
     */
    interface Factory {
    }
}
