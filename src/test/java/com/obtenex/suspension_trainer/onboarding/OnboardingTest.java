/*
 * Robolectric tests of the onboarding launch flow against the BackendServer given by Host. They
 * cover the first-launch data fetch and storage, paging through onboarding to the main screen,
 * later launches, network errors, the background cross-fade drawable and the subscription check on
 * relaunch. Each test starts OnboardingActivity through Robolectric and waits with Host.waitFor
 * for the asynchronous work to land. It then reads the results from per-path server request
 * counts, the DataManager, preferences, toasts and started activities. Request counts are always
 * compared with a count taken earlier in the same test, so only the calls made since then are
 * measured.
 */
package com.obtenex.suspension_trainer.onboarding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obtenex.server.BackendServer;
import com.obtenex.suspension_trainer.Host;
import com.obtenex.suspension_trainer.HostTestRunner;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.User;
import com.obtenex.suspension_trainer.data.model.UserResponse;
import com.obtenex.suspension_trainer.ui.components.TransitionDrawable;
import com.obtenex.suspension_trainer.ui.screens.main.MainScreenActivity;
import com.obtenex.suspension_trainer.ui.screens.onboarding.OnboardingActivity;
import com.obtenex.suspension_trainer.ui.screens.onboarding.fragment.OnboardingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostTestRunner.class)
public class OnboardingTest {

