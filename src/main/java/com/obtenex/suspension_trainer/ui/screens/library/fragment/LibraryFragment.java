/*
 * Shows the exercise library: a list of exercises from the presenter, and above it a player that
 * streams the selected exercise over HLS with ExoPlayer. The presenter is injected and attached
 * when the view is created, then fills the list through loadExercises or onEmptyList. The adapter
 * calls onClick with a stream URL, which prepares one player that is built once and reused.
 * Subscription state decides whether the player controls show or whether taps open the paywall.
 * The player stops on pause and is released on destroy, and an existing adapter is reattached when
 * the view is made again, without a new request.
 */
package com.obtenex.suspension_trainer.ui.screens.library.fragment;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.base.ObtenexFragment;
import com.obtenex.suspension_trainer.data.model.Exercise;
import com.obtenex.suspension_trainer.ui.components.MainButtonView;
import com.obtenex.suspension_trainer.ui.screens.library.filter.FilterActivity;
import com.obtenex.suspension_trainer.ui.screens.main.MainScreenActivity;
import com.obtenex.suspension_trainer.ui.screens.main.MainScreenComponent;
import com.obtenex.suspension_trainer.ui.screens.paywall.PaywallActivity;
import com.obtenex.suspension_trainer.ui.screens.video.ExoPlayerActivity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.List;

import javax.inject.Inject;

