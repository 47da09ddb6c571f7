/*
 * Runs the exercise screens of one stored workout under Robolectric. setUp stores the program,
 * trainer audio and workout through the data manager, and records every media source handed to a
 * player. Tests start ExerciseActivity and wait in real time until its media are cached. They then
 * advance the main looper's clock with runUntil so countdowns and audio move on, and check titles,
 * fragments, played phrases and results. Rest screens the exercise screen asks for are built by
 * hand, run to their end and answered through rest(). The video tests reuse loadWorkout, runUntil,
 * startExercise and click.
 */
package com.obtenex.suspension_trainer.exercise;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtenex.suspension_trainer.Host;
import com.obtenex.suspension_trainer.HostTestRunner;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.ui.screens.exercise.ExerciseActivity;
import com.obtenex.suspension_trainer.ui.screens.exercise.fragment.TapExerciseFragment;
import com.obtenex.suspension_trainer.ui.screens.exercise.fragment.TimedExerciseFragment;
import com.obtenex.suspension_trainer.ui.screens.exercise.info_landscape.InfoLandscapeActivity;
import com.obtenex.suspension_trainer.ui.screens.exercise.rest.RestActivity;
import com.obtenex.suspension_trainer.ui.screens.settings.SettingsActivity;
import com.obtenex.suspension_trainer.ui.screens.workout.WorkoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exercise flow on workout 101 of the first program without warm-up and
 * cool-down: two sets of Suspended Row (reps, rest 20 s), Suspended Squat (30 s, rest 15 s) and
 * Lunge (reps on each side), in trainer 1's voice.
 */
@RunWith(HostTestRunner.class)
public class ExerciseFlowTest {

    /**
     * Each data source given to a media player since setUp, filled by the provider below and
     * searched by played().
     */
    private final List<DataSource> mPlayed = new ArrayList<>();
    /**
     * The data manager that loadWorkout filled, used to look up phrase URLs and to check stored
     * progress.
     */
    private DataManager mDataManager;

    @Before
    public void setUp() {
        // Only called here; the returned server is not kept.
        Host.server();
        // Every player's source is recorded. Each is given a 200 ms duration and no preparation
        // delay, so phrases complete within a few looper steps.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            mPlayed.add(source);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
        // Week 0, card 0 is the workout the class comment describes.
        mDataManager = loadWorkout(0, 0);
    }

    /**
     * Stores what the loading screen stores for the first program's workout at the week and card.
     */
    static DataManager loadWorkout(int week, int card) {
        DataManager dataManager = Host.dataManager();
        // Each get call's blockingFirst waits for the server's answer before it is saved, so all
        // data is in place when this returns.
        dataManager.saveWorkoutAppData(dataManager.getData(false).blockingFirst());
        dataManager.setCurrentTrainingProgramId(1);
        dataManager.saveLevels(1, dataManager.getLevelsCollection("training_programs", 1).blockingFirst());
        // Trainer 1 is chosen, matching the trainer audio saved on the next line.
        dataManager.setPrefSettingsTrainer(1);
        dataManager.saveTrainerAudio(1, dataManager.getAudio(1, 1).blockingFirst());
        dataManager.saveWorkouts(1, dataManager.getWorkoutsCollection("training_programs", 1).blockingFirst());
        dataManager.saveExercises(1, dataManager.getExercisesCollection("training_programs", 1).blockingFirst());
        // With warm-up and cool-down off, only the workout's own set screens remain; tests that
        // need the cool-down switch it back on.
        dataManager.setPrefSettingsWarmup(false);
        dataManager.setPrefSettingsCooldown(false);
        dataManager.initializeCurrentExerciseCompletionMap();
        // The chosen week and card are applied last, after everything they refer to has been
        // saved.
        dataManager.setCurrentWorkout(week, card);
        return dataManager;
    }

