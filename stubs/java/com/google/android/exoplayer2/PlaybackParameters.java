/*
 * Stand-in for ExoPlayer 2.8's PlaybackParameters, which can't be had here. It only names the
 * type of Player.EventListener.onPlaybackParametersChanged; the stand-in plays at normal speed and
 * never reports a change.
 */
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    private PlaybackParameters() {
    }
}
