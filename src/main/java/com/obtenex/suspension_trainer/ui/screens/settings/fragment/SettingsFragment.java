/*
 * Shows the settings screen, hosted either by the settings activity or by a workout, and hands
 * every user change to an injected presenter. onAttach stores the host, and onCreateView gets the
 * component from it, injects the presenter and binds the views. It then fills the widgets from
 * presenter values before any listener is attached, so these initial values are not written back.
 * Two argument flags choose the light theme and an exercise mode, in which trainer and orientation
 * are dimmed and locked and the warmup and cooldown rows are hidden.
 */
package com.obtenex.suspension_trainer.ui.screens.settings.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.base.ObtenexFragment;
import com.obtenex.suspension_trainer.ui.screens.settings.SettingsActivity;
import com.obtenex.suspension_trainer.ui.screens.settings.DaggerSettingsComponent;
import com.obtenex.suspension_trainer.ui.screens.settings.SettingsComponent;
import com.obtenex.suspension_trainer.ui.screens.settings.SettingsModule;
import com.obtenex.suspension_trainer.ui.screens.workout.WorkoutActivity;

import javax.inject.Inject;

public class SettingsFragment extends ObtenexFragment implements SettingsFragmentContract.View, NowPlayingView.NowPlayingViewListener, PlayerSelectionView.PlayerSelectionListener, SettingsTrainerSelectionView.SettingsTrainerSelectionListener, VideoSelectionView.VideoSelectionListener {

    /**
     * Set only by component.inject in onCreateView, which happens only when the host supplied a
     * component.
     */
    @Inject
    SettingsFragmentContract.Presenter mPresenter;

    TextView mOrientationTitle;

    TwoStateSwitch mOrientationView;

    PlayerSelectionView mPlayerSelection;
    private VideoSelectionView mVideoSelection;

    SeekbarView mVoiceoverAudio;
      SettingsTrainerSelectionView mTrainerSelection;

      TwoStateSwitch mCooldownSwitch;
      TwoStateSwitch mWarmupSwitch;

      TextView mCooldownText;
      TextView mWarmupText;


    /**
     * Text color that the view binding resolves from text_primary; setLightTheme applies it.
     */
    int mBlack;

    private AbstractSettingsActivity mActivity;

    /**
     * Optional; told when sample audio starts loading and passed to the presenter with each
     * trainer choice.
     */
    private SampleAudioListener mAudioListener;

    private boolean mDark = false;
    private boolean mIsFromExercise = false;

    /**
     * The flags go into the argument Bundle so that they survive recreation by the system;
     * onCreateView reads them back under the same two keys.
     */
    public static SettingsFragment newInstance(boolean darkTheme, boolean isFromExercise) {
        Bundle args = new Bundle();
        args.putBoolean("dark_theme", darkTheme);
        args.putBoolean("is_from_exercise", isFromExercise);
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        SettingsComponent component = getComponent();
        if (component != null) {
            component.inject(this);
            mPresenter.attachView(this);
        }
        // Binding must come before setLightTheme, repopulate and setListeners, because all three
        // use bound fields.
        setUnbinder(ButterKnife.bind(this, v));
        mVideoSelection = v.findViewById(R.id.settings_video_selection);

        mDark = getArguments().getBoolean("dark_theme");
        mIsFromExercise = getArguments().getBoolean("is_from_exercise");

        // Only the light theme needs recoloring; with darkTheme true the inflated colors stay as
        // they are.
        if (!mDark) {
            setLightTheme();
        }
        repopulate();
        setListeners();
        return v;
    }

    @Override
    protected void initializeUi(View v) {
        if (!mDark) {
            getView().setBackgroundColor(getResources().getColor(R.color.background_main));
        }
        // Any return value is ignored; the warmup and cooldown rows change visibility only through
        // showHideWarmUpCooldown.
        mPresenter.getHasWarmupCooldown();
    }

    /**
     * A kept view, as in the main screen's tab, shows again what other screens have changed since
     * it was made. The listeners come off first, so the values shown are not sent back to the
     * presenter and no trainer sample plays; only the voice-over switch, which SeekbarView reports
     * 100 ms late, sends back the stored choice it was set to.
     */
    @Override
    public void onResume() {
        super.onResume();
        mOrientationView.setOnCheckedChangeListener(null);
        mVoiceoverAudio.setProgressChangedListener(null);
        mTrainerSelection.setListener(null);
        mCooldownSwitch.setOnCheckedChangeListener(null);
        mWarmupSwitch.setOnCheckedChangeListener(null);
        repopulate();
        setListeners();
    }

