/*
 * Stand-in for ExoPlayer 2.8's trackselection.TrackSelector, which can't be had here. The type
 * ExoPlayerFactory takes; MediaPlayer selects tracks itself.
 */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
