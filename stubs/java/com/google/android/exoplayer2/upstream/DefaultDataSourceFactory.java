/*
 * Stand-in for ExoPlayer 2.8's upstream.DefaultDataSourceFactory, which can't be had here.
 * MediaPlayer opens http and file URIs itself, so the factory only names that loader.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
    }
}