public class LibraryFragment extends ObtenexFragment implements LibraryContract.View,
    LibraryExerciseAdapter.LibraryExerciseClickListener {


    @Inject
    LinearLayoutManager mLayoutManager;
    @Inject
    LibraryContract.Presenter mPresenter;

    @BindView(R.id.library_exercise_list)
    RecyclerView mExerciseList;
    @BindView(R.id.library_player)
    PlayerView mPlayerView;
    @BindView(R.id.library_player_group)
    FrameLayout mPlayerGroup;
    @BindView(R.id.library_player_lock)
    RelativeLayout mLock;
    @BindView(R.id.library_player_sound)
    ImageView mMute;
    @BindView(R.id.library_progress)
    ProgressBar mProgress;
    @BindView(R.id.library_empty_text)
    TextView mEmptyText;
    @BindView(R.id.library_filter)
    MainButtonView mFilterButton;
    @BindView(R.id.library_player_expand)
    ImageView mExpand;

    /**
     * Set only when the host is a MainScreenActivity; otherwise it stays null and no injection or
     * binding takes place.
     */
    private MainScreenActivity mActivity;
    private LibraryExerciseAdapter mAdapter;
    private String mCurrentMediaUrl;
    private SimpleExoPlayer mExoPlayer = null;
    private final DefaultBandwidthMeter mBandwidthMeter = new DefaultBandwidthMeter();
    /**
     * Volume to restore on unmute, read from the player at the moment of muting.
     */
    private float mVolume = 1f;
    /**
     * mIsInit stays true from the first exercise request until the first video is prepared, so
     * that video starts muted.
     */
    private boolean mIsMuted = false, mIsInit = false;

    public static LibraryFragment newInstance() {
        LibraryFragment fragment = new LibraryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainScreenActivity) {
            mActivity = (MainScreenActivity) context;
        }
    }

    /**
     * Returns null when the fragment is not attached to a MainScreenActivity.
     */
    public MainScreenComponent getComponent() {
        if (mActivity != null) {
            return mActivity.getMainScreenComponent();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        MainScreenComponent component = getComponent();
        // Injection, view binding and presenter attach happen only when there is a component;
        // without one, the view is returned with its fields unbound.
        if (component != null) {
            component.inject(this);
            Unbinder unbinder = ButterKnife.bind(this, view);
            setUnbinder(unbinder);
            mPresenter.attachView(this);
        }
        return view;
    }

    @Override
    protected void initializeUi(View view) {
        mProgress.setVisibility(View.VISIBLE);
        mPresenter.checkSubscription();
        // A null adapter means no list has been loaded yet, so exercises are requested and the
        // first video will start muted; otherwise the kept adapter is put on the new RecyclerView
        // with no new request.
        if (mAdapter == null) {
            mIsInit = true;
            mPresenter.getExercises();
        } else {
            mProgress.setVisibility(View.GONE);
            mExerciseList.setLayoutManager(mLayoutManager);
            mExerciseList.setAdapter(mAdapter);
        }
        mFilterButton.widenButton();
        mFilterButton.setOnClickListener((v) -> {
            if (getActivity() != null) {
                Intent intent = FilterActivity.newIntent(getContext());
                // Started from the activity, so the filter screen's result goes to the activity's
                // onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 23553);
            }
        });
    }

    @Override
    public void updateExercises() {
        // The reply reaches the existing adapter through loadExercises, which calls
        // updateExercises instead of building a new adapter.
        mProgress.setVisibility(View.VISIBLE);
        mPresenter.getExercises();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A log in or purchase made on another screen shows here on return.
        mPresenter.checkSubscription();
        mPresenter.checkShouldUpdate();
    }

    @Override
    public void onUserSubscribed(boolean isPaid) {
        // When paid, the lock overlay is hidden, the controls are enabled and the group's paywall
        // listener is removed.
        if (isPaid) {
            mLock.setVisibility(View.GONE);
            mPlayerView.setUseController(true);
            mPlayerGroup.setOnClickListener(null);
        } else {
            mLock.setVisibility(View.VISIBLE);
            mPlayerView.setUseController(false);
            // Without a subscription, taps on the player area open the paywall.
            mPlayerGroup.setOnClickListener((v) -> {
                Intent intent = PaywallActivity.newIntent(getContext());
                startActivity(intent);
            });
        }
        // isPaid is captured by the lambda, so the expand button keeps this call's state until the
        // next onUserSubscribed. When paid, full-screen playback opens only after a URL has been
        // chosen.
        mExpand.setOnClickListener((v) -> {
            if (isPaid) {
                if (mCurrentMediaUrl != null) {
                    Intent intent = ExoPlayerActivity.newIntent(getContext(), false, mCurrentMediaUrl);
                    startActivity(intent);
                }
            } else {
                Intent paywallIntent = PaywallActivity.newIntent(getContext());
                startActivity(paywallIntent);
            }
        });
    }

    @Override
    public void onClick(String mediaUrl) {
        // A null URL is stored but leaves the player as it is, so expand then does nothing.
        mCurrentMediaUrl = mediaUrl;
        if (mCurrentMediaUrl != null) {
            if (mExoPlayer != null) {
                // Stopping first ends the old stream before the new source is prepared.
                mExoPlayer.stop();
            }
            mPlayerView.setVisibility(View.VISIBLE);
            // A selector is built on every call, but it is used only when the player is created
            // below.
            TrackSelection.Factory adaptiveTrackSelection = new AdaptiveTrackSelection.Factory(mBandwidthMeter);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(adaptiveTrackSelection);

            boolean isNewPlayer = mExoPlayer == null;
            if (isNewPlayer) {
                // The player is built once and reused, with its listener; a trackSelector built on
                // later calls does not reach it, while the one mBandwidthMeter goes on measuring.
                mExoPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);
            }

            String userAgent = Util.getUserAgent(getContext(), "obtenex");
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(getContext(), userAgent, mBandwidthMeter);
            MediaSource source = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(mCurrentMediaUrl));

            // Each selection prepares a new source on the same player, which replaces the stream
            // that was stopped above.
            mExoPlayer.prepare(source);

            // The listener is added only together with a new player; adding it on every call would
            // stack duplicate listeners on the reused player.
            if (isNewPlayer) mExoPlayer.addListener(new Player.EventListener() {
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
                    // Rewind to the start when playback finishes
                    if (playbackState == Player.STATE_ENDED) {
                        mExoPlayer.seekTo(0L);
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
            // Playback starts once enough is buffered; the controller is hidden so it does not
            // cover the video at the start.
            mExoPlayer.setPlayWhenReady(true);
            mPlayerView.setPlayer(mExoPlayer);
            mPlayerView.hideController();
            // The first video after the screen is set up starts muted
            if (mIsInit) {
                mute();
                mIsInit = false;
            }
        }
    }

    @Override
    public void loadExercises(List<Exercise> exercises) {
        // Undoes what onEmptyList hid, so the list and the player show again.
        mEmptyText.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
        mPlayerGroup.setVisibility(View.VISIBLE);
        mExerciseList.setVisibility(View.VISIBLE);
        if (mAdapter == null) {
            // The first load builds the adapter, whose first bind selects row 0 and so calls
            // onClick. Later loads replace the list and clear the highlight, and the current video
            // keeps playing.
            mAdapter = new LibraryExerciseAdapter(exercises, this);
            mExerciseList.setLayoutManager(mLayoutManager);
            mExerciseList.setAdapter(mAdapter);
        } else {
            mAdapter.updateExercises(exercises);
        }
    }

    @Override
    public void onEmptyList() {
        // With no exercises, the player group is hidden along with the list, and only the empty
        // text remains.
        mPlayerGroup.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
        mEmptyText.setVisibility(View.VISIBLE);
        mExerciseList.setVisibility(View.GONE);
    }

    @OnClick(R.id.library_player_sound)
    void mute() {
        // Toggles between silence and the saved volume. Example: at volume 0.6, muting stores 0.6
        // and sets 0, and unmuting sets 0.6 back. With no player, only the icon and the flag
        // change.
        if (mIsMuted) {
            mMute.setImageResource(R.drawable.sound_on);
            if (mExoPlayer != null) {
                mExoPlayer.setVolume(mVolume);
            }
            mIsMuted = false;
        } else {
            mMute.setImageResource(R.drawable.sound_off);
            if (mExoPlayer != null) {
                mVolume = mExoPlayer.getVolume();
                mExoPlayer.setVolume(0f);
            }
            mIsMuted = true;
        }
    }

    /**
     * Stops instead of pausing, so the player is left idle and needs a new prepare; only onClick
     * does that, so nothing resumes by itself after onResume.
     */
    public void pauseVideo() {
        if (mExoPlayer != null) {
            mExoPlayer.stop();
        }
    }

    @Override
    public void onPause() {
        pauseVideo();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The player goes with the fragment; a new one is built if this one comes back.
        if (mExoPlayer != null) {
            // Release frees the player's resources; nulling the field makes the next onClick build
            // a fresh player with its listener.
            mExoPlayer.release();
            mExoPlayer = null;
        }
        super.onDestroy();
    }
}