    /**
     * Advances the main looper's clock 100 ms at a time until the condition holds, for at most
     * 1500 steps, which is 150 s of looper time. The condition is checked before each step, so a
     * condition that already holds costs no idling. One that never holds fails with "Timed out
     * waiting".
     */
    static void runUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("Timed out waiting", condition.getAsBoolean());
    }

    /**
     * Starts the exercise screen and waits, in real time as the files download, until its media
     * are cached.
     */
    static ExerciseActivity startExercise(Intent intent) {
        // Unlike runUntil, the media wait uses the wall clock, since looper time does not move the
        // downloads along.
        ExerciseActivity activity = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
        waitForMedia(activity);
        return activity;
    }

    /**
     * The loading view turning GONE marks caching as done. Each pass hands Host.waitFor a
     * condition that always holds and then sleeps 20 ms. After 30 s of wall time the final assert
     * fails.
     */
    private static void waitForMedia(ExerciseActivity activity) {
        long end = System.currentTimeMillis() + 30000;
        while (activity.findViewById(R.id.exercise_loading).getVisibility() != View.GONE
                && System.currentTimeMillis() < end) {
            Host.waitFor(() -> true);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        assertEquals(View.GONE, activity.findViewById(R.id.exercise_loading).getVisibility());
    }

    /**
     * Whether a player was given the file, cached or not.
     */
    private boolean played(String url) {
        // A cached file can reach the player under its proxy URL, so both forms of the address are
        // checked.
        return mPlayed.contains(DataSource.toDataSource(url))
                || mPlayed.contains(DataSource.toDataSource(mDataManager.getProxyUrl(url)));
    }

    /**
     * Taps the view and lets the looper run, as ButterKnife takes the next tap only after that.
     */
    static void click(Activity activity, int id) {
        // The decor view holds the whole window, so an id anywhere in the activity is found.
        click(activity.getWindow().getDecorView(), id);
    }

    /**
     * Taking a root view lets a control inside a RecyclerView row be clicked in place.
     */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment current(ExerciseActivity activity) {
        // The fragment now in the exercise container, or null while none is attached.
        return activity.getSupportFragmentManager().findFragmentById(R.id.exercise_view);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown also requires every ancestor to be visible; a view that is missing counts as not
        // shown.
        return view != null && view.isShown();
    }

    /**
     * Runs the rest screen the exercise screen asked for until it closes, and hands its result back.
     */
    private static void rest(ExerciseActivity activity, int position, int next) {
        // The rest request must carry the finished exercise's position and the next one's. After
        // the first row set both are 0.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra("exercisePosition", -1));
        assertEquals(next, intent.getIntExtra("nextExercisePosition", -1));
        RestActivity rest = Robolectric.buildActivity(RestActivity.class, intent).setup().get();
        // The rest screen closes itself when its countdown ends, so looper time runs until then.
        runUntil(rest::isFinishing);
        // The exercise screen is answered with RESULT_CANCELED and no data, and the tests expect
        // it to go on to the next set from that answer.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void workoutRunsFromTheWorkoutScreenThroughBothExercisesWithRestsAndFinishesOk() {
        // Starting from the workout screen checks the intent it builds, and startExercise is given
        // exactly that intent.
        WorkoutActivity workout = Robolectric.buildActivity(WorkoutActivity.class).setup().get();
        click(workout, R.id.workout_start);
        ExerciseActivity activity = startExercise(shadowOf(workout).getNextStartedActivityForResult().intent);

        // Set 1 of 2: the first exercise is announced, counted down, and done by tapping Done.
        assertTrue(current(activity) instanceof TapExerciseFragment);
        // Four set screens: two row sets, the squat and the lunge.
        assertEquals("1/4", text(activity, R.id.toolbar_title));
        assertEquals("Set 1 of 2", text(activity, R.id.exercise_set));
        // Waiting for Done gives the announcement and countdown time to play before those phrases
        // are checked.
        runUntil(() -> shown(activity, R.id.exercise_tap_done_button));
        assertEquals("10", text(activity, R.id.exercise_tap_number_reps));
        assertTrue(played(mDataManager.getPhraseAudioUrl("first_exercise")));
        assertTrue(played(mDataManager.getPhraseAudioUrl("countdown_3")));
        assertTrue(played(mDataManager.getPhraseAudioUrl("go")));
        // The reps phrase plays later than go, so it is waited for instead of checked at once.
        runUntil(() -> played(mDataManager.getPhraseAudioUrl("reps")));
        click(activity, R.id.exercise_tap_done_button);
        rest(activity, 0, 0);

        // Set 2 of 2 after the rest, announced as the next exercise.
        runUntil(() -> shown(activity, R.id.exercise_tap_done_button));
        assertEquals("2/4", text(activity, R.id.toolbar_title));
        assertTrue(played(mDataManager.getPhraseAudioUrl("next_exercise")));
        click(activity, R.id.exercise_tap_done_button);
        // Second row set done: the rest leads from position 0 to the squat at 1.
        rest(activity, 0, 1);

        // The timed exercise counts its 30 seconds down and moves on by itself.
        assertTrue(current(activity) instanceof TimedExerciseFragment);
        runUntil(() -> "30".equals(text(activity, R.id.exercise_time_remaining)));
        // No tap is needed here: after counting down from 30, the timed fragment asks for the rest
        // screen itself.
        runUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        rest(activity, 1, 2);

        // The last exercise is announced as such and its Done finishes the workout.
        runUntil(() -> shown(activity, R.id.exercise_tap_done_button));
        assertEquals("4/4", text(activity, R.id.toolbar_title));
        assertTrue(played(mDataManager.getPhraseAudioUrl("last_exercise")));
        // On the last screen, Done carries the finish label.
        assertEquals(activity.getString(R.string.finish_workout), text(activity, R.id.exercise_tap_done_button));
        assertEquals("16", text(activity, R.id.exercise_tap_number_reps));
        click(activity, R.id.exercise_tap_done_button);

        // The last Done ends the screen at once, with no rest request and no extra waiting.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(mDataManager.isCurrentExerciseCompleted(0, 1));
        assertTrue(mDataManager.isCurrentExerciseCompleted(1, 3));
        assertTrue(mDataManager.isCurrentExerciseCompleted(2, 4));
        assertNull(mDataManager.getExerciseAudioListener());
    }

    @Test
    public void setWithoutRestGoesStraightToTheNextExercise() {
        // Lunge (set 4) has no rest; the cool-down's 15 seconds follow it and end the workout.
        mDataManager.setPrefSettingsCooldown(true);
        // Position 3 is the lunge screen, the fourth of five once the cool-down is on.
        ExerciseActivity activity = startExercise(ExerciseActivity.getNewIntent(RuntimeEnvironment.getApplication(), 3));
        runUntil(() -> shown(activity, R.id.exercise_tap_done_button));
        click(activity, R.id.exercise_tap_done_button);

        // Reaching 5/5 with no rest request shows the lunge led straight into the cool-down.
        runUntil(() -> "5/5".equals(text(activity, R.id.toolbar_title)));
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        // runUntil allows far more looper time than the cool-down's countdown needs.
        runUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aTimedSetOnEachSideSaysSwitchOnceThoughPausedAfterItsMiddle() {
        // Collects every player created so their states can be read at each step; the
        // copy-on-write list can be iterated while players are being added.
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String switchSides = mDataManager.getPhraseAudioUrl("switch_sides");
        int[] plays = {0};
        boolean[] playing = {false};
        // Counts each start of the switch-sides phrase. A step where some player is STARTED on it,
        // under the plain or proxy URL, adds one if the previous sample had none. It always
        // returns true, so it can lead a runUntil condition and still be sampled on every step.
        // With 200 ms clips and 100 ms steps, a started clip spans at least one sample.
        BooleanSupplier countSwitchPlays = () -> {
            boolean now = false;
            for (ShadowMediaPlayer player : players) {
                now |= player.getState() == ShadowMediaPlayer.State.STARTED
                        && (player.getDataSource().equals(DataSource.toDataSource(switchSides))
                        || player.getDataSource().equals(DataSource.toDataSource(mDataManager.getProxyUrl(switchSides))));
            }
            // Only the rise from not playing to playing counts, so a clip still playing at the
            // next sample is not counted twice.
            plays[0] += now && !playing[0] ? 1 : 0;
            playing[0] = now;
            return true;
        };

        // The cool-down: 15 seconds on each side.
        mDataManager.setPrefSettingsCooldown(true);
        // Position 4 is the cool-down, the screen after the lunge.
        ExerciseActivity activity = startExercise(ExerciseActivity.getNewIntent(RuntimeEnvironment.getApplication(), 4));
        // A display's frames come in real time, so the timer runs in looper time.
        ShadowChoreographer.setPaused(true);
        // By the time 12 shows, the switch has been said once, so the pause below falls after the
        // middle.
        runUntil(() -> countSwitchPlays.getAsBoolean() && "12".equals(text(activity, R.id.exercise_time_remaining)));
        assertEquals(1, plays[0]);
        // Two seconds of looper time pass while paused, then the screen resumes; the switch must
        // not be said again before it finishes.
        click(activity, R.id.exercise_pause_button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(activity, R.id.exercise_pause_button);
        runUntil(() -> countSwitchPlays.getAsBoolean() && activity.isFinishing());
        assertEquals(1, plays[0]);
    }

    @Test
    public void aTrainerChosenInTheToolbarsSettingsSpeaksOnReturn() {
        ExerciseActivity activity = startExercise(ExerciseActivity.getNewIntent(RuntimeEnvironment.getApplication(), 0));
        // The toolbar's settings control starts the settings screen for a result.
        click(activity, R.id.toolbar_settings);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());

        // What the settings screen and its loading screen store for another trainer.
        mDataManager.saveTrainerAudio(2, mDataManager.getAudio(1, 2).blockingFirst());
        mDataManager.setPrefSettingsTrainer(2);
        // An OK answer makes the exercise screen load its media again; the loading view stays up
        // until the new trainer's files are cached.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exercise_loading).getVisibility());
        waitForMedia(activity);
        // The go phrase's URL is looked up after trainer 2 was chosen, and that file is cached
        // once loading ends.
        assertTrue(mDataManager.isAudioCached(mDataManager.getPhraseAudioUrl("go")));
    }

    @Test
    public void restCountsDownWithItsAudioPausesResumesAndSkips() {
        // The rest after position 0 that leads to position 1, a 20 s rest.
        RestActivity rest = Robolectric.buildActivity(RestActivity.class,
                RestActivity.getNewIntent(RuntimeEnvironment.getApplication(), 0, 1)).setup().get();
        assertEquals("00:20", text(rest, R.id.rest_timer));

        // By 00:15 the rest, up-next and next exercise name phrases have had time to play.
        runUntil(() -> "00:15".equals(text(rest, R.id.rest_timer)));
        assertTrue(played(mDataManager.getPhraseAudioUrl("rest")));
        assertTrue(played(mDataManager.getPhraseAudioUrl("up_next")));
        assertTrue(played(mDataManager.getExerciseNameAudio(3)));

        click(rest, R.id.rest_pause_button);
        // Five seconds of looper time while paused leave the timer at 00:15 and the screen open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:15", text(rest, R.id.rest_timer));
        assertFalse(rest.isFinishing());

        click(rest, R.id.rest_pause_button);
        runUntil(() -> "00:12".equals(text(rest, R.id.rest_timer)));
        // Tapping the up-next animation skips the rest of the countdown and closes the screen at
        // once.
        click(rest, R.id.rest_up_next_animation);
        assertTrue(rest.isFinishing());
    }

    @Test
    public void restWithoutRestTimeClosesAtOnceSayingNothing() {
        // Lunge (position 2) has no rest after it.
        RestActivity rest = Robolectric.buildActivity(RestActivity.class,
                RestActivity.getNewIntent(RuntimeEnvironment.getApplication(), 2, 2)).setup().get();
        // The screen finishes with no countdown, and the rest phrase was never given to a player.
        runUntil(rest::isFinishing);
        assertFalse(played(mDataManager.getPhraseAudioUrl("rest")));
    }

    @Test
    public void infoDrawerAndLandscapeInfoShowTheExercisesPages() {
        ExerciseActivity activity = startExercise(ExerciseActivity.getNewIntent(RuntimeEnvironment.getApplication(), 0));
        // The single-exercise list holds one row, and the views below are read from that row.
        RecyclerView list = activity.findViewById(R.id.exercise_list_single);
        runUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Suspended Row", ((TextView) row.findViewById(R.id.exercise_directive)).getText().toString());

        // The tab is clicked inside the row itself, and it opens that row's drawer.
        click(row, R.id.info_drawer_tab);
        assertEquals(View.VISIBLE, row.findViewById(R.id.info_drawer).getVisibility());
        assertEquals(3, ((ViewPager) row.findViewById(R.id.info_pager)).getAdapter().getCount());

        // The landscape info screen, opened directly, has the same three pages; it shows the info
        // title and hides the quit and settings controls.
        InfoLandscapeActivity info = Robolectric.buildActivity(InfoLandscapeActivity.class,
                InfoLandscapeActivity.getNewIntent(activity, 1)).setup().get();
        assertEquals(3, ((ViewPager) info.findViewById(R.id.info_pager)).getAdapter().getCount());
        assertEquals(info.getString(R.string.info), text(info, R.id.toolbar_title));
        assertFalse(shown(info, R.id.toolbar_quit));
        assertFalse(shown(info, R.id.toolbar_settings));
    }

    @Test
    public void previousAndNextMoveOneSetScreenAtATime() {
        ExerciseActivity activity = startExercise(ExerciseActivity.getNewIntent(RuntimeEnvironment.getApplication(), 0));
        // The first screen has no previous arrow.
        assertFalse(shown(activity, R.id.exercise_left_arrow));

        click(activity, R.id.exercise_right_arrow);
        runUntil(() -> "2/4".equals(text(activity, R.id.toolbar_title)));
        assertEquals("Set 2 of 2", text(activity, R.id.exercise_set));
        click(activity, R.id.exercise_right_arrow);
        runUntil(() -> "3/4".equals(text(activity, R.id.toolbar_title)));
        assertTrue(current(activity) instanceof TimedExerciseFragment);
        // The timed squat screen shows no set label.
        assertFalse(shown(activity, R.id.exercise_set));
        click(activity, R.id.exercise_left_arrow);
        runUntil(() -> "2/4".equals(text(activity, R.id.toolbar_title)));
        assertTrue(current(activity) instanceof TapExerciseFragment);
    }

    @Test
    public void quitOverlayOpensClosesAndQuitsWithOk() {
        ExerciseActivity activity = startExercise(ExerciseActivity.getNewIntent(RuntimeEnvironment.getApplication(), 0));
        // Back toggles the quit overlay: the first press opens it and the second closes it without
        // leaving.
        activity.onBackPressed();
        assertTrue(shown(activity, R.id.quit_overlay));
        activity.onBackPressed();
        assertFalse(shown(activity, R.id.quit_overlay));
        click(activity, R.id.toolbar_quit);
        assertTrue(shown(activity, R.id.quit_overlay));
        // Return only closes the overlay, and the screen stays open.
        click(activity, R.id.quit_return);
        assertFalse(shown(activity, R.id.quit_overlay));
        assertFalse(activity.isFinishing());

        click(activity, R.id.toolbar_quit);
        // Home quits with OK partway through the workout and clears the audio listener.
        click(activity, R.id.quit_home);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(mDataManager.getExerciseAudioListener());
    }

    @Test
    public void landscapeWaitsForTheTurnShowsTheExerciseFullScreenAndItsFinishMarksTheLast() {
        // With landscape preferred, the screen requests landscape and shows no exercise until the
        // configuration actually turns.
        mDataManager.setPrefSettingsLandscape(true);
        // The controller is kept so a configuration change can be sent to this same activity.
        ActivityController<ExerciseActivity> controller = Robolectric.buildActivity(ExerciseActivity.class,
                ExerciseActivity.getNewIntent(RuntimeEnvironment.getApplication(), 3)).setup();
        ExerciseActivity activity = controller.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(current(activity));

        // The qualifiers and a copied configuration set to landscape are applied through the
        // controller, as a rotation would be.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        // Media and the exercise fragment are waited for after the turn.
        waitForMedia(activity);
        runUntil(() -> current(activity) != null && current(activity).getView() != null);
        assertEquals("Lunge", text(activity, R.id.exercise_name));
        // In landscape the rep count and its unit share the directive line.
        assertEquals("16 reps", text(activity, R.id.exercise_directive));

        runUntil(() -> shown(activity, R.id.exercise_tap_finish_button));
        // The landscape layout has its own finish button; on the last set it ends the workout and
        // marks the lunge complete.
        click(activity, R.id.exercise_tap_finish_button);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(mDataManager.isCurrentExerciseCompleted(2, 4));
    }

    @Test
    public void emptyWorkoutEndsWithItsMessage() {
        // The test expects week 9, card 0 to hold no exercises.
        mDataManager.setCurrentWorkout(9, 0);
        ExerciseActivity activity = Robolectric.buildActivity(ExerciseActivity.class,
                ExerciseActivity.getNewIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        // No media wait here: the screen finishes by itself with the error toast, and its result
        // is still OK.
        Host.waitFor(activity::isFinishing);
        assertEquals("There was an error loading workout, please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
