/*
 * Stand-in for ExoPlayer 2.8's trackselection.DefaultTrackSelector, which can't be had here.
 * MediaPlayer selects tracks itself, so the selector only carries the choice of policy.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
