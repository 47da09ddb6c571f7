package com.obtenex.suspension_trainer.ui.screens.settings.fragment;

import com.obtenex.suspension_trainer.base.MvpPresenter;

public interface SettingsFragmentContract {

    interface View {

        /**
         * Called when a change alters the workout's exercises (warm-up or cool-down).
         */
        void setUpdatePreview();

        void showHideWarmUpCooldown(boolean showWarmUp, boolean showCoolDown);
    }

    interface Presenter extends MvpPresenter<SettingsFragmentContract.View> {

        boolean getOrientationLandscape();

        void setOrientationLandscape(boolean isLandscape);

        /**
         * The voice-over volume as a fraction from 0 to 1.
         */
        float getVoiceoverVolume();

        void setVoiceoverVolume(float volume);

        boolean getVoiceoverOn();

        void setVoiceoverOn(boolean isOn);

        /**
         * The trainer number, 1 to 3.
         */
        int getTrainer();

        void setTrainer(int trainer);

        PlayerSelectionView.Player getPlayer();

        void setPlayer(PlayerSelectionView.Player player);

        boolean getShowWarmup();

        void setShowWarmup(boolean showWarmup);

        boolean getShowCooldown();

        void setShowCooldown(boolean showCooldown);

        VideoSelectionView.VideoPlayer getVideoPlayer();

        void setVideoPlayer(VideoSelectionView.VideoPlayer player);

        /**
         * Answers through showHideWarmUpCooldown.
         */
        void getHasWarmupCooldown();

        /**
         * Plays the trainer's sample; the listener, when there is one, hears when it starts.
         */
        void playSampleAudio(int trainer, SettingsFragment.SampleAudioListener listener);
    }
}
