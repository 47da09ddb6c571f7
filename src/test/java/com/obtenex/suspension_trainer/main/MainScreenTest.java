/*
 * Runs the main screen under Robolectric, starting from an onboarding pass marked as already done.
 * It checks the tab pager, the paywall popup and offer page, the program selector, and home with
 * its week rows and workout cards. It also checks how the settings tab reads stored preferences
 * and the download path through the loading screen and DownloadService. setUp lets
 * OnboardingActivity finish and starts the main screen from the intent that activity launched, so
 * mController and mMain hold that instance. tearDown turns off the server's failing mode and the
 * billing client's paid flag, which some tests switch on. page, program, openHome and card read
 * the live view hierarchy and wait on the main looper.
 */
package com.obtenex.suspension_trainer.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtenex.billing.BillingClient;
import com.obtenex.server.BackendServer;
import com.obtenex.suspension_trainer.Host;
import com.obtenex.suspension_trainer.HostTestRunner;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.LevelsCollection;
import com.obtenex.suspension_trainer.ui.screens.auth.login.LoginActivity;
import com.obtenex.suspension_trainer.ui.screens.bottle.BottleActivity;
import com.obtenex.suspension_trainer.ui.screens.library.fragment.LibraryFragment;
import com.obtenex.suspension_trainer.ui.screens.main.MainScreenActivity;
import com.obtenex.suspension_trainer.ui.screens.main.home.HomeFragment;
import com.obtenex.suspension_trainer.ui.screens.main.home_selector.HomeSelectorFragment;
import com.obtenex.suspension_trainer.ui.screens.main.paywall_popup_new.PaywallPopupNewFragment;
import com.obtenex.suspension_trainer.ui.screens.onboarding.OnboardingActivity;
import com.obtenex.suspension_trainer.ui.screens.paywall.PaywallActivity;
import com.obtenex.suspension_trainer.ui.screens.paywall.popup.offer.PaywallOfferFragment;
import com.obtenex.suspension_trainer.ui.screens.settings.fragment.SettingsFragment;
import com.obtenex.suspension_trainer.ui.screens.trainer_selection.TrainerSelectionActivity;
import com.obtenex.suspension_trainer.ui.screens.video.ExoPlayerActivity;
import com.obtenex.suspension_trainer.ui.service.DownloadService;
import com.obtenex.suspension_trainer.workout.WorkoutTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen with its program selector and home, from the launcher through an
 * onboarding done before.
 */
