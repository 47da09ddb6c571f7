/*
 * Checks where the exercise screen's video control leads and how the technique player reports its
 * page buttons. Each test first stores the same workout as the flow tests. The first test caches
 * the exercise video, so the built-in player receives a local file. The second picks YouTube, so
 * an overlay screen hands the video to the YouTube app and closes. The last builds the player
 * directly on a technique page and checks the result code each button sets.
 */
package com.obtenex.suspension_trainer.exercise;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.obtenex.suspension_trainer.Host;
import com.obtenex.suspension_trainer.HostTestRunner;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.ui.screens.exercise.ExerciseActivity;
import com.obtenex.suspension_trainer.ui.screens.settings.fragment.VideoSelectionView;
import com.obtenex.suspension_trainer.ui.screens.video.VideoPlayerActivity;
import com.obtenex.suspension_trainer.ui.screens.video.YouTubeOverlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An exercise's video: the exercise screen's video control opens the cached video, or
 * YouTube when that player is chosen; technique pages return their codes.
 */
@RunWith(HostTestRunner.class)
public class ExerciseVideoTest {

    /**
     * The exercise video's address, cached in the first test and compared against the intents'
     * extras.
     */
    private static final String VIDEO = "http://127.0.0.1:8089/media/video/exercise.mp4";

    private DataManager mDataManager;

    @Before
    public void setUp() {
        Host.server();
        // Players get a 200 ms duration; unlike in the flow tests, sources are not recorded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        mDataManager = ExerciseFlowTest.loadWorkout(0, 0);
    }

    /**
     * Opens the first set's screen, waits for its single row and taps that row's video control. It
     * returns the plain activity start that follows, not a start for a result.
     */
    private Intent tapVideoControl() {
        ExerciseActivity activity = ExerciseFlowTest.startExercise(
                ExerciseActivity.getNewIntent(RuntimeEnvironment.getApplication(), 0));
        RecyclerView list = activity.findViewById(R.id.exercise_list_single);
        ExerciseFlowTest.runUntil(() -> list.getChildCount() == 1);
        ExerciseFlowTest.click(list.getChildAt(0), R.id.video_button);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void videoControlOpensTheCachedVideo() {
        // cacheAudio caches the video file too. Its progress callback is ignored, and completion
        // is polled instead.
        mDataManager.cacheAudio(VIDEO, (file, url, percent) -> { });
        Host.waitFor(() -> mDataManager.isAudioCached(VIDEO));

        Intent intent = tapVideoControl();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The extra holds the remote address, yet the player loads a file: URI, so the player
        // resolves the cached copy itself.
        assertEquals(VIDEO, intent.getStringExtra("videoUrl"));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_container));
        assertTrue(video.getVideoURIString().startsWith("file:"));
    }

    @Test
    public void videoControlHandsTheVideoToYouTubeWhenChosen() {
        // The preference is stored under the enum constant's name.
        mDataManager.setPrefSettingsVideoPlayer(VideoSelectionView.VideoPlayer.YOUTUBE.name());

        Intent intent = tapVideoControl();
        assertEquals(YouTubeOverlayActivity.class.getName(), intent.getComponent().getClassName());
        YouTubeOverlayActivity overlay = Robolectric.buildActivity(YouTubeOverlayActivity.class, intent).setup().get();
        // The overlay starts the YouTube view intent during setup and then finishes.
        Intent youTube = shadowOf(overlay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youTube.getAction());
        assertEquals("vnd.youtube:obtenexEx01", youTube.getDataString());
        assertTrue(overlay.isFinishing());
    }

    /**
     * Builds the player on one page of a technique sequence and fires its prepared listener by
     * hand with a null player, so the overlay reacts as it would once the video has loaded.
     */
    private VideoPlayerActivity technique(int page, int pages) {
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                VideoPlayerActivity.getNewIntent(RuntimeEnvironment.getApplication(), VIDEO, page, pages)).setup().get();
        shadowOf((VideoView) player.findViewById(R.id.video_container)).getOnPreparedListener().onPrepared(null);
        return player;
    }

    @Test
    public void techniquePagesReturnPreviousNextAndCloseCodes() {
        // On a middle page both directions exist, and previous ends with its own result code.
        VideoPlayerActivity player = technique(2, 3);
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_overlay).getVisibility());
        assertEquals("Technique 2 of 3", ((TextView) player.findViewById(R.id.technique_number)).getText().toString());
        ExerciseFlowTest.click(player, R.id.technique_prev);
        assertEquals(1000, shadowOf(player).getResultCode());

        player = technique(1, 3);
        // The first page hides previous, and next sets a different code.
        assertEquals(View.GONE, player.findViewById(R.id.technique_prev).getVisibility());
        ExerciseFlowTest.click(player, R.id.technique_next);
        assertEquals(1001, shadowOf(player).getResultCode());

        player = technique(3, 3);
        assertEquals(View.VISIBLE, player.findViewById(R.id.technique_finish).getVisibility());
        // On the last page, close first asks through a quit overlay; that overlay's home control
        // sets a third code and finishes.
        ExerciseFlowTest.click(player, R.id.technique_close);
        assertEquals(View.VISIBLE, player.findViewById(R.id.technique_quit_overlay).getVisibility());
        ExerciseFlowTest.click(player, R.id.technique_quit_home);
        assertEquals(1002, shadowOf(player).getResultCode());
        assertTrue(player.isFinishing());
    }
}
