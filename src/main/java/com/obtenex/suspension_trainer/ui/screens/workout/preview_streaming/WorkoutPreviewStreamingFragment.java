/*
 * Hosts a workout's exercise preview: a row list and, for subscribers, a player with a directive
 * text. On resume the presenter is asked for the exercises and the subscription state. It answers
 * through loadExercises and setSubscribed, which build the adapter and then show either the player
 * or the lock. Selecting a row, by tap or by the adapter's automatic first click, reports the
 * position to the activity. When the user is subscribed and the exercise has a stream, the
 * selection then plays either the downloaded video through the app's proxy or the HLS stream. One
 * player is built on first use and reused for later exercises until the fragment is destroyed.
 */
package com.obtenex.suspension_trainer.ui.screens.workout.preview_streaming;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.base.ObtenexFragment;
import com.obtenex.suspension_trainer.data.model.ExerciseGroupExercise;
import com.obtenex.suspension_trainer.ui.screens.paywall.PaywallActivity;
import com.obtenex.suspension_trainer.ui.screens.video.ExoPlayerActivity;
import com.obtenex.suspension_trainer.ui.screens.workout.WorkoutActivity;
import com.obtenex.suspension_trainer.ui.screens.workout.WorkoutComponent;
import com.obtenex.suspension_trainer.utils.StringUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.List;

import javax.inject.Inject;

