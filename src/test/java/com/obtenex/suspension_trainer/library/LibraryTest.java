/*
 * Drives the main screen's library tab under Robolectric against the host backend server. It
 * checks the exercise list, the muted preview player, the filter screen's round trip, and what the
 * expand control opens: the paywall or the full-screen player. setUp stores the app data and reads
 * the default program's exercises, which the tests compare the rows against. Every MediaPlayer the
 * app creates is recorded through the shadow's create listener, so lastPlayer is the newest one.
 * openLibrary must run before find, openFilters or returnToMain, because it builds the main screen
 * held in mMain; the filter result is then handed back by hand.
 */
package com.obtenex.suspension_trainer.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.obtenex.server.BackendServer;
import com.obtenex.suspension_trainer.Host;
import com.obtenex.suspension_trainer.HostTestRunner;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.Data;
import com.obtenex.suspension_trainer.data.model.Exercise;
import com.obtenex.suspension_trainer.data.model.User;
import com.obtenex.suspension_trainer.data.model.UserResponse;
import com.obtenex.suspension_trainer.ui.screens.library.filter.FilterActivity;
import com.obtenex.suspension_trainer.ui.screens.main.MainScreenActivity;
import com.obtenex.suspension_trainer.ui.screens.paywall.PaywallActivity;
import com.obtenex.suspension_trainer.ui.screens.video.ExoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's library tab, its filter screen and the full-screen player it opens.
 */
