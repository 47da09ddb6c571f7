/*
 * Stand-in for ExoPlayer 2.8's upstream.DefaultBandwidthMeter, which can't be had here. MediaPlayer
 * measures its own throughput for HLS variant choice, so this meter only names that measure.
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
