/*
 * Stand-in for ExoPlayer 2.8's trackselection.AdaptiveTrackSelection, which can't be had here.
 * Adaptive (HLS variant) selection is done by MediaPlayer from its own bandwidth estimate, so the
 * factory only names that policy.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
