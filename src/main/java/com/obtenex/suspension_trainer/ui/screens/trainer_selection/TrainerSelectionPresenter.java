package com.obtenex.suspension_trainer.ui.screens.trainer_selection;

import android.media.MediaPlayer;

import com.obtenex.suspension_trainer.base.BaseDataPresenter;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.Data;
import com.obtenex.suspension_trainer.data.model.Trainer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Presenter of the trainer selection: the trainers and the background image of the app data, a
 * trainer's sample, and the chosen trainer stored as the workouts' voice.
 */
public class TrainerSelectionPresenter extends BaseDataPresenter<TrainerSelectionContract.View>
        implements TrainerSelectionContract.Presenter {

    /**
     * The sample playing now; released when it ends, fails or another starts.
     */
    private MediaPlayer mSamplePlayer;

    @Inject
    public TrainerSelectionPresenter(DataManager dataManager) {
        super(dataManager);
    }

    /**
     * The app data's trainers in order; empty before the app data is stored.
     */
    public List<Trainer> getTrainers() {
        return getDataManager().isAppDataPersisted()
                ? getDataManager().getWorkoutAppData().getWorkoutApp().getTrainers()
                : new ArrayList<>();
    }

    @Override
    public String getBackground() {
        Data.OnboardingMaterial material = getDataManager().isAppDataPersisted()
                ? getDataManager().getWorkoutAppData().getWorkoutApp().getOnboardingMaterial()
                : null;
        return material != null ? material.getBackgroundImageUrl() : null;
    }

    @Override
    public void playSampleAudio(int id) {
        String url = null;
        for (Trainer trainer : getTrainers()) {
            if (trainer.getId() == id) {
                url = trainer.getSampleAudioUrl();
            }
        }
        releaseSamplePlayer();
        if (url == null) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mSamplePlayer = player;
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> releaseSamplePlayer());
        player.setOnErrorListener((mp, what, extra) -> {
            releaseSamplePlayer();
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            releaseSamplePlayer();
        }
    }

    @Override
    public void selectVoice(int position) {
        // Positions count the trainers from 1, in the order of the app data.
        getDataManager().setPrefSettingsTrainer(getTrainers().get(position - 1).getId());
        releaseSamplePlayer();
    }

    @Override
    public void detachView() {
        releaseSamplePlayer();
        super.detachView();
    }

    private void releaseSamplePlayer() {
        if (mSamplePlayer != null) {
            mSamplePlayer.release();
            mSamplePlayer = null;
        }
    }
}
