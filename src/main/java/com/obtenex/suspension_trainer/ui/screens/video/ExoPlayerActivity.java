/*
 * Plays one video full screen with ExoPlayer, reading the URL and a cached flag from the launching
 * intent. onCreate inflates the layout, lets ButterKnife fill mPlayerView, fetches the app
 * component, and only then calls initializeUi, which needs both. initializeUi builds a player,
 * prepares either a progressive source through the component's proxy or an HLS stream from the raw
 * URL, starts playback and attaches the player to the view. onDestroy stops and releases whatever
 * player the field holds.
 */
package com.obtenex.suspension_trainer.ui.screens.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutAppComponent;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class ExoPlayerActivity extends Activity {

    PlayerView mPlayerView;
    private SimpleExoPlayer mExoPlayer = null;
    private WorkoutAppComponent mComponent;

    /**
     * Packs the two extras under the keys 'isVideoCached' and 'videoUrl', which initializeUi reads
     * back by the same strings, so the keys must change together.
     */
    public static Intent newIntent(Context context, boolean isVideoCached, String videoUrl){

        Intent i = new Intent(context, ExoPlayerActivity.class);

        Bundle args = new Bundle();

        args.putBoolean("isVideoCached", isVideoCached);
        args.putString("videoUrl", videoUrl);

        i.putExtras(args);

        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exo_player);

        // Must run after setContentView, because binding looks up R.id.exo_player in the inflated
        // layout; mPlayerView stays null until this call.
        ButterKnife.bind(this);

        // initializeUi uses mComponent to reach the proxy for cached videos, so this assignment
        // has to come before it.
        mComponent = ((WorkoutApplication) getApplicationContext()).getWorkoutAppComponent();

        initializeUi();
    }

    public void initializeUi(){

        // No default is applied here, so a missing extra reaches Uri.parse or the proxy as null.
        String videoUrl = getIntent().getStringExtra("videoUrl");

        // The same meter feeds both adaptive track selection and the data source factory, so
        // throughput measured while downloading informs which track is chosen.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        // Reuses an existing player if initializeUi runs again, so only the selector built on the
        // first call is attached to it.
        if(mExoPlayer == null) {
            mExoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        }

        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "obtenex"), bandwidthMeter);



        // A cached video is read as a single progressive file from the URL the proxy returns for
        // videoUrl; otherwise the URL is treated as an HLS playlist and streamed directly. The
        // flag defaults to false, so an intent without it selects HLS.
        if(getIntent().getBooleanExtra("isVideoCached", false)){
            MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(mComponent.proxy().getProxyUrl(videoUrl)));

            mExoPlayer.prepare(mediaSource);
        }
        else {

            MediaSource hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(videoUrl));

            mExoPlayer.prepare(hlsMediaSource);
        }

        // Only onPlayerStateChanged acts; the other callbacks are left empty.
        mExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // On reaching the end the player seeks back to zero, and since playWhenReady stays
                // true the video plays again from the start, looping until the activity is
                // destroyed.
                if(playbackState == Player.STATE_ENDED){
                    mExoPlayer.seekTo(0);
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });

        // Playback starts as soon as enough is buffered; prepare has already been called on one of
        // the two branches above.
        mExoPlayer.setPlayWhenReady(true);

        mPlayerView.setPlayer(mExoPlayer);

        // The view starts with its playback controls hidden.
        mPlayerView.hideController();



    }

    @Override
    public void onDestroy(){

        // The check covers the case where initializeUi never created a player; stop comes before
        // release so playback halts before resources are freed.
        if(mExoPlayer != null){
            mExoPlayer.stop();
            mExoPlayer.release();
        }

        super.onDestroy();
    }
}