    /**
     * Copies stored settings into the widgets. setTrainer and changed switch states notify
     * listeners, so calling this after setListeners would send the same values back to the
     * presenter.
     */
    public void repopulate() {
        mOrientationView.setChecked(mPresenter.getOrientationLandscape());
        // Volume is stored as a fraction and the seek bar works in percent, so 0.6 becomes 60; the
        // progress listener divides by 100 to convert back.
        mVoiceoverAudio.setProgress(mPresenter.getVoiceoverVolume() * 100);
        mVoiceoverAudio.setChecked(mPresenter.getVoiceoverOn());
        mTrainerSelection.setTrainer(mPresenter.getTrainer());
        int player;
        // Converts the player to a selection index: SPOTIFY is 2, PANDORA is 1, anything else is
        // 0.
        switch (mPresenter.getPlayer()) {
            case SPOTIFY:
                player = 2;
                break;
            case PANDORA:
                player = 1;
                break;
            default:
                player = 0;
        }
        mPlayerSelection.setPlayer(player);
        mVideoSelection.setVideo(mPresenter.getVideoPlayer().ordinal());

        // Coming from an exercise, trainer and orientation are dimmed to 40 percent opacity and
        // made unclickable, and the warmup and cooldown rows are removed instead of filled.
        if(mIsFromExercise){
            mTrainerSelection.setAlpha(0.4f);
            mTrainerSelection.disable();

            mOrientationView.setAlpha(0.4f);
            mOrientationView.disable();

            mCooldownSwitch.setVisibility(View.GONE);
            mWarmupSwitch.setVisibility(View.GONE);

            mWarmupText.setVisibility(View.GONE);
            mCooldownText.setVisibility(View.GONE);
        }else {
            mCooldownSwitch.setChecked(mPresenter.getShowCooldown());
            mWarmupSwitch.setChecked(mPresenter.getShowWarmup());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both supported hosts go into the same field; any other context leaves mActivity null,
        // and getComponent then builds a component.
        if (context instanceof SettingsActivity) {
            mActivity = (SettingsActivity) context;
        } else if (context instanceof WorkoutActivity) {
            mActivity = (WorkoutActivity) context;
        }
    }

    public SettingsComponent getComponent() {
        // A plain host (the main screen's settings tab) has no settings component: one is built.
        return mActivity != null ? mActivity.getSettingsComponent() : DaggerSettingsComponent.builder()
                .workoutAppComponent(WorkoutApplication.getInstance().getWorkoutAppComponent())
                .settingsModule(new SettingsModule(getActivity())).build();
    }

    //Private Methods
    private void setLightTheme() {
        // Recolors the plain labels with mBlack; the seek bar and trainer views recolor their own
        // text.
        mOrientationTitle.setTextColor(mBlack);
        mVoiceoverAudio.setLightTheme();
        mTrainerSelection.setLightTheme();
        mVideoSelection.setLightTheme();
        mCooldownText.setTextColor(mBlack);
        mWarmupText.setTextColor(mBlack);
    }

    private void setListeners() {
        // Each change goes straight to the presenter; TwoStateSwitch delivers it about 100 ms
        // after the toggle.
        mOrientationView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.setOrientationLandscape(isChecked);
            }
        });
        mPlayerSelection.setListener(this);
        mVideoSelection.setListener(this);
        mVoiceoverAudio.setProgressChangedListener(new SeekbarView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(float progress) {
                // Converts the percentage back to a fraction, so 75 becomes 0.75.
                mPresenter.setVoiceoverVolume(progress/100f);
            }


          @Override
          public void onCheckedChanged(boolean isChecked) {
            mPresenter.setVoiceoverOn(isChecked);
          }
        });
        mTrainerSelection.setListener(this);
       mCooldownSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.setShowCooldown(isChecked);
            }
        });
        mWarmupSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.setShowWarmup(isChecked);
            }
        });
    }

    public void setSampleAudioListener(SampleAudioListener listener) {
        mAudioListener = listener;
    }

    @Override
    public void onPlayerSelected(PlayerSelectionView.Player player) {
        switch (player) {
            case PANDORA:
                launchApp("com.pandora.android");
                break;
            case SPOTIFY:
                launchApp("com.spotify.music");
                break;
            default:
                try {
                    startActivity(new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER));
                } catch (ActivityNotFoundException e) {
                    // No music app on the device: the choice is kept all the same.
                }
        }
        mPresenter.setPlayer(player);
    }

    private void launchApp(String packageName) {
        // Tries the installed app's launch intent first, then the store page in the market app,
        // then the same page over https. A null launch intent is turned into NameNotFoundException
        // so that a missing app takes the same store path.
        PackageManager pm = getContext().getPackageManager();
        try {
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            if (launchIntent == null) {
                throw new PackageManager.NameNotFoundException();
            }
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            getContext().startActivity(launchIntent);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    @Override
    public void onTrainerSelected(int trainer) {
        // The loading callback fires before the trainer is saved and the sample is requested; a
        // null listener skips it and is still passed on to playSampleAudio.
        Log.e("TRAINER SELECTED", String.valueOf(trainer));
        if(mAudioListener != null) {
            mAudioListener.onSampleAudioLoading();
        }
        mPresenter.setTrainer(trainer);
        mPresenter.playSampleAudio(trainer, mAudioListener);
    }

    @Override
    public void onVideoSelected(VideoSelectionView.VideoPlayer player) {
        mPresenter.setVideoPlayer(player);
    }

  @Override
  public void setUpdatePreview() {
    // Only a workout host has a preview to refresh; inside SettingsActivity nothing happens.
    if (mActivity instanceof WorkoutActivity){
      ((WorkoutActivity)mActivity).updatePreview();
    }
  }
    @Override
    public void showHideWarmUpCooldown(boolean showWarmUp, boolean showCoolDown){
        // Exercise mode wins over the presenter: the rows stay hidden there even when showWarmUp
        // or showCoolDown is true.
        if(showWarmUp && !mIsFromExercise) {
            mWarmupSwitch.setVisibility(View.VISIBLE);
            mWarmupText.setVisibility(View.VISIBLE);
        }else{
            mWarmupSwitch.setVisibility(View.GONE);
            mWarmupText.setVisibility(View.GONE);
        }

        if(showCoolDown && !mIsFromExercise) {
            mCooldownSwitch.setVisibility(View.VISIBLE);
            mCooldownText.setVisibility(View.VISIBLE);
        }else{
            mCooldownSwitch.setVisibility(View.GONE);
            mCooldownText.setVisibility(View.GONE);
        }
    }

    /**
     * onSampleAudioLoading is called from this class; onSampleAudioReady is not called here.
     */
    public interface SampleAudioListener {
        void onSampleAudioReady();
        void onSampleAudioLoading();
    }
}
