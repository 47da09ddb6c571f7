/*
 * Tests of TrainerSelectionActivity started through its getNewIntent factory with the download
 * flag on or off. Before each test, setUp records played media and seeds workout data through
 * WorkoutTest, then reads the trainer list that the screen's rows are checked against. Picking a
 * trainer must store that trainer's id and start the loading screen with extras that follow the
 * flag. The play button must hand exactly that trainer's sample to a MediaPlayer.
 */
package com.obtenex.suspension_trainer.settings;

import android.content.Intent;
import android.widget.TextView;

import com.obtenex.suspension_trainer.Host;
import com.obtenex.suspension_trainer.HostTestRunner;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.model.Trainer;
import com.obtenex.suspension_trainer.ui.screens.bottle.BottleActivity;
import com.obtenex.suspension_trainer.ui.screens.trainer_selection.TrainerSelectionActivity;
import com.obtenex.suspension_trainer.workout.WorkoutTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trainer selection, from its own intent factory.
 */
@RunWith(HostTestRunner.class)
public class TrainerSelectionTest {

    /**
     * In app-data order: the rows named trainer_two and trainer_three correspond to indices 1 and
     * 2.
     */
    private List<Trainer> mTrainers;

    @Before
    public void setUp() {
        WorkoutTest.recordPlayedMedia();
        WorkoutTest.prepareWorkout(false);
        mTrainers = Host.dataManager().getWorkoutAppData().getWorkoutApp().getTrainers();
    }

    @Test
    public void choosingATrainerStoresTheVoiceAndOpensTheLoadingScreenWithTheDownloadOrWorkoutFlag() {
        TrainerSelectionActivity activity = open(true);
        TextView name = activity.findViewById(R.id.activity_trainer_selection_trainer_two)
                .findViewById(R.id.trainer_selection_name);
        // The second row's name comes from the second trainer in the app data.
        assertEquals(mTrainers.get(1).getName(), name.getText().toString());

        activity.findViewById(R.id.activity_trainer_selection_trainer_two).performClick();
        assertEquals(mTrainers.get(1).getId(), Host.dataManager().getPrefSettingsTrainer());
        Intent loading = shadowOf(activity).getNextStartedActivity();
        assertEquals(BottleActivity.class.getName(), loading.getComponent().getClassName());
        // Opened with the flag on, the loading screen is asked to download.
        assertTrue(loading.getBooleanExtra("is_download", false));

        activity = open(false);
        activity.findViewById(R.id.activity_trainer_selection_trainer_three).performClick();
        assertEquals(mTrainers.get(2).getId(), Host.dataManager().getPrefSettingsTrainer());
        loading = shadowOf(activity).getNextStartedActivity();
        assertEquals(BottleActivity.class.getName(), loading.getComponent().getClassName());
        assertFalse(loading.getBooleanExtra("is_download", false));
        // hasExtra together with a default of true shows the extra is set explicitly to false, not
        // merely absent.
        assertTrue(loading.hasExtra("loadingWorkout"));
        assertFalse(loading.getBooleanExtra("loadingWorkout", true));
    }

    @Test
    public void eachTrainersPlayButtonPlaysThatTrainersSample() {
        TrainerSelectionActivity activity = open(false);
        activity.findViewById(R.id.activity_trainer_selection_trainer_three)
                .findViewById(R.id.trainer_selection_play).performClick();
        Host.waitFor(() -> WorkoutTest.played(mTrainers.get(2).getSampleAudioUrl()));
        // A count of one shows the tap played the sample and nothing else, since setUp emptied the
        // shared list.
        assertEquals(1, WorkoutTest.playedCount());
    }

    private static TrainerSelectionActivity open(boolean isForDownload) {
        return Robolectric.buildActivity(TrainerSelectionActivity.class, TrainerSelectionActivity.getNewIntent(
                RuntimeEnvironment.getApplication(), isForDownload)).setup().get();
    }
}