public class WorkoutPreviewStreamingFragment extends ObtenexFragment implements WorkoutPreviewStreamingContract.View,
        WorkoutPreviewStreamingAdapter.WorkoutPreviewItemSelector,
        WorkoutPreviewStreamingAdapter.ExerciseCompletionSelector {

    RecyclerView mRecyclerView;

    PlayerView mPlayerView;

    SimpleExoPlayer mExoPlayer = null;

    TextView mDirective;

    ImageView mSound;

    RelativeLayout mLock;

    FrameLayout mPlayerGroup;

    ImageView mExpand;

    @Inject
    LinearLayoutManager mLayoutManager;

    @Inject
    WorkoutPreviewStreamingContract.Presenter mPresenter;

    private WorkoutActivity mActivity;
    private WorkoutPreviewStreamingAdapter mAdapter = null;
    private boolean mIsMuted = false;
    private boolean mIsSubscribed = false;
    /**
     * Volume saved at mute time and restored on unmute; full until the first mute with a live
     * player.
     */
    private float mVolume = 1f;
    /**
     * Shared by every track selector and data source factory this fragment builds, so one
     * bandwidth estimate serves all exercises.
     */
    private final DefaultBandwidthMeter mBandwidthMeter = new DefaultBandwidthMeter();
    /**
     * URL of the media now loaded, handed to the full-screen player. It is null when there is
     * nothing to expand.
     */
    private String mCurrentMediaUrl;
    /**
     * True when mCurrentMediaUrl is the downloaded video rather than the HLS stream, which tells
     * the full-screen player what kind of media it receives.
     */
    private boolean mIsCached;

    public static WorkoutPreviewStreamingFragment newInstance() {
        return new WorkoutPreviewStreamingFragment();
    }

    public WorkoutPreviewStreamingFragment() {
    }

    @Override
    protected void initializeUi(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_workout_streaming, container, false);

        // The component comes from the WorkoutActivity recorded in onAttach, which runs before
        // this. With any other host nothing is injected, bound or attached.
        WorkoutComponent component = getComponent();
        if (component != null) {
            component.inject(this);
            setUnbinder(ButterKnife.bind(this, view));
            mPresenter.attachView(this);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WorkoutActivity) {
            mActivity = (WorkoutActivity) context;
        }
    }

    @Override
    public void onDestroyView() {
        mPresenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests repeat on every resume, and the presenter's answers arrive through
        // loadExercises and setSubscribed.
        mPresenter.getExercises();
        mPresenter.isSubscribed();
    }

    @Override
    public void loadExercises(List<ExerciseGroupExercise> exercises) {
        mRecyclerView.setLayoutManager(mLayoutManager);
        // A fresh adapter starts in its initial state again, so its first bind selects the first
        // exercise once more through onItemSelected.
        mAdapter = new WorkoutPreviewStreamingAdapter(exercises, this, this);
        mRecyclerView.setAdapter(mAdapter);

        // Replaces any earlier listener. A tap does nothing until some exercise has loaded media.
        mExpand.setOnClickListener(view -> {
            if (mCurrentMediaUrl != null) {
                startActivity(ExoPlayerActivity.newIntent(getContext(), mIsCached, mCurrentMediaUrl));
            }
        });
    }

    @Override
    public void launchPaywall() {
        Intent i = PaywallActivity.newIntent(getContext());
        startActivity(i);
    }

    @Override
    public void setSubscribed(boolean isSubscribed) {
        // Needs mAdapter, so loadExercises must already have run. The fragment's own flag set here
        // is what onItemSelected checks before playing.
        mAdapter.setLocked(isSubscribed);
        mIsSubscribed = isSubscribed;
        if (isSubscribed) {
            mPlayerGroup.setVisibility(View.VISIBLE);
            mDirective.setVisibility(View.VISIBLE);
            mLock.setVisibility(View.GONE);
        } else {
            mPlayerGroup.setVisibility(View.GONE);
            mDirective.setVisibility(View.GONE);
            mLock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemSelected(int position, ExerciseGroupExercise exercise) {

        // The host is assumed to be a WorkoutActivity, and it hears of every selection, locked or
        // not.
        if (getActivity() != null) {
            ((WorkoutActivity) getActivity()).updateExerciseSelected(position);
        }
        if (mIsSubscribed) {
            mDirective.setText(StringUtils.getDirectiveText(getResources(), exercise));
            // The HLS URL decides whether anything plays, even when the downloaded progressive
            // video is what ends up playing.
            if (exercise.getExercise().getHlsUrl() != null) {
                if (mExoPlayer != null) {
                    // Stops the previous exercise's media before the same player is prepared with
                    // the new media.
                    mExoPlayer.stop();
                }
                mPlayerView.setVisibility(View.VISIBLE);
                TrackSelection.Factory videoTrackSelectionFactory =
                        new AdaptiveTrackSelection.Factory(mBandwidthMeter);
                TrackSelector trackSelector =
                        new DefaultTrackSelector(videoTrackSelectionFactory);
                // The track selector and the listener are given only when the player is first
                // built; later selections build a selector that goes unused.
                boolean isNewPlayer = mExoPlayer == null;
                if (isNewPlayer) {
                    mExoPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);
                }
                // Built on every selection, and it carries the user agent string and the shared
                // bandwidth meter for this media's requests.
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                        getContext(), Util.getUserAgent(getContext(), "obtenex"),
                        mBandwidthMeter);

                // The download check uses the progressive video URL. A downloaded video is played
                // from the proxy URL the app component derives from it; otherwise the HLS stream
                // is used.
                if (mPresenter.isVideoDownloaded(exercise.getExercise().getVideoUrl())) {
                    mCurrentMediaUrl = exercise.getExercise().getVideoUrl();
                    mIsCached = true;
                    ExtractorMediaSource.Factory factory = new ExtractorMediaSource.Factory(
                            dataSourceFactory);
                    ExtractorMediaSource extractorStreamingSource = factory
                            .createMediaSource(Uri.parse(((WorkoutApplication) getActivity()
                                    .getApplicationContext())
                                    .getWorkoutAppComponent()
                                    .proxy()
                                    .getProxyUrl(exercise.getExercise().getVideoUrl())));
                    mExoPlayer.prepare(extractorStreamingSource);
                } else {
                    mCurrentMediaUrl = exercise.getExercise().getHlsUrl();
                    mIsCached = false;
                    HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                    HlsMediaSource hlsMediaSource = factory.createMediaSource(
                            Uri.parse(exercise.getExercise().getHlsUrl()));
                    mExoPlayer.prepare(hlsMediaSource);
                }

                if (isNewPlayer) mExoPlayer.addListener(new Player.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups,
                                                TrackSelectionArray trackSelections) {

                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {

                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // When a clip reaches its end the player seeks back to the start. With
                        // play-when-ready still set, ExoPlayer then plays it again, so clips loop.
                        if (playbackState == Player.STATE_ENDED) {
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
                // Playback begins once the media is ready. The player view is attached to the
                // player and its controls hidden on every selection.
                mExoPlayer.setPlayWhenReady(true);
                mPlayerView.setPlayer(mExoPlayer);
                mPlayerView.hideController();
            } else if (mExoPlayer != null) {
                // An exercise without a stream has no video: the last one's stops and is no
                // longer the one to expand.
                mExoPlayer.stop();
                mCurrentMediaUrl = null;
            }
        }
    }

    /**
     * Returns null until onAttach has seen a WorkoutActivity.
     */
    private WorkoutComponent getComponent() {
        return mActivity != null ? mActivity.getWorkoutComponent() : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The single player is released only here. stopPlayer and onPause leave it built for
        // reuse.
        if (mExoPlayer != null) {
            mExoPlayer.stop();
            mExoPlayer.release();
        }
    }

    /**
     * Toggles rather than only muting: each call flips mIsMuted and the icon, and it touches the
     * volume only when a player exists.
     */
    void mute() {
        if (mIsMuted) {
            mSound.setImageResource(R.drawable.sound_on);
            if (mExoPlayer != null) {
                mExoPlayer.setVolume(mVolume);
            }
            mIsMuted = false;
        } else {
            mSound.setImageResource(R.drawable.sound_off);
            if (mExoPlayer != null) {
                // Example: a player at volume 0.6 is set to 0 here, and the next call restores
                // 0.6.
                mVolume = mExoPlayer.getVolume();
                mExoPlayer.setVolume(0.0f);
            }
            mIsMuted = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mExoPlayer != null && !mIsMuted) {
            // Silences the player; one already muted stays so.
            mute();
        }
    }

    @Override
    public void onCheckSelected(int position, int exerciseId, boolean isSelected) {
        // Completion state is kept by the presenter and keyed by both row position and exercise
        // id.
        mPresenter.setCompletionState(position, exerciseId, isSelected);
    }

    @Override
    public boolean isExerciseCompleted(int position, int exerciseId) {
        return mPresenter.isCompleted(position, exerciseId);
    }

    /**
     * Sends the same two requests as onResume for callers outside the lifecycle. If the presenter
     * answers through loadExercises, a new adapter replaces the current one and selects the first
     * exercise again.
     */
    public void updateExercises() {
        mPresenter.getExercises();
        mPresenter.isSubscribed();
    }

    /**
     * Stops without releasing, so a later selection can prepare the same player again.
     */
    public void stopPlayer() {
        if (mExoPlayer != null) {
            mExoPlayer.stop();
        }
    }
}
