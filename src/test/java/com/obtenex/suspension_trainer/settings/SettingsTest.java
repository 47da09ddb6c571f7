/*
 * Tests of the settings screen in three hosts: a SettingsActivity opened from the exercise toolbar
 * or started directly, the panel embedded in the workout screen, and a SettingsFragment added to a
 * bare AppCompatActivity. Workout data is seeded with WorkoutTest's helpers, and played media is
 * recorded through its static list, which setUp clears first. Changes are checked by reading the
 * data manager's preferences and by starting a fresh activity that must show the stored values
 * again. Player and video choices are made with raw touch events, and switches are read only after
 * the main looper has run 200 ms of posted work.
 */
package com.obtenex.suspension_trainer.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtenex.suspension_trainer.Host;
import com.obtenex.suspension_trainer.HostTestRunner;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.ui.screens.bottle.BottleActivity;
import com.obtenex.suspension_trainer.ui.screens.exercise.ExerciseActivity;
import com.obtenex.suspension_trainer.ui.screens.settings.SettingsActivity;
import com.obtenex.suspension_trainer.ui.screens.settings.fragment.SettingsFragment;
import com.obtenex.suspension_trainer.ui.screens.workout.WorkoutActivity;
import com.obtenex.suspension_trainer.workout.WorkoutTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings: opened by the exercise screen's settings control, hosted by the workout
 * screen, and in a plain host as the main screen's tab.
 */
@RunWith(HostTestRunner.class)
public class SettingsTest {

    /**
     * Button order matches the stored player names DEFAULT, PANDORA and SPOTIFY, so index 2 is
     * Spotify.
     */
    private static final int[] PLAYERS = {R.id.player_selection_1, R.id.player_selection_2, R.id.player_selection_3};

    @Before
    public void setUp() {
        // Installs the media recorder and empties the shared static list, so sample playback
        // checked below comes only from this test.
        WorkoutTest.recordPlayedMedia();
    }

    @Test
    public void changesMadeInTheExercisesSettingsAreStoredAndShownAgainWhenTheScreenReopens() {
        WorkoutActivity workout = WorkoutTest.openWorkout(false);
        workout.findViewById(R.id.workout_start).performClick();
        ExerciseActivity exercise = Host.startNext(ExerciseActivity.class).get();
        exercise.findViewById(R.id.toolbar_settings).performClick();
        SettingsActivity settings = Host.startNext(SettingsActivity.class).get();

        // The voice-over volume is stored as a fraction of the bar's percent.
        ((SeekBar) settings.findViewById(R.id.seekbar_view_seekbar)).setProgress(60);
        // The bar reports percent and the preference stores a fraction: 60 becomes 0.6.
        assertEquals(0.6f, Host.dataManager().getPrefSettingsVoiceoverVolume(), 0.001f);
        touch(settings.findViewById(R.id.player_selection_3));
        assertEquals("SPOTIFY", Host.dataManager().getPrefSettingsPlayer());
        touch(settings.findViewById(R.id.video_selection_2));
        assertEquals("YOUTUBE", Host.dataManager().getPrefSettingsVideoPlayer());
        voiceover(settings).performClick();
        // The voice-over preference is read only after the main looper has run 200 ms of posted
        // work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(Host.dataManager().getPrefSettingsVoiceoverOn());
        // The toolbar's back arrow goes back.
        Toolbar toolbar = settings.findViewById(R.id.tool_bar);
        // The back arrow has no id of its own here, so every ImageButton child of the toolbar is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(settings.isFinishing());

        // A newly built screen must restore each stored value: bar at 60, the third player button
        // (index 2), the second video choice, and voice-over off.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(60, ((SeekBar) settings.findViewById(R.id.seekbar_view_seekbar)).getProgress());
        assertSelectedPlayer(settings, 2);
        assertTrue(settings.findViewById(R.id.video_selection_2).isSelected());
        assertFalse(voiceover(settings).isChecked());
    }

    @Test
    public void fromAnExerciseTrainerAndOrientationAreLockedAndWarmUpAndCoolDownHidden() {
        WorkoutTest.prepareWorkout(false);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View trainers = settings.findViewById(R.id.settings_trainer_selection_view);
        View orientation = settings.findViewById(R.id.settings_orientation);

        // Locked controls are dimmed to alpha 0.4 and stop taking clicks, rather than being hidden
        // like warm-up and cool-down.
        assertEquals(0.4f, trainers.getAlpha(), 0.001f);
        assertFalse(trainers.findViewById(R.id.settings_trainer_selection_2).isClickable());
        assertEquals(0.4f, orientation.getAlpha(), 0.001f);
        assertFalse(orientation.findViewById(R.id.two_state_switch).isClickable());
        for (int id : new int[]{R.id.settings_warmup_switch, R.id.settings_warmup_text,
                R.id.settings_cooldown_switch, R.id.settings_cooldown_text}) {
            assertEquals(View.GONE, settings.findViewById(id).getVisibility());
        }
    }

