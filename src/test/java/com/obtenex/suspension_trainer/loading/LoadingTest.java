/*
 * Tests the loading (bottle) screen, the error screen's retry, DownloadService and the audio
 * (beats) workout against the host backend server. Each test measures what a path fetches by
 * comparing the server's per-path request counts before and after it. setUp records played media
 * and prepares a workout through WorkoutTest, and tearDown turns the server's failing mode off so
 * it doesn't carry into the next test. counts takes a snapshot that delta and requested later
 * subtract from, so the snapshot has to come before the action it measures. startDownload
 * registers a local broadcast receiver that collects every DownloadService completion into
 * mBroadcasts.
 */
package com.obtenex.suspension_trainer.loading;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.github.jorgecastillo.FillableLoader;
import com.obtenex.server.BackendServer;
import com.obtenex.suspension_trainer.Host;
import com.obtenex.suspension_trainer.HostTestRunner;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.AudioWorkout;
import com.obtenex.suspension_trainer.data.model.ExerciseGroupExercise;
import com.obtenex.suspension_trainer.ui.screens.beats.exercise.BeatsExerciseActivity;
import com.obtenex.suspension_trainer.ui.screens.bottle.BottleActivity;
import com.obtenex.suspension_trainer.ui.screens.error.ErrorActivity;
import com.obtenex.suspension_trainer.ui.screens.workout.WorkoutActivity;
import com.obtenex.suspension_trainer.ui.service.DownloadService;
import com.obtenex.suspension_trainer.workout.WorkoutTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The loading screen, the error screen's retry, the offline download and the audio (beats)
 * workout, each started through the intent its opener builds.
 */
@RunWith(HostTestRunner.class)
public class LoadingTest {

    /**
     * The three paths the no-argument counts() snapshots: trainer audio, the program's workouts
     * and its exercises.
     */
    private static final String TRAINER_AUDIO = "app/1/trainers/1/audio";
    private static final String WORKOUTS = "training_programs/1/workouts";
    private static final String EXERCISES = "training_programs/1/exercises";

