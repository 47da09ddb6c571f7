/*
 * Stand-in for ExoPlayer 2.8's Timeline, which can't be had here. It only names the type of
 * Player.EventListener.onTimelineChanged; MediaPlayer exposes no timeline, so the stand-in never
 * makes one.
 */
package com.google.android.exoplayer2;

public abstract class Timeline {
}
