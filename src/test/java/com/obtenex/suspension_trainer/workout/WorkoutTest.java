/*
 * Tests of the workout screen, plus static helpers the settings tests reuse: recording played
 * media, seeding a workout, and opening the workout through the loading screen. The helpers run in
 * order: recordPlayedMedia, then prepareWorkout, then openLoadedWorkout, with openWorkout
 * combining the last two. PLAYED is a static list shared across tests and classes, so every setUp
 * clears it before media is checked. The screen-size qualifier fixes the layout so that the
 * preview rows used here get bound.
 */
package com.obtenex.suspension_trainer.workout;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.Host;
import com.obtenex.suspension_trainer.HostTestRunner;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.ExerciseGroupExercise;
import com.obtenex.suspension_trainer.ui.screens.bottle.BottleActivity;
import com.obtenex.suspension_trainer.ui.screens.exercise.ExerciseActivity;
import com.obtenex.suspension_trainer.ui.screens.paywall.PaywallActivity;
import com.obtenex.suspension_trainer.ui.screens.workout.WorkoutActivity;
import com.obtenex.suspension_trainer.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The workout screen, opened by the loading screen once the workout is loaded.
 */
@RunWith(HostTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class WorkoutTest {

    /**
     * Every data source a MediaPlayer was given, in order.
     */
    private static final List<DataSource> PLAYED = new CopyOnWriteArrayList<>();

    /**
     * Static PLAYED outlives a test, so it is cleared and the recorder reinstalled first.
     */
    @Before
    public void setUp() {
        recordPlayedMedia();
    }

    /**
     * The device's part for MediaPlayer: every data source plays, and is recorded in PLAYED.
     */
    public static void recordPlayedMedia() {
        // Cleared before the provider is set, so only sources given from here on count.
        PLAYED.clear();
        // Every source a MediaPlayer is given passes through this provider; it is recorded and
        // reported as playable with a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            PLAYED.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    @Test
    public void loadedWorkoutShowsItsExercisesAndASubscriberSeesTheFirstOnesDirectiveAndVideo() {
        WorkoutActivity activity = openWorkout(true);
        List<ExerciseGroupExercise> exercises = Host.dataManager().getCurrentExerciseGroupExercises();
        RecyclerView list = activity.findViewById(R.id.workout_exercise_list);

        // Warm-up, three main exercises and cool-down, the first one selected.
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(row(list, 0, R.id.preview_exercise_overlay).isSelected());
        // A subscriber's first row has no lock, and the player stays visible without its lock.
        assertEquals(View.GONE, row(list, 0, R.id.preview_lock).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.workout_player_group).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.workout_player_lock).getVisibility());
        assertEquals(StringUtils.getDirectiveText(activity.getResources(), exercises.get(0)),
                ((TextView) activity.findViewById(R.id.workout_directive)).getText().toString());
        // The first exercise's HLS stream is what gets handed to the player.
        Host.waitFor(() -> played(exercises.get(0).getExercise().getHlsUrl()));

        // A tap selects another exercise, and the start button runs the flow from it.
        row(list, 2, 0).performClick();
        Host.waitFor(() -> row(list, 2, R.id.preview_exercise_overlay).isSelected());
        activity.findViewById(R.id.workout_start).performClick();
        Intent flow = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), flow.getComponent().getClassName());
        // The flow shows one screen per set: it starts at that exercise's first set.
        assertEquals(Math.max(1, exercises.get(0).getNumSets()) + Math.max(1, exercises.get(1).getNumSets()),
                flow.getIntExtra("exerciseStartPosition", -1));
    }

    @Test
    public void aMutedPreviewStaysMutedThroughAPauseAndAnExerciseWithoutAStreamStopsTheVideo() {
        openWorkout(true);
        // A second screen is built on the already stored workout, through a controller so it can
        // be paused and resumed.
        ActivityController<WorkoutActivity> controller = Robolectric.buildActivity(WorkoutActivity.class).setup();
        WorkoutActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.workout_exercise_list);
        // More than four children means all five rows are bound, including the cool-down at
        // position 4.
        Host.waitFor(() -> list.getChildCount() > 4);
        ImageView sound = activity.findViewById(R.id.workout_player_sound);
        sound.performClick();
        controller.pause();
        // After the pause the icon is still the sound-off drawable.
        assertEquals(R.drawable.sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());

        // The cool-down has no stream: the video playing before it can no longer be expanded.
        controller.resume();
        Host.waitFor(() -> list.getChildCount() > 4);
        // Row 4 is the cool-down, whose lack of a stream stops the video.
        row(list, 4, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.workout_player_expand).performClick();
        // No activity is started, so expanding does nothing once the video has stopped.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unsubscribedUserSeesTheLockAndATapOnItOpensThePaywall() {
        WorkoutActivity activity = openWorkout(false);
        RecyclerView list = activity.findViewById(R.id.workout_exercise_list);

        assertEquals(View.VISIBLE, row(list, 0, R.id.preview_lock).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.workout_player_group).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.workout_directive).getVisibility());
        // Nothing was handed to a MediaPlayer for a locked preview.
        assertTrue(PLAYED.isEmpty());

        activity.findViewById(R.id.workout_player_lock).performClick();
        assertEquals(PaywallActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void completionChecksAreKeptPerPositionAndExerciseIdAndAReturningRunAddsNone() {
        WorkoutActivity activity = openWorkout(false);
        DataManager dataManager = Host.dataManager();
        List<ExerciseGroupExercise> exercises = dataManager.getCurrentExerciseGroupExercises();
        RecyclerView list = activity.findViewById(R.id.workout_exercise_list);

        row(list, 1, R.id.preview_check).performClick();
        // Completion is keyed by position and exercise id together: position 1 with the exercise
        // id from index 2 counts as not done.
        assertTrue(dataManager.isCurrentExerciseCompleted(1, exercises.get(1).getExerciseId()));
        assertFalse(dataManager.isCurrentExerciseCompleted(1, exercises.get(2).getExerciseId()));
        assertFalse(dataManager.isCurrentExerciseCompleted(2, exercises.get(2).getExerciseId()));

        // Shown again when the screen reloads its preview.
        ActivityController<WorkoutActivity> controller = Robolectric.buildActivity(WorkoutActivity.class).setup();
        WorkoutActivity again = controller.get();
        RecyclerView againList = again.findViewById(R.id.workout_exercise_list);
        // Waiting for bound rows keeps row() from reading a holder that has not yet been created.
        Host.waitFor(() -> againList.getChildCount() > 2);
        assertTrue(row(againList, 1, R.id.preview_check).isSelected());
        assertFalse(row(againList, 2, R.id.preview_check).isSelected());

        // The flow checks each exercise as it finishes; its RESULT_OK, a quit's too, checks no more.
        again.findViewById(R.id.workout_start).performClick();
        Intent flow = shadowOf(again).getNextStartedActivity();
        // Pausing, delivering the result and resuming mirrors the flow screen returning to this
        // one.
        controller.pause();
        shadowOf(again).receiveResult(flow, Activity.RESULT_OK, null);
        controller.resume();
        Host.waitFor(() -> againList.getChildCount() > 2);
        assertTrue(row(againList, 1, R.id.preview_check).isSelected());
        assertFalse(row(againList, 2, R.id.preview_check).isSelected());
        // The result added no check for position 2, in storage as well as on screen.
        assertFalse(dataManager.isCurrentExerciseCompleted(2, exercises.get(2).getExerciseId()));
    }

    @Test
    public void downloadedVideoPlaysThroughTheCacheProxysUrl() {
        openWorkout(true);
        DataManager dataManager = Host.dataManager();
        String video = dataManager.getCurrentExerciseGroupExercises().get(0).getExercise().getVideoUrl();
        // Progress callbacks are ignored; completion is detected by polling isAudioCached.
        dataManager.cacheAudio(video, (file, url, percents) -> {
        });
        Host.waitFor(() -> dataManager.isAudioCached(video));
        String proxyUrl = WorkoutApplication.getInstance().getWorkoutAppComponent().proxy().getProxyUrl(video);
        // Once the file is cached, the proxy maps the remote URL to a local file: URL.
        assertTrue(proxyUrl.startsWith("file:"));

        openLoadedWorkout();
        // The preview then plays the proxy's local URL, not the remote one.
        Host.waitFor(() -> played(proxyUrl));
    }

    /**
     * The content the app has stored before a workout card is tapped: the app data and the
     * program's levels (onboarding), the trainer (trainer selection) and the card's workout (home).
     */
    public static DataManager prepareWorkout(boolean subscribed) {
        Host.server();
        DataManager dataManager = Host.dataManager();
        // The app data is fetched and stored the way onboarding would store it.
        dataManager.saveWorkoutAppData(dataManager.getData(false).blockingFirst());
        // The levels of program 1 come from the training_programs collection.
        dataManager.saveLevels(1, dataManager.getLevelsCollection("training_programs", 1).blockingFirst());
        dataManager.setPrefSettingsTrainer(1);
        // The workout at position (0, 0) becomes the current one, as a tap on the first card would
        // set it.
        dataManager.setCurrentWorkout(0, 0);
        dataManager.setIsUserSubscribed(subscribed);
        return dataManager;
    }

    /**
     * Whether a MediaPlayer was given the URL.
     */
    public static boolean played(String url) {
        // The URL is converted to a DataSource so it compares with what the provider recorded.
        return PLAYED.contains(DataSource.toDataSource(url));
    }

    public static int playedCount() {
        return PLAYED.size();
    }

    /**
     * The loading screen, asked to load a workout, fetches its content and opens the workout.
     */
    public static WorkoutActivity openLoadedWorkout() {
        Robolectric.buildActivity(BottleActivity.class, BottleActivity.getNewIntent(
                RuntimeEnvironment.getApplication(), false, true, false)).setup();
        // Waits until the loading screen has started its next activity, which must be the workout
        // screen.
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        WorkoutActivity activity = Host.startNext(WorkoutActivity.class).get();
        RecyclerView list = activity.findViewById(R.id.workout_exercise_list);
        // Waits until rows are bound, since row() needs view holders to exist.
        Host.waitFor(() -> list.getChildCount() > 0);
        return activity;
    }

    public static WorkoutActivity openWorkout(boolean subscribed) {
        prepareWorkout(subscribed);
        return openLoadedWorkout();
    }

    /**
     * The row's view with the given id, or the row itself for 0.
     */
    private static View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a position not yet bound, so callers
        // wait on the child count first.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }
}