    @Test
    public void thePlayerChoiceMapsToItsButtonBothWays() {
        WorkoutTest.prepareWorkout(false);
        for (int index = 0; index < PLAYERS.length; index++) {
            // The device's own player is chosen though no music app answers its intent.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(index == 0);
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            touch(settings.findViewById(PLAYERS[index]));
            // Index 0, 1 and 2 store DEFAULT, PANDORA and SPOTIFY in turn.
            assertEquals(new String[]{"DEFAULT", "PANDORA", "SPOTIFY"}[index], Host.dataManager().getPrefSettingsPlayer());
            // A second fresh screen must show exactly that button selected, proving the mapping
            // from stored name back to button.
            assertSelectedPlayer(Robolectric.buildActivity(SettingsActivity.class).setup().get(), index);
        }
    }

    @Test
    public void inTheWorkoutScreenTheTrainerOrientationAndWarmUpChangeAndThePreviewFollows() {
        WorkoutActivity workout = WorkoutTest.openWorkout(false);
        DataManager dataManager = Host.dataManager();
        RecyclerView list = workout.findViewById(R.id.workout_exercise_list);
        workout.findViewById(R.id.workout_settings).performClick();
        // The settings open as a panel inside the workout screen rather than as a new activity.
        assertEquals(View.VISIBLE, workout.findViewById(R.id.workout_settings_container).getVisibility());

        workout.findViewById(R.id.settings_orientation).findViewById(R.id.two_state_switch).performClick();
        workout.findViewById(R.id.settings_warmup_switch).findViewById(R.id.two_state_switch).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(dataManager.getPrefSettingsLandscape());
        assertFalse(dataManager.getPrefSettingsWarmup());
        // Without the warm-up, the five preview rows (warm-up, three exercises, cool-down) drop to
        // four.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 4);

        // A trainer plays its sample; the new trainer's content is loaded once the settings close.
        workout.findViewById(R.id.settings_trainer_selection_2).performClick();
        // The second trainer button stores id 2, which belongs to the trainer at list index 1,
        // whose sample URL is read next.
        assertEquals(2, dataManager.getPrefSettingsTrainer());
        String sample = dataManager.getWorkoutAppData().getWorkoutApp().getTrainers().get(1).getSampleAudioUrl();
        Host.waitFor(() -> WorkoutTest.played(sample));
        // Back closes the panel first and triggers the reload of content for the changed trainer.
        workout.onBackPressed();
        assertEquals(View.GONE, workout.findViewById(R.id.workout_settings_container).getVisibility());
        Intent loading = shadowOf(workout).getNextStartedActivity();
        assertEquals(BottleActivity.class.getName(), loading.getComponent().getClassName());
        // The loading screen is told that a settings change started it.
        assertTrue(loading.getBooleanExtra("fromSettingsChange", false));
    }

    @Test
    public void aPlainHostAsTheMainScreensTabShowsTheLightSettingsAndStoresChanges() {
        WorkoutTest.prepareWorkout(false);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The arguments select the variant the main screen's tab uses, shown by the primary text
        // colour and the visible cool-down switch asserted below.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SettingsFragment.newInstance(false, false)).commitNow();

        assertEquals(host.getResources().getColor(R.color.text_primary),
                ((TextView) host.findViewById(R.id.settings_orientation_text)).getCurrentTextColor());
        assertEquals(View.VISIBLE, host.findViewById(R.id.settings_cooldown_switch).getVisibility());
        host.findViewById(R.id.settings_cooldown_switch).findViewById(R.id.two_state_switch).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(Host.dataManager().getPrefSettingsCooldown());
    }

    private static CompoundButton voiceover(Activity settings) {
        // The voice-over switch is the two-state switch nested in the seekbar view's switch
        // container.
        return settings.findViewById(R.id.seekbar_view_switch).findViewById(R.id.two_state_switch);
    }

    /**
     * Sends a press and a release at the same instant at point (0, 0), so a view that reacts to
     * raw touch events sees a tap without performClick.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Checks every button, so exactly the one at index is selected and the others are not.
     */
    private static void assertSelectedPlayer(Activity settings, int index) {
        for (int i = 0; i < PLAYERS.length; i++) {
            assertEquals(i == index, settings.findViewById(PLAYERS[i]).isSelected());
        }
    }
}
