/*
 * Stand-in for ExoPlayer 2.8's source.ExtractorMediaSource, which can't be had here. Names a
 * progressive media file (a local file or an http URL); MediaPlayer reads and demuxes it itself.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {

    private final Uri mUri;

    private ExtractorMediaSource(Uri uri) {
        mUri = uri;
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    /**
     * MediaPlayer loads the data itself, so the data source factory is not used.
     */
    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
