package com.obtenex.suspension_trainer.ui.screens.settings.fragment;

import com.obtenex.suspension_trainer.base.BaseDataPresenter;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.ExerciseGroup;
import com.obtenex.suspension_trainer.data.model.Workout;

import com.obtenex.suspension_trainer.utils.TrainerSamplePlayer;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Presenter of the settings: every value is stored through the DataManager and read back from it,
 * a warm-up or cool-down change asks the host to update its workout preview, and a trainer's
 * sample is played from the app data's trainers.
 */
public class SettingsFragmentPresenter extends BaseDataPresenter<SettingsFragmentContract.View>
        implements SettingsFragmentContract.Presenter {

    /**
     * The sample playing now; released when it ends, fails or another starts.
     */
    private final TrainerSamplePlayer mSamplePlayer = new TrainerSamplePlayer();

    @Inject
    public SettingsFragmentPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public boolean getOrientationLandscape() {
        return getDataManager().getPrefSettingsLandscape();
    }

    @Override
    public void setOrientationLandscape(boolean isLandscape) {
        getDataManager().setPrefSettingsLandscape(isLandscape);
    }

    @Override
    public float getVoiceoverVolume() {
        return getDataManager().getPrefSettingsVoiceoverVolume();
    }

    @Override
    public void setVoiceoverVolume(float volume) {
        getDataManager().setPrefSettingsVoiceoverVolume(volume);
    }

    @Override
    public boolean getVoiceoverOn() {
        return getDataManager().getPrefSettingsVoiceoverOn();
    }

    @Override
    public void setVoiceoverOn(boolean isOn) {
        getDataManager().setPrefSettingsVoiceoverOn(isOn);
    }

    @Override
    public int getTrainer() {
        // The first trainer is shown while none is chosen, since the view needs one of 1 to 3.
        int trainer = getDataManager().getPrefSettingsTrainer();
        return trainer != 0 ? trainer : 1;
    }

    @Override
    public void setTrainer(int trainer) {
        getDataManager().setPrefSettingsTrainer(trainer);
    }

    @Override
    public PlayerSelectionView.Player getPlayer() {
        String player = getDataManager().getPrefSettingsPlayer();
        return player != null ? PlayerSelectionView.Player.valueOf(player) : PlayerSelectionView.Player.DEFAULT;
    }

    @Override
    public void setPlayer(PlayerSelectionView.Player player) {
        getDataManager().setPrefSettingsPlayer(player.name());
    }

    @Override
    public boolean getShowWarmup() {
        return getDataManager().getPrefSettingsWarmup();
    }

    @Override
    public void setShowWarmup(boolean showWarmup) {
        getDataManager().setPrefSettingsWarmup(showWarmup);
        getMvpView().setUpdatePreview();
    }

    @Override
    public boolean getShowCooldown() {
        return getDataManager().getPrefSettingsCooldown();
    }

    @Override
    public void setShowCooldown(boolean showCooldown) {
        getDataManager().setPrefSettingsCooldown(showCooldown);
        getMvpView().setUpdatePreview();
    }

    @Override
    public VideoSelectionView.VideoPlayer getVideoPlayer() {
        String player = getDataManager().getPrefSettingsVideoPlayer();
        return player != null ? VideoSelectionView.VideoPlayer.valueOf(player) : VideoSelectionView.VideoPlayer.DOWNLOAD;
    }

    @Override
    public void setVideoPlayer(VideoSelectionView.VideoPlayer player) {
        getDataManager().setPrefSettingsVideoPlayer(player.name());
    }

    @Override
    public void getHasWarmupCooldown() {
        // The rows show for the parts the current workout has; with no current workout the
        // choices apply to every workout, so both show.
        Workout workout = getDataManager().getCurrentWorkout();
        getMvpView().showHideWarmUpCooldown(
                workout == null || workout.hasGroup(ExerciseGroup.GroupType.WARM_UP),
                workout == null || workout.hasGroup(ExerciseGroup.GroupType.COOL_DOWN));
    }

    @Override
    public void playSampleAudio(int trainer, SettingsFragment.SampleAudioListener listener) {
        mSamplePlayer.play(getDataManager().isAppDataPersisted()
                        ? getDataManager().getWorkoutAppData().getWorkoutApp().getTrainers()
                        : new ArrayList<>(), trainer,
                listener != null ? listener::onSampleAudioReady : null);
    }

    @Override
    public void detachView() {
        mSamplePlayer.release();
        super.detachView();
    }
}
