/*
 * Stand-in for ExoPlayer 2.8's ExoPlaybackException, which can't be had here. SimpleExoPlayer
 * passes one to Player.EventListener.onPlayerError when MediaPlayer can't open or play the media.
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