    /**
     * Server request path counted by the data-fetch assertions; later launches are expected to
     * leave its count unchanged.
     */
    private static final String DATA_BY_PACKAGE = "app/com.obtenex.suspension_trainer/data";

    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = Host.server();
    }

    /**
     * Turns off the failing mode that failedFetchShowsTheNetworkErrorAndStops switches on, so a
     * server left failing does not break the next test.
     */
    @After
    public void tearDown() {
        mServer.setFailing(false);
    }

    @Test
    public void firstLaunchFetchesAndStoresTheAppDataAndTheDefaultProgramsLevelsUnderIdZero() {
        int dataCalls = mServer.requestCount(DATA_BY_PACKAGE);
        OnboardingActivity activity = launchFirstTime();

        // One launch makes exactly one data request: if the count was 4 before, it must be 5 now.
        assertEquals(dataCalls + 1, mServer.requestCount(DATA_BY_PACKAGE));
        DataManager dataManager = Host.dataManager();
        assertTrue(dataManager.isAppDataPersisted());
        assertTrue(dataManager.isDefaultProgramId());
        // Reads the app's default preferences file, named after the package plus "_preferences",
        // where the levels of program id 0 are expected under "levels_0".
        assertNotNull(RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0).getString("levels_0", null));
        assertNotNull(onboardingFragment(activity));

        // The app data is for men: the screens opened from now on take the male theme.
        TypedValue color = new TypedValue();
        // A freshly created MainScreenActivity is used because only screens created after the
        // fetch pick up the theme; its resolved themeGenderColor must equal the male accent
        // colour.
        Robolectric.buildActivity(MainScreenActivity.class).create().get().getTheme()
                .resolveAttribute(R.attr.themeGenderColor, color, true);
        assertEquals(activity.getResources().getColor(R.color.male_accent), color.data);
    }

    @Test
    public void introThenNextThroughTheFourPagesAndDoneOpensTheMainScreen() {
        OnboardingActivity activity = launchFirstTime();
        // Advances the main looper's clock by 12 seconds so delayed posts, such as the intro, have
        // run before the bottom button and indicator are checked for visibility.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        TextView bottom = activity.findViewById(R.id.onboarding_bottom_button);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.onboarding_pager_indicator).getVisibility());

        // Three clicks from page 0 reach the fourth page (index 3), where the button must read
        // "done"; 60 drawn frames after each click let the page change finish before the next
        // click.
        for (int page = 0; page < 3; page++) {
            bottom.performClick();
            Host.drawFrames(activity, 60);
        }
        assertEquals(activity.getString(R.string.onboarding_button_done), bottom.getText().toString());
        bottom.performClick();

        // Done starts the next activity asynchronously, so the test waits until a start is pending
        // and then launches it as MainScreenActivity.
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Host.startNext(MainScreenActivity.class);
        assertTrue(Host.dataManager().hasOnboarded());
    }

    @Test
    public void laterLaunchAsksOnlyForTheLastUpdateSkipsThePagesAndOpensTheMainScreen() {
        launchFirstTime();
        // Marking onboarding as done makes the next launch take the returning-user path instead of
        // showing the pages.
        Host.dataManager().setHasOnboarded(true);
        int dataCalls = mServer.requestCount(DATA_BY_PACKAGE);
        int lastUpdatedCalls = mServer.requestCount("app/1/last-updated");

        OnboardingActivity activity = relaunchToMain();

        assertEquals(dataCalls, mServer.requestCount(DATA_BY_PACKAGE));
        assertEquals(lastUpdatedCalls + 1, mServer.requestCount("app/1/last-updated"));
        // No OnboardingFragment on the relaunched activity shows the pages were skipped.
        assertNull(onboardingFragment(activity));
    }

    @Test
    public void failedFetchShowsTheNetworkErrorAndStops() {
        mServer.setFailing(true);
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        String error = activity.getString(R.string.error_network);
        // Waits for the network error toast; the extra 2 seconds of idling then let any delayed
        // follow-up run before the test checks that nothing was shown, stored or started.
        Host.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNull(onboardingFragment(activity));
        assertFalse(Host.dataManager().isAppDataPersisted());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A later launch whose ask for the last update fails says so too.
        mServer.setFailing(false);
        // A working first launch stores the app data, so the next launch only asks for the last
        // update.
        launchFirstTime();
        // Clears the earlier error toast so the wait below can only pass on a new one from the
        // second launch.
        ShadowToast.reset();
        mServer.setFailing(true);
        Robolectric.buildActivity(OnboardingActivity.class).setup();
        Host.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * NATIVE graphics mode draws real pixels into the bitmap, so getPixel reflects what the
     * drawable painted.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBackgroundsFinishedFadeKeepsItsLayerOnLaterRedraws() {
        // Three colour layers, each a different colour, so the pixel shows which layer is drawn:
        // after the fade it must be the second one, green.
        TransitionDrawable drawable = new TransitionDrawable(new ColorDrawable(Color.RED),
                new ColorDrawable(Color.GREEN), new ColorDrawable(Color.BLUE));
        drawable.setCrossFadeEnabled(true);
        drawable.setBounds(0, 0, 1, 1);
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // The first draw after startTransition begins the 500 ms fade; idling 1 second carries it
        // past its end, and each of three later redraws must still show green.
        drawable.startTransition(500);
        drawable.draw(canvas);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int redraw = 0; redraw < 3; redraw++) {
            drawable.draw(canvas);
            assertEquals(Color.GREEN, bitmap.getPixel(0, 0));
        }
    }

    @Test
    public void subscriptionCheckAsksTheServerOnlyWhenTheStoredExpiryHasPassed() throws Exception {
        launchFirstTime();
        DataManager dataManager = Host.dataManager();
        dataManager.setHasOnboarded(true);

        // No stored expiry date: the check ends without a call.
        int checks = mServer.requestCount("users/subscription");
        // With no stored expiry date, the relaunch must make no subscription request, so the count
        // stays equal.
        relaunchToMain();
        assertEquals(checks, mServer.requestCount("users/subscription"));

        // An account without days left: its expiry has passed, the server finds no days either.
        String email = UUID.randomUUID() + "@example.com";
        User user = new User(email);
        user.setPassword("secret1");
        user.setDeviceId("device");
        // Registers a real account through the server and stores its user and token, so the next
        // relaunch has an expiry to check.
        UserResponse registered = dataManager.registerUser(user).blockingFirst();
        dataManager.saveUserData(registered.getUser());
        dataManager.saveAuthToken(registered.getToken());
        // Lets a few milliseconds pass after the registration before the relaunch runs its check.
        Thread.sleep(5);
        relaunchToMain();
        // One subscription request now, and the stored expiry is not after the current time
        // because the account has no days.
        assertEquals(checks + 1, mServer.requestCount("users/subscription"));
        assertFalse(dataManager.getSubscriptionExpiryDate().after(new Date()));

        // Days given on the server: the next check stores the user as subscribed.
        mServer.setSubscriptionDays(email, 30);
        relaunchToMain();
        assertEquals(checks + 2, mServer.requestCount("users/subscription"));
        assertTrue(dataManager.getSubscriptionExpiryDate().after(new Date()));
    }

    /**
     * Waits both for the onboarding pages and for the levels to be persisted, so callers can
     * assert on stored data right away.
     */
    private static OnboardingActivity launchFirstTime() {
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        Host.waitFor(() -> onboardingFragment(activity) != null && Host.dataManager().areLevelsPersisted());
        return activity;
    }

    /**
     * For a user who has onboarded: waits until the activity finishes, then starts the pending
     * MainScreenActivity so the relaunch's work completes.
     */
    private static OnboardingActivity relaunchToMain() {
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        Host.waitFor(activity::isFinishing);
        Host.startNext(MainScreenActivity.class);
        return activity;
    }

    /**
     * Returns the first OnboardingFragment attached to the activity, or null when none is, which
     * tells whether the pages were shown.
     */
    private static Fragment onboardingFragment(OnboardingActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OnboardingFragment) {
                return fragment;
            }
        }
        return null;
    }
}
