/*
 * Stand-in for ExoPlayer 2.8's video.VideoListener, which can't be had here. SimpleExoPlayer tells
 * it the video's size as MediaPlayer reports it, so PlayerView can keep the picture's aspect ratio.
 */
package com.google.android.exoplayer2.video;

public interface VideoListener {

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
}
