/*
 * Stand-in for ExoPlayer 2.8's upstream.DataSource, which can't be had here. Only its Factory type
 * is used, to hand a loader to the media source factories; MediaPlayer loads the media itself.
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