@RunWith(HostTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainScreenTest {

    private BackendServer mServer;
    private ActivityController<MainScreenActivity> mController;
    /**
     * Replaced when the test recreates the activity; helpers always read through this field.
     */
    private MainScreenActivity mMain;

    @Before
    public void setUp() {
        mServer = Host.server();
        // With onboarding marked done, OnboardingActivity finishes and launches the main screen
        // instead of showing its pages.
        Host.dataManager().setHasOnboarded(true);
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        Host.waitFor(onboarding::isFinishing);
        // The main screen is built from the intent onboarding actually started, not from a fresh
        // one.
        mController = Host.startNext(MainScreenActivity.class);
        mMain = mController.get();
    }

    @After
    public void tearDown() {
        mServer.setFailing(false);
        BillingClient.setPaid(false);
    }

    @Test
    public void theMainScreenShowsItsTabsAndForAnUnsubscribedUserThePopupThatCancelCloses() {
        ViewPager pager = mMain.findViewById(R.id.main_pager);
        // Four pages without a subscription; the fourth is the offer page, which goes away after a
        // subscription.
        assertTrue(page(0) instanceof HomeSelectorFragment);
        assertTrue(page(1) instanceof LibraryFragment);
        assertTrue(page(2) instanceof SettingsFragment);
        assertTrue(page(3) instanceof PaywallOfferFragment);
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.main_tab_subscribe).getVisibility());

        mMain.findViewById(R.id.main_tab_settings).performClick();
        // The settings tab is pager index 2, and its tab button shows as selected.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(mMain.findViewById(R.id.main_tab_settings).isSelected());

        assertTrue(popup() instanceof PaywallPopupNewFragment);
        // Tapping the popup's card does not close it; only cancel does.
        mMain.findViewById(R.id.paywall_popup_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(popup());
        mMain.findViewById(R.id.paywall_popup_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(popup());
    }

    @Test
    public void aLogInFromTheSubscriptionPageThatBringsASubscriptionTakesTheOffersAway() {
        mMain.findViewById(R.id.main_tab_subscribe).performClick();
        mMain.findViewById(R.id.paywall_offer_already_subscribed).performClick();
        ShadowActivity.IntentForResult login = shadowOf(mMain).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login screen must be started for a result under this request code.
        assertEquals(23551, login.requestCode);

        RecyclerView library = mMain.findViewById(R.id.library_exercise_list);
        Host.waitFor(() -> library.getChildCount() > 0);
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.library_player_lock).getVisibility());
        // The subscription is stored before the result arrives, so the main screen sees it when
        // handling the login result.
        Host.dataManager().setIsUserSubscribed(true);
        mController.pause();
        // Pause, result, resume mirrors the system's return to the main screen.
        shadowOf(mMain).receiveResult(login.intent, Activity.RESULT_OK, null);
        mController.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(popup());
        // The offer page is removed, leaving three pages, and the pager returns to the first.
        assertEquals(3, ((ViewPager) mMain.findViewById(R.id.main_pager)).getAdapter().getCount());
        assertEquals(View.GONE, mMain.findViewById(R.id.main_tab_subscribe).getVisibility());
        assertEquals(0, ((ViewPager) mMain.findViewById(R.id.main_pager)).getCurrentItem());

        // The library unlocks at once: expand opens the full-screen player.
        assertEquals(View.GONE, mMain.findViewById(R.id.library_player_lock).getVisibility());
        mMain.findViewById(R.id.library_player_expand).performClick();
        assertEquals(ExoPlayerActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPurchaseInThePopupAfterATurnTakesTheOffersAwayAndUnlocksTheShownLibraryInPlace() {
        // recreate builds a new activity instance, so mMain is replaced before any view lookup.
        mMain = mController.recreate().get();
        mMain.findViewById(R.id.main_tab_library).performClick();
        RecyclerView library = mMain.findViewById(R.id.library_exercise_list);
        Host.waitFor(() -> library.getChildCount() > 0);
        // With paid set, the billing client completes the purchase the monthly option starts.
        BillingClient.setPaid(true);
        mMain.findViewById(R.id.paywall_popup_monthly).performClick();
        Host.waitFor(() -> popup() == null);

        assertTrue(Host.dataManager().isUserSubscribed());
        assertEquals(3, ((ViewPager) mMain.findViewById(R.id.main_pager)).getAdapter().getCount());
        // The pager stays on the library page (index 1) while the offers are removed.
        assertEquals(1, ((ViewPager) mMain.findViewById(R.id.main_pager)).getCurrentItem());
        assertEquals(View.GONE, mMain.findViewById(R.id.main_tab_subscribe).getVisibility());
        assertEquals(View.GONE, mMain.findViewById(R.id.library_player_lock).getVisibility());
    }

    @Test
    public void theSettingsTabShowsWhatOtherScreensStoredWhenTheMainScreenResumes() {
        WorkoutTest.recordPlayedMedia();
        // Stored as the trainer selection, an exercise's settings and the workout screen store them.
        DataManager dataManager = Host.dataManager();
        dataManager.setPrefSettingsTrainer(3);
        dataManager.setPrefSettingsVoiceoverVolume(0.25f);
        dataManager.setPrefSettingsVoiceoverOn(false);
        dataManager.setPrefSettingsVideoPlayer("YOUTUBE");
        dataManager.setPrefSettingsWarmup(false);
        // Pause and resume make the settings tab read the stored values again.
        mController.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // The chosen trainer shows at full alpha and the others at 0.5.
        assertEquals(1f, mMain.findViewById(R.id.settings_trainer_selection_3).getAlpha(), 0.001f);
        assertEquals(0.5f, mMain.findViewById(R.id.settings_trainer_selection_1).getAlpha(), 0.001f);
        // A stored volume of 0.25 shows as progress 25.
        assertEquals(25, ((SeekBar) mMain.findViewById(R.id.seekbar_view_seekbar)).getProgress());
        assertFalse(switchOf(R.id.seekbar_view_switch).isChecked());
        // The stored YOUTUBE player selects the second video option.
        assertTrue(mMain.findViewById(R.id.video_selection_2).isSelected());
        assertFalse(switchOf(R.id.settings_warmup_switch).isChecked());
        // Nothing goes back to the settings, so no trainer's sample plays.
        assertEquals(0, WorkoutTest.playedCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyRowOfAFourWorkoutWeekShowsInTheSelectorAndOpensItsCard() {
        // Taps go through the window, so the popup over the tabs goes first.
        mMain.removePaywallPopup();
        // The first home visit only lets the levels be read; the week is changed in storage and
        // the home reopened so it shows four workouts.
        openHome();
        DataManager dataManager = Host.dataManager();
        LevelsCollection levels = dataManager.getLevelsCollection("training_programs", 1).blockingFirst();
        // Adds a fourth workout id to the first week of the first level, making the four-workout
        // week the test checks.
        levels.getLevels().get(0).getWeeks().get(0).getWorkoutIds().add(104);
        dataManager.saveLevels(1, levels);
        mMain.onBackPressed();
        HomeFragment home = openHome();
        RecyclerView weeks = home.getView().findViewById(R.id.home_weeks);
        Host.waitFor(() -> weeks.getChildCount() > 0);
        weeks.getChildAt(0).findViewById(R.id.item_week_text).performClick();
        // Native graphics mode plus drawn frames gives real sizes and positions to hit-test
        // against.
        Host.drawFrames(mMain, 2);

        ViewGroup strip = home.getView().findViewById(R.id.workout_selector_layout);
        assertEquals(4, strip.getChildCount());
        View fourth = strip.getChildAt(3);
        int[] at = new int[2];
        fourth.getLocationInWindow(at);
        // The fourth chip must have a width and end within the home view's width.
        assertTrue(fourth.getWidth() > 0 && at[0] + fourth.getWidth() <= home.getView().getWidth());
        long now = SystemClock.uptimeMillis();
        float x = at[0] + fourth.getWidth() / 2f;
        float y = at[1] + fourth.getHeight() / 2f;
        View decor = mMain.getWindow().getDecorView();
        // The tap goes through the decor view at the chip's center, so normal touch dispatch picks
        // the view under that point.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Hitting the fourth chip must move the workout pager to index 3.
        assertEquals(3, ((ViewPager) home.getView().findViewById(R.id.home_workout_pager)).getCurrentItem());
    }

    @Test
    public void choosingAProgramLoadsItsLevelsAndFiltersAndShowsItsHomeAndBackReturnsToTheSelector() {
        // Program 2's request counts are taken first, so each load can be checked as exactly one
        // new request.
        int levels = mServer.requestCount("training_programs/2/levels");
        int filters = mServer.requestCount("training_programs/2/filters");
        // Selector position 1 holds program id 2, as the stored current program id confirms.
        program(1).performClick();
        Host.waitFor(() -> page(0) instanceof HomeFragment);

        DataManager dataManager = Host.dataManager();
        assertEquals(2, dataManager.getCurrentTrainingProgramId());
        assertEquals(levels + 1, mServer.requestCount("training_programs/2/levels"));
        assertEquals(filters + 1, mServer.requestCount("training_programs/2/filters"));
        assertTrue(dataManager.areLevelsPersisted());
        assertNotNull(dataManager.getLibraryFilters());
        RecyclerView weeks = mMain.findViewById(R.id.home_weeks);
        // Program 2 shows two week rows and three workout cards.
        Host.waitFor(() -> weeks.getChildCount() == 2);
        assertEquals(3, ((ViewPager) mMain.findViewById(R.id.home_workout_pager)).getAdapter().getCount());

        // Back on the home page returns page 0 to the selector.
        mMain.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(0) instanceof HomeSelectorFragment);
    }

    @Test
    public void aWorkoutCardOpensTheWorkoutsLoadingPathAndAnUnsubscribedDownloadOpensThePaywall() {
        HomeFragment home = openHome();
        // With no trainer stored, the start button goes to trainer selection with the
        // loadingWorkout flag.
        card(home, 1).findViewById(R.id.workout_card_start_text).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TrainerSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("loadingWorkout", false));

        DataManager dataManager = Host.dataManager();
        // With a trainer and the workouts stored, the card tap skips trainer selection and goes to
        // the loading screen.
        dataManager.setPrefSettingsTrainer(1);
        dataManager.saveWorkouts(1, dataManager.getWorkoutsCollection("training_programs", 1).blockingFirst());
        card(home, 2).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BottleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("loadingWorkout", false));
        // The tapped card's workout, week 0 workout 2, becomes the current workout.
        assertEquals(dataManager.getTempWorkout(0, 2).getId(), dataManager.getCurrentWorkout().getId());

        View card = card(home, 0);
        // The download button switches the card to download mode; starting it without a
        // subscription opens the paywall and starts no service.
        card.findViewById(R.id.workout_card_download).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.workout_card_download_text).getVisibility());
        card.findViewById(R.id.workout_card_start_text).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaywallActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aSubscribersDownloadLoadsTheTrainersContentFirstThenDownloadsAndTheCardShowsItDone() {
        HomeFragment home = openHome();
        DataManager dataManager = Host.dataManager();
        dataManager.setIsUserSubscribed(true);
        dataManager.setPrefSettingsTrainer(1);
        View card = card(home, 1);
        card.findViewById(R.id.workout_card_download).performClick();
        card.findViewById(R.id.workout_card_start_text).performClick();
        // The progress shows at once, but the service waits until the trainer's content is loaded.
        assertEquals(View.VISIBLE, card.findViewById(R.id.workout_card_download_progress).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // The loading screen stores the trainer's content and closes; the download then starts.
        Activity loading = Host.startNext(BottleActivity.class).get();
        // The loading screen is opened in its download mode and finishes after storing the
        // content.
        assertTrue(loading.getIntent().getBooleanExtra("is_download", false));
        Host.waitFor(loading::isFinishing);
        // Resuming the main screen is what starts the download service.
        mController.pause().resume();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(1, download.getIntExtra("download_program_num", 0));
        assertEquals(1, download.getIntExtra("download_workout_num", 0));

        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        // Card 1's download group hides once done, while card 0 still offers its download button.
        Host.waitFor(() -> card(home, 1).findViewById(R.id.workout_card_download_group).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, card(home, 0).findViewById(R.id.workout_card_download).getVisibility());
    }

    @Test
    public void categoryHeadersShowOnlyWhereTheProgramsCategoryChanges() {
        // Program 0 opens the Strength category and program 2 starts Cardio, while program 1
        // shares Strength and shows no header.
        TextView first = program(0).findViewById(R.id.home_selector_category_title);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals("Strength", first.getText().toString());
        assertEquals(View.GONE, program(1).findViewById(R.id.home_selector_category_title).getVisibility());
        TextView third = program(2).findViewById(R.id.home_selector_category_title);
        assertEquals(View.VISIBLE, third.getVisibility());
        assertEquals("Cardio", third.getText().toString());
    }

    @Test
    public void aFailedProgramLoadToldAndStaysOnTheSelector() {
        mServer.setFailing(true);
        program(2).performClick();
        String error = mMain.getString(R.string.error_network);
        // The network error shows as a toast; the selector stays and its progress indicator is
        // hidden.
        Host.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(page(0) instanceof HomeSelectorFragment);
        assertEquals(View.GONE, mMain.findViewById(R.id.home_selector_progress).getVisibility());
    }

    private Fragment page(int position) {
        // Reads page items from the adapter itself, not from attached views.
        return ((android.support.v4.app.FragmentStatePagerAdapter)
                ((ViewPager) mMain.findViewById(R.id.main_pager)).getAdapter()).getItem(position);
    }

    private CompoundButton switchOf(int row) {
        return mMain.findViewById(row).findViewById(R.id.two_state_switch);
    }

    private Fragment popup() {
        return mMain.getSupportFragmentManager().findFragmentById(R.id.main_popup_container);
    }

    private View program(int position) {
        RecyclerView programs = mMain.findViewById(R.id.home_selector_recycler);
        // Waits until the selector has laid out the row at that position.
        Host.waitFor(() -> programs.findViewHolderForAdapterPosition(position) != null);
        return programs.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The default program, chosen in the selector: its data is stored by onboarding.
     */
    private HomeFragment openHome() {
        program(0).performClick();
        Host.waitFor(() -> page(0) instanceof HomeFragment && page(0).getView() != null);
        return (HomeFragment) page(0);
    }

    private static View card(HomeFragment home, int workout) {
        ViewPager cards = home.getView().findViewById(R.id.home_workout_pager);
        // Pages change without animation, and idling lays out the card before it is looked up.
        cards.setCurrentItem(workout, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Pager children are not kept in page order, so the card is found by its title; workout 1
        // looks for the title built with 2.
        String title = home.getString(R.string.workout_title, workout + 1);
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView cardTitle = cards.getChildAt(i).findViewById(R.id.workout_card_title);
            if (title.equals(cardTitle.getText().toString())) {
                return cards.getChildAt(i);
            }
        }
        // No laid-out card has the expected title.
        throw new AssertionError("No card " + title);
    }
}
