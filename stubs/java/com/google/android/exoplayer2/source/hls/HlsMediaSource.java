/*
 * Stand-in for ExoPlayer 2.8's source.hls.HlsMediaSource, which can't be had here. Names an HLS
 * playlist URL; MediaPlayer streams HLS itself, choosing the variant by its own bandwidth
 * estimate.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource implements MediaSource {

    private final Uri mUri;

    private HlsMediaSource(Uri uri) {
        mUri = uri;
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    /**
     * MediaPlayer loads the playlist and segments itself, so the data source factory is not used.
     */
    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri);
        }
    }
}
