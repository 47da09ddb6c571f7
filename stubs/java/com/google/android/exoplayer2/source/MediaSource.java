/*
 * Stand-in for ExoPlayer 2.8's source.MediaSource, which can't be had here. A media source here is
 * just the URI SimpleExoPlayer hands to android.media.MediaPlayer, which loads and demuxes it.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    /**
     * The stand-in's own accessor: the URI MediaPlayer opens.
     */
    Uri getUri();
}
