package com.obtenex.suspension_trainer.ui.screens.trainer_selection;

import com.obtenex.suspension_trainer.base.BaseDataPresenter;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.Data;
import com.obtenex.suspension_trainer.data.model.Trainer;
import com.obtenex.suspension_trainer.utils.TrainerSamplePlayer;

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
    private final TrainerSamplePlayer mSamplePlayer = new TrainerSamplePlayer();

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
        mSamplePlayer.play(getTrainers(), id, null);
    }

    @Override
    public void selectVoice(int position) {
        // Positions count the trainers from 1, in the order of the app data.
        getDataManager().setPrefSettingsTrainer(getTrainers().get(position - 1).getId());
        mSamplePlayer.release();
    }

    @Override
    public void detachView() {
        mSamplePlayer.release();
        super.detachView();
    }
}