@RunWith(HostTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LibraryTest {

    /**
     * Every MediaPlayer made, in order.
     */
    private final List<ShadowMediaPlayer> mPlayers = new CopyOnWriteArrayList<>();
    /**
     * Host backend; subscribe uses it to grant subscription days to a new account.
     */
    private BackendServer mServer;
    private DataManager mDataManager;
    /**
     * Expected rows, in list order; index i is compared against adapter position i.
     */
    private List<Exercise> mExercises;
    /**
     * Set only by openLibrary, so find and the filter helpers fail with a null pointer if called
     * before it.
     */
    private ActivityController<MainScreenActivity> mMain;

    @Before
    public void setUp() {
        mServer = Host.server();
        // Every data source reports a 1000 ms clip with no preparation delay, so players start at
        // once and the 1200 ms idle in the full-screen test runs past the end of the clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The list is copy-on-write, so polling it in Host.waitFor while players are added does
        // not hit a concurrent modification.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(shadow));
        // What onboarding stores: the app data, whose default program the library shows.
        mDataManager = Host.dataManager();
        // blockingFirst waits for the first emission, so the data is stored before any screen
        // reads it.
        mDataManager.saveWorkoutAppData(mDataManager.getData(false).blockingFirst());
        mExercises = mDataManager.getExercisesCollection("training_programs", 1).blockingFirst().getExercises();
    }

    @Test
    public void libraryTabListsTheProgramsExercisesAndPlaysTheFirstMuted() {
        RecyclerView list = openLibrary();

        // The adapter must hold every exercise, but the loop below checks only the rows laid out
        // on the 800dp screen.
        assertEquals(mExercises.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(mExercises.get(i).getName(), ((TextView) row(list, i).findViewById(R.id.library_exercise_name)).getText());
        }
        // The first row starts selected, and the preview below belongs to it.
        assertTrue(row(list, 0).isSelected());
        ShadowMediaPlayer player = lastPlayer();
        assertEquals(DataSource.toDataSource(mExercises.get(0).getHlsUrl()), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // A left volume of 0 is how the muted preview shows on the shadow player.
        assertEquals(0f, player.getLeftVolume(), 0f);
        assertEquals(R.drawable.sound_off, drawable(R.id.library_player_sound));

        // The sound button gives the volume back; another row plays its own video.
        find(R.id.library_player_sound).performClick();
        assertEquals(1f, player.getLeftVolume(), 0f);
        assertEquals(R.drawable.sound_on, drawable(R.id.library_player_sound));
        // Picking row 2 makes a new player, so the wait needs both a different newest player and
        // the started state.
        row(list, 2).performClick();
        Host.waitFor(() -> lastPlayer() != player && lastPlayer().getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(mExercises.get(2).getHlsUrl()), lastPlayer().getDataSource());

        // Another tab stops the library's player.
        find(R.id.main_tab_settings).performClick();
        // Switching tabs must stop the player; the wait fails if it keeps playing.
        Host.waitFor(() -> lastPlayer().getState() != ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void filterAppliedInTheFilterScreenNarrowsTheList() {
        RecyclerView list = openLibrary();
        ActivityController<FilterActivity> filter = openFilters();

        // Every filter starts selected; clearing "Upper Body" drops the upper-body-only exercises.
        tapGroupFilter(filter.get(), 0, 0);
        filter.get().findViewById(R.id.filter_apply).performClick();
        returnToMain(filter.get());

        // Two exercises are upper-body only, so the list shrinks by exactly two once the result is
        // applied.
        Host.waitFor(() -> list.getAdapter().getItemCount() == mExercises.size() - 2);
        // The saved filters must no longer hold category id 1, the one the tap cleared.
        for (Data.Filter category : mDataManager.getLibraryFilters().getCategories()) {
            assertTrue(category.getId() != 1);
        }
    }

    @Test
    public void lastFilterOfAGroupStaysWhileEquipmentClearsAndAnEmptyResultShowsTheEmptyText() {
        openLibrary();
        ActivityController<FilterActivity> filter = openFilters();
        FilterActivity activity = filter.get();

        // Skill levels: clearing two leaves Beginner, which a tap can't clear.
        tapGroupFilter(activity, 1, 1);
        tapGroupFilter(activity, 1, 2);
        tapGroupFilter(activity, 1, 0);
        assertTrue(groupFilter(activity, 1, 0).isSelected());
        assertFalse(groupFilter(activity, 1, 1).isSelected());
        // Equipment rows (after the three groups) all clear.
        RecyclerView rows = activity.findViewById(R.id.filter_list);
        // Adapter rows 0 to 2 are the three groups; the equipment rows start at 3.
        for (int i = 3; i < rows.getAdapter().getItemCount(); i++) {
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertFalse(rows.findViewHolderForAdapterPosition(i).itemView.isSelected());
        }
        activity.findViewById(R.id.filter_apply).performClick();
        returnToMain(activity);

        // Only Beginner is left among the skill levels, and the equipment set is empty, which
        // matches no exercise.
        assertEquals(1, mDataManager.getLibraryFilters().getSkillLevels().size());
        assertTrue(mDataManager.getLibraryFilters().getEquipment().isEmpty());
        // With no match, the empty text shows while the list and the player group are gone.
        Host.waitFor(() -> find(R.id.library_empty_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find(R.id.library_exercise_list).getVisibility());
        assertEquals(View.GONE, find(R.id.library_player_group).getVisibility());
    }

    @Test
    public void closeAndBackCancelTheFilterScreenWithoutSaving() {
        openLibrary();
        // One screen is left with the close button and one with back, each after clearing a chip.
        FilterActivity closed = openFilters().get();
        tapGroupFilter(closed, 0, 0);
        closed.findViewById(R.id.filter_close).performClick();
        FilterActivity backed = openFilters().get();
        tapGroupFilter(backed, 0, 0);
        backed.onBackPressed();

        for (FilterActivity activity : new FilterActivity[]{closed, backed}) {
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }
        // Neither exit saved filters or flagged the library for an update.
        assertNull(mDataManager.getLibraryFilters());
        assertFalse(mDataManager.shouldUpdateLibrary());
    }

    @Test
    public void lockedPlayerAndExpandOpenThePaywallForAnUnsubscribedUser() {
        openLibrary();
        // Without a subscription the lock covers the preview.
        assertEquals(View.VISIBLE, find(R.id.library_player_lock).getVisibility());

        find(R.id.library_player_group).performClick();
        // nextStarted removes the intent it returns, so the second check sees the start caused by
        // the expand click.
        assertEquals(PaywallActivity.class.getName(), nextStarted().getComponent().getClassName());
        find(R.id.library_player_expand).performClick();
        assertEquals(PaywallActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void expandOpensTheFullScreenPlayerStreamingTheVideoForASubscriber() {
        // The subscription is stored before the main screen is built, so the lock is hidden from
        // the start.
        subscribe();
        openLibrary();
        assertEquals(View.GONE, find(R.id.library_player_lock).getVisibility());

        find(R.id.library_player_expand).performClick();
        ActivityController<ExoPlayerActivity> player = Host.startNext(ExoPlayerActivity.class);
        // The full-screen activity makes its own player, so the test waits for the newest one to
        // start.
        Host.waitFor(() -> lastPlayer().getState() == ShadowMediaPlayer.State.STARTED);
        ShadowMediaPlayer fullScreen = lastPlayer();
        assertEquals(DataSource.toDataSource(mExercises.get(0).getHlsUrl()), fullScreen.getDataSource());

        // At the end the clip starts again from the beginning; leaving the screen frees the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(ShadowMediaPlayer.State.STARTED, fullScreen.getState());
        assertTrue(fullScreen.getCurrentPositionRaw() < 1000);
        player.pause().stop().destroy();
        // Destroying the activity released its player, which leaves the shadow in END.
        assertEquals(ShadowMediaPlayer.State.END, fullScreen.getState());
    }

    @Test
    public void fullScreenPlayerPlaysACachedVideoThroughTheCacheProxysFile() {
        String video = mExercises.get(0).getVideoUrl();
        HttpProxyCacheServer proxy = WorkoutApplication.getInstance().getWorkoutAppComponent().proxy();
        proxy.getProxyUrl(video);
        // The player is opened only after the proxy reports the video cached.
        Host.waitFor(() -> proxy.isCached(video));

        Robolectric.buildActivity(ExoPlayerActivity.class,
                ExoPlayerActivity.newIntent(RuntimeEnvironment.getApplication(), true, video)).setup();
        Host.waitFor(() -> !mPlayers.isEmpty() && lastPlayer().getState() == ShadowMediaPlayer.State.STARTED);
        // For a cached video the proxy returns a file URL instead of its local HTTP address, and
        // the player must use that file.
        String file = proxy.getProxyUrl(video);
        assertTrue(file.startsWith("file:"));
        assertEquals(DataSource.toDataSource(file), lastPlayer().getDataSource());
    }

    /**
     * An account given subscription days on the server and logged in, stored as the log in
     * screen stores it.
     */
    private void subscribe() {
        // A random address keeps each registration unique on the shared server.
        User user = new User(UUID.randomUUID() + "@example.com");
        user.setPassword("secret1");
        user.setDeviceId("device");
        mDataManager.registerUser(user).blockingFirst();
        mServer.setSubscriptionDays(user.getEmail(), 30);
        user.setPassword("secret1");
        UserResponse response = mDataManager.loginUser(user).blockingFirst();
        mDataManager.saveUserData(response.getUser());
        // The subscribed flag follows the days the login returns; with the 30 days granted above
        // it is true.
        mDataManager.setIsUserSubscribed(response.getUser().getSubscriptionDaysRemaining() > 0);
    }

    /**
     * Opens the main screen and its library tab, once the list shows and the first video plays.
     */
    private RecyclerView openLibrary() {
        // setup takes the activity through create, start and resume.
        mMain = Robolectric.buildActivity(MainScreenActivity.class).setup();
        find(R.id.main_tab_library).performClick();
        RecyclerView list = find(R.id.library_exercise_list);
        // Returns only once rows are laid out and a started player exists, so row and lastPlayer
        // are safe to call afterwards.
        Host.waitFor(() -> list.getChildCount() > 0 && !mPlayers.isEmpty()
                && lastPlayer().getState() == ShadowMediaPlayer.State.STARTED);
        return list;
    }

    private ActivityController<FilterActivity> openFilters() {
        find(R.id.library_filter).performClick();
        ShadowActivity.IntentForResult started = shadowOf(mMain.get()).getNextStartedActivityForResult();
        // The filter screen must be started for a result under this request code.
        assertEquals(23553, started.requestCode);
        ActivityController<FilterActivity> filter = Robolectric.buildActivity(FilterActivity.class, started.intent).setup();
        RecyclerView rows = filter.get().findViewById(R.id.filter_list);
        // More than three children means the three group rows and at least one equipment row are
        // laid out.
        Host.waitFor(() -> rows.getChildCount() > 3);
        return filter;
    }

    /**
     * Hands the filter screen's result to the main screen as the system does when it comes back.
     */
    private void returnToMain(FilterActivity filter) {
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // Pausing, delivering the result and resuming mirrors what the main screen goes through
        // when the system returns to it.
        mMain.pause();
        shadowOf(mMain.get()).receiveResult(FilterActivity.newIntent(mMain.get()), Activity.RESULT_OK, null);
        mMain.resume();
    }

    private View groupFilter(FilterActivity activity, int group, int position) {
        RecyclerView rows = activity.findViewById(R.id.filter_list);
        // Each group row holds a nested list of chips; position picks a chip inside the group
        // given by group.
        RecyclerView chips = rows.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.filter_group_list);
        return chips.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapGroupFilter(FilterActivity activity, int group, int position) {
        groupFilter(activity, group, position).performClick();
        // The group's list rebinds its chips after a tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T find(int id) {
        return mMain.get().findViewById(id);
    }

    private int drawable(int id) {
        // Returns the resource id the shown drawable was inflated from, for comparison with
        // R.drawable values.
        return shadowOf(((ImageView) find(id)).getDrawable()).getCreatedFromResId();
    }

    private static View row(RecyclerView list, int position) {
        // Works only for a laid-out row; an off-screen position gives a null view holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private ShadowMediaPlayer lastPlayer() {
        // Fails on an empty list, so the waits check isEmpty before calling it.
        return mPlayers.get(mPlayers.size() - 1);
    }

    private static Intent nextStarted() {
        // Removes the intent from the application's queue, so each call returns the next started
        // activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