    private BackendServer mServer;
    private DataManager mDataManager;
    /**
     * Completion broadcasts in arrival order; later tests index them by position.
     */
    private final List<Intent> mBroadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        WorkoutTest.recordPlayedMedia();
        mDataManager = WorkoutTest.prepareWorkout(true);
        mServer = Host.server();
    }

    @After
    public void tearDown() {
        // Reset here rather than in the tests, so an assertion that fails mid-test still leaves
        // the server working.
        mServer.setFailing(false);
    }

    @Test
    public void loadingScreenFetchesWhatIsMissingBehindTheBottleAndChatThenOpensTheWorkout() {
        // Trainer audio is stored first, so the loading screen must skip it: 0 new trainer-audio
        // requests, but 1 each for workouts and exercises.
        mDataManager.saveTrainerAudio(1, mDataManager.getAudio(1, 1).blockingFirst());
        Map<String, Integer> calls = counts();

        ActivityController<BottleActivity> controller = Robolectric.buildActivity(BottleActivity.class,
                BottleActivity.getNewIntent(app(), false, true, false)).setup();
        BottleActivity activity = controller.get();
        // peek leaves the intent queued, so the following getNextStartedActivity still finds it.
        Host.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(WorkoutActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, delta(calls, TRAINER_AUDIO));
        assertEquals(1, delta(calls, WORKOUTS));
        assertEquals(1, delta(calls, EXERCISES));
        assertTrue(mDataManager.areWorkoutsPersisted() && mDataManager.areExercisesPersisted());

        ViewGroup bottle = activity.findViewById(R.id.bottle_parent_view);
        assertTrue(bottle.getChildAt(0) instanceof FillableLoader);
        TextView chat = activity.findViewById(R.id.bottle_chat);
        assertEquals(View.GONE, chat.getVisibility());
        // The chat stays hidden for the first part of the 800 ms and then shows the first bottle
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(View.VISIBLE, chat.getVisibility());
        assertEquals(activity.getResources().getStringArray(R.array.bottle_texts)[0], chat.getText().toString());

        // The dots pulse, a dot a third of a second, until the screen is gone.
        ImageView[] dots = {activity.findViewById(R.id.onboarding_dot_1),
                activity.findViewById(R.id.onboarding_dot_2), activity.findViewById(R.id.onboarding_dot_3)};
        controller.pause().stop().destroy();
        // The drawables are taken after destroy; if they are the same 500 ms later, the dot
        // pulsing stopped with the screen.
        Object[] shown = {dots[0].getDrawable(), dots[1].getDrawable(), dots[2].getDrawable()};
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int i = 0; i < dots.length; i++) {
            assertSame(shown[i], dots[i].getDrawable());
        }
    }

    @Test
    public void storedDataIsNotFetchedAgainAndTheSettingsOrDownloadFlagClosesTheScreen() {
        open(BottleActivity.getNewIntent(app(), false, true, false));
        // The first load stores everything, and the snapshot is taken after it, so later opens
        // must add zero requests.
        Host.waitFor(() -> shadowOf(app()).getNextStartedActivity() != null);
        Map<String, Integer> calls = counts();

        // The settings flag and the download overload both make the screen finish, while the plain
        // intent leaves it open and starts nothing.
        Activity fromSettings = open(BottleActivity.getNewIntent(app(), true, false, false));
        Activity forDownload = open(BottleActivity.getNewIntent(app(), true));
        Activity plain = open(BottleActivity.getNewIntent(app()));
        Host.waitFor(() -> fromSettings.isFinishing() && forDownload.isFinishing());
        assertFalse(plain.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Every path in the snapshot must show no new request.
        for (String path : calls.keySet()) {
            assertEquals(path, 0, delta(calls, path));
        }
    }

    @Test
    public void failedLoadShowsTheErrorScreenAndRetryReopensTheLoadingScreenWithTheSameFlags() {
        mServer.setFailing(true);
        // With the server failing, a settings-change technique load must hand over to the error
        // screen.
        open(BottleActivity.getNewIntent(app(), true, false, true));
        Host.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        ErrorActivity error = Host.startNext(ErrorActivity.class).get();

        mServer.setFailing(false);
        error.findViewById(R.id.retry_button).performClick();
        // The retry intent must carry the same three flags the failed load had.
        Intent retry = shadowOf(app()).peekNextStartedActivity();
        assertTrue(retry.getBooleanExtra("fromSettingsChange", false));
        assertFalse(retry.getBooleanExtra("loadingWorkout", true));
        assertTrue(retry.getBooleanExtra("isTechnique", false));
        BottleActivity loading = Host.startNext(BottleActivity.class).get();
        // isTechnique switches the chat line to the techniques text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(loading.getString(R.string.bottle_techniques),
                ((TextView) loading.findViewById(R.id.bottle_chat)).getText().toString());
        Host.waitFor(loading::isFinishing);
        assertTrue(mDataManager.isTrainerAudioPersisted(1) && mDataManager.areExercisesPersisted());

        // An audio workout the server doesn't have fails the same way.
        open(BottleActivity.getNewIntent(app(), "9", "beats1"));
        Host.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Host.startNext(ErrorActivity.class);
    }

    @Test
    public void downloadCachesEachListedFileOnceSkippingCachedOnesAndBroadcastsItsNumbers() {
        loadForDownload();
        Set<String> media = workoutMedia(0, 1);
        // One phrase is cached in advance with an empty progress callback, so the download must
        // skip exactly that URL.
        String cached = mDataManager.getAllPhraseAudioUrls().get(0);
        mDataManager.cacheAudio(cached, (file, url, percents) -> {
        });
        Host.waitFor(() -> mDataManager.isAudioCached(cached));
        // The request snapshot is keyed by each media URL's path, because the server counts by
        // path.
        Map<String, Integer> calls = counts(media);

        // The program, week and workout numbers must come back unchanged in the completion
        // broadcast.
        startDownload(7, 0, 1);
        Host.waitFor(() -> !mBroadcasts.isEmpty());
        Intent done = mBroadcasts.get(0);
        assertEquals(7, done.getIntExtra("download_program_num", -1));
        assertEquals(0, done.getIntExtra("download_week_num", -1));
        assertEquals(1, done.getIntExtra("download_workout_num", -1));
        for (String url : media) {
            assertTrue(url, mDataManager.isAudioCached(url));
            // The URL cached in advance adds no request and every other one adds exactly one, so
            // nothing is fetched twice.
            assertEquals(url, url.equals(cached) ? 0 : 1, delta(calls, path(url)));
        }
    }

    @Test
    public void downloadsMeetingInOneServiceEachBroadcastTheirNumbersAndOneFullyCachedDoesToo() {
        loadForDownload();
        // handleIntent runs the first request; the same service instance then receives a second
        // request for workout 0 with start id 2.
        DownloadService service = startDownload(7, 0, 1).get();
        // The next requests reach the service's own worker thread, as on a device.
        service.onStartCommand(downloadIntent(7, 0, 0), 0, 2);
        Host.waitFor(() -> mBroadcasts.size() == 2);
        Set<Integer> workouts = new LinkedHashSet<>();
        for (Intent done : mBroadcasts) {
            workouts.add(done.getIntExtra("download_workout_num", -1));
        }
        // The set ignores arrival order: both workout numbers must be broadcast, one broadcast
        // each.
        assertEquals(Set.of(1, 0), workouts);

        // Workout 1 is fully cached by now, yet the repeated request must still broadcast its
        // numbers.
        service.onStartCommand(downloadIntent(7, 0, 1), 0, 3);
        Host.waitFor(() -> mBroadcasts.size() == 3);
        assertEquals(1, mBroadcasts.get(2).getIntExtra("download_workout_num", -1));
    }

    @Test
    public void downloadQueueWaitsForACompleteFileBeforeTheNext() throws InterruptedException {
        loadForDownload();
        Set<String> media = workoutMedia(0, 0);
        Map<String, Integer> calls = counts(media);
        // Failing is switched on before the download starts, so the first file request fails.
        mServer.setFailing(true);

        startDownload(1, 0, 0);
        // The first file fails on the server, so no complete file ever lets the queue move on.
        Host.waitFor(() -> requested(calls) == 1);
        // The pause and idle give the queue time to move on; the count staying at 1 and no
        // broadcast show it did not.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requested(calls));
        assertTrue(mBroadcasts.isEmpty());
    }

    @Test
    public void beatsPathCachesTheAudioWorkoutAndItsExerciseScreenPlaysItWithItsImages() {
        // The audio workout reports 3000 ms, which sets when the exercise screen finishes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        open(BottleActivity.getNewIntent(app(), "2", "beats1"));
        Host.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        AudioWorkout workout = mDataManager.getCurrentAudioWorkout();
        // Audio id 2 must resolve to beats2.wav, stored in the audio cache with each image in
        // Fresco's disk cache.
        assertTrue(workout.getAudioUrl().endsWith("beats2.wav"));
        assertTrue(mDataManager.isAudioCached(workout.getAudioUrl()));
        for (String image : workout.getImageUrls()) {
            assertTrue(image, Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(image)));
        }

        BeatsExerciseActivity beats = Host.startNext(BeatsExerciseActivity.class).get();
        assertEquals("2", beats.getIntent().getStringExtra("beats_audio_id"));
        TextView name = beats.findViewById(R.id.beats_exercise_name);
        assertEquals(workout.getSegments().get(0).getName(), name.getText().toString());
        // At 1300 ms the second segment's name shows; at 3300 ms the 3000 ms audio has ended and
        // the screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(workout.getSegments().get(1).getName(), name.getText().toString());
        assertFalse(beats.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(beats.isFinishing());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static BottleActivity open(Intent intent) {
        return Robolectric.buildActivity(BottleActivity.class, intent).setup().get();
    }

    /**
     * The trainer selection's download path: the loading screen stores the content and closes.
     */
    private void loadForDownload() {
        // The download overload makes the loading screen store the content and finish; the wait
        // ends once it does.
        Activity loading = open(BottleActivity.getNewIntent(app(), true));
        Host.waitFor(loading::isFinishing);
    }

    /**
     * The home screen's download of a workout card: the service started with its numbers, the
     * home screen listening for the broadcast.
     */
    private IntentServiceController<DownloadService> startDownload(int program, int week, int workout) {
        // Collects every completion broadcast into mBroadcasts for the test's assertions.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBroadcasts.add(intent);
            }
        }, new IntentFilter(DownloadService.BROADCAST_INTENT));
        // create and handleIntent run the first request on the test thread before the controller
        // is returned.
        return Robolectric.buildIntentService(DownloadService.class, downloadIntent(program, week, workout))
                .create().handleIntent();
    }

    private static Intent downloadIntent(int program, int week, int workout) {
        return new Intent(app(), DownloadService.class)
                .putExtra("download_program_num", program)
                .putExtra("download_week_num", week)
                .putExtra("download_workout_num", workout);
    }

    /**
     * The trainer's phrases and, for each exercise of the workout, its name audio, override audio
     * and video.
     */
    private Set<String> workoutMedia(int week, int workout) {
        // LinkedHashSet keeps the phrase order and drops URLs that repeat across exercises.
        Set<String> media = new LinkedHashSet<>(mDataManager.getAllPhraseAudioUrls());
        for (ExerciseGroupExercise exercise : mDataManager.getExerciseGroupExercises(
                mDataManager.getTempWorkout(week, workout), true, true)) {
            media.add(mDataManager.getExerciseNameAudio(exercise.getExerciseId()));
            media.add(exercise.getExercise().getVideoUrl());
            // Only exercises that have an override add one; a null override is not a URL to count.
            if (exercise.getAudioOverrideUrl() != null) {
                media.add(exercise.getAudioOverrideUrl());
            }
        }
        return media;
    }

    private Map<String, Integer> counts(Set<String> urls) {
        Map<String, Integer> counts = new HashMap<>();
        for (String url : urls) {
            // Takes the current count for each URL's path; delta later subtracts these from fresh
            // counts.
            counts.put(path(url), mServer.requestCount(path(url)));
        }
        return counts;
    }

    private Map<String, Integer> counts() {
        Map<String, Integer> counts = new HashMap<>();
        for (String path : new String[]{TRAINER_AUDIO, WORKOUTS, EXERCISES}) {
            counts.put(path, mServer.requestCount(path));
        }
        return counts;
    }

    private int delta(Map<String, Integer> before, String path) {
        // A path missing from the snapshot unboxes null and throws, so only snapshotted paths can
        // be measured.
        return mServer.requestCount(path) - before.get(path);
    }

    private int requested(Map<String, Integer> before) {
        int requested = 0;
        for (String path : before.keySet()) {
            // Sums the new requests over every snapshotted path; used to see how far the queue
            // got.
            requested += delta(before, path);
        }
        return requested;
    }

    private static String path(String url) {
        return URI.create(url).getPath();
    }
}
