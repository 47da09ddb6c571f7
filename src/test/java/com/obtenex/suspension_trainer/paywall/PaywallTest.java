/*
 * Tests the paywall screen opened from PaywallActivity.newIntent: which pages its pager holds, the
 * purchase and restore buttons, and a paid purchase recorded on the server. Store requests are
 * read back from the messages logged under the "BillingClient" tag, each of the form "purchase
 * <product id> (subs): paid or not paid". BillingClient.setPaid is static state that decides
 * whether the store reports payment; tearDown resets it to unpaid. Subscription and login flags
 * are set through Host's DataManager before open() builds the activity.
 */
package com.obtenex.suspension_trainer.paywall;

import android.support.v4.app.Fragment;

import com.obtenex.billing.BillingClient;
import com.obtenex.server.BackendServer;
import com.obtenex.suspension_trainer.Host;
import com.obtenex.suspension_trainer.HostTestRunner;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.User;
import com.obtenex.suspension_trainer.data.model.UserResponse;
import com.obtenex.suspension_trainer.ui.screens.main.MainScreenActivity;
import com.obtenex.suspension_trainer.ui.screens.onboarding.OnboardingActivity;
import com.obtenex.suspension_trainer.ui.screens.paywall.PaywallActivity;
import com.obtenex.suspension_trainer.ui.screens.paywall.fragment.DiscoveryPagerAdapter;
import com.obtenex.suspension_trainer.ui.screens.paywall.fragment.discovery.DiscoveryFragment;
import com.obtenex.suspension_trainer.ui.screens.paywall.fragment.register.RegisterFragment;
import com.obtenex.suspension_trainer.ui.screens.paywall.popup.offer.PaywallOfferFragment;
import com.obtenex.suspension_trainer.utils.VerticalViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The paywall pages, purchase and restore, from PaywallActivity's own intent.
 */
@RunWith(HostTestRunner.class)
public class PaywallTest {

    @After
    public void tearDown() {
        BillingClient.setPaid(false);
    }

    @Test
    public void unsubscribedUserSeesDiscoveryAndOfferAndThePremiumButtonJumpsToTheOffer() {
        PaywallActivity activity = open();
        VerticalViewPager pager = activity.findViewById(R.id.fragment_paywall_viewpager);
        // Without a subscription the pager has two pages, discovery then offer.
        assertPages(pager, DiscoveryFragment.class, PaywallOfferFragment.class);

        activity.findViewById(R.id.discovery_get_premium).performClick();
        // The premium button moves the pager to item 1, the offer page.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void subscribedUserSeesRegistrationUntilRegistered() {
        Host.dataManager().setIsUserSubscribed(true);
        PaywallActivity activity = open();
        VerticalViewPager pager = activity.findViewById(R.id.fragment_paywall_viewpager);
        // A subscribed user who is not logged in gets a registration page between discovery and
        // offer; once logged in, a fresh activity drops it again.
        assertPages(pager, DiscoveryFragment.class, RegisterFragment.class, PaywallOfferFragment.class);

        Host.dataManager().setIsUserLoggedIn(true);
        activity = open();
        pager = activity.findViewById(R.id.fragment_paywall_viewpager);
        assertPages(pager, DiscoveryFragment.class, PaywallOfferFragment.class);
    }

    @Test
    public void planButtonsAskTheStoreForTheListedProductsAndUnpaidNothingUnlocks() {
        BackendServer server = Host.server();
        int purchaseCalls = server.requestCount("users/purchase");
        PaywallActivity activity = open();

        activity.findViewById(R.id.paywall_offer_monthly_button).performClick();
        // Each click is awaited until its log line appears, so the two entries keep the click
        // order: monthly first, yearly second.
        Host.waitFor(() -> storeLog().size() == 1);
        activity.findViewById(R.id.paywall_offer_yearly_button).performClick();
        Host.waitFor(() -> storeLog().size() == 2);

        String[] monthly = activity.getResources().getStringArray(R.array.purchase_id_monthly);
        String[] yearly = activity.getResources().getStringArray(R.array.purchase_id_yearly);
        // The monthly button asks for the third entry of the monthly id array and the yearly
        // button for the second entry of the yearly array.
        assertEquals("purchase " + monthly[2] + " (subs): not paid", storeLog().get(0));
        assertEquals("purchase " + yearly[1] + " (subs): not paid", storeLog().get(1));
        DataManager dataManager = Host.dataManager();
        // An unpaid request leaves everything locked: no product, no new purchase, no subscription
        // and no extra purchase request to the server.
        assertNull(dataManager.getUserData().getProduct());
        assertFalse(dataManager.isNewPurchase(System.currentTimeMillis()));
        assertFalse(dataManager.isUserSubscribed());
        assertEquals(purchaseCalls, server.requestCount("users/purchase"));
    }

    @Test
    public void mainScreenPopupButtonsAskTheStoreForTheListedProducts() {
        Host.server();
        // Marked as onboarded, so the onboarding activity finishes and hands over to the main
        // screen, whose popup buttons are clicked next.
        Host.dataManager().setHasOnboarded(true);
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        Host.waitFor(onboarding::isFinishing);
        MainScreenActivity main = Host.startNext(MainScreenActivity.class).get();

        main.findViewById(R.id.paywall_popup_monthly).performClick();
        main.findViewById(R.id.paywall_popup_yearly).performClick();
        // Lets both clicks be handled before the log is read; the log must hold exactly these two
        // entries, in click order.
        Host.waitFor(() -> true);

        String[] monthly = main.getResources().getStringArray(R.array.purchase_id_monthly);
        String[] yearly = main.getResources().getStringArray(R.array.purchase_id_yearly);
        assertEquals(Arrays.asList("purchase " + monthly[2] + " (subs): not paid",
                "purchase " + yearly[1] + " (subs): not paid"), storeLog());
        assertNull(Host.dataManager().getUserData().getProduct());
        assertFalse(Host.dataManager().isUserSubscribed());
    }

    @Test
    public void restoreFindsNoPastPurchase() {
        PaywallActivity activity = open();
        activity.findViewById(R.id.paywall_offer_restore).performClick();

        String none = activity.getString(R.string.paywall_restore_none);
        Host.waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()));
        // With nothing to restore, no purchase token is stored for the user.
        assertNull(Host.dataManager().getUserData().getAndroidPurchaseToken());
    }

    @Test
    public void completedPurchaseOfLoggedInUserIsStoredAndSentToTheServer() {
        BackendServer server = Host.server();
        DataManager dataManager = Host.dataManager();
        User user = new User(UUID.randomUUID() + "@example.com");
        user.setPassword("secret1");
        user.setDeviceId("device");
        // A real account registered on the server and marked as logged in, so a completed purchase
        // can be sent with its token.
        UserResponse registered = dataManager.registerUser(user).blockingFirst();
        dataManager.saveUserData(registered.getUser());
        dataManager.saveAuthToken(registered.getToken());
        dataManager.setIsUserLoggedIn(true);
        int purchaseCalls = server.requestCount("users/purchase");
        // Makes the store report the purchase as paid.
        BillingClient.setPaid(true);

        PaywallActivity activity = open();
        activity.findViewById(R.id.paywall_offer_monthly_button).performClick();

        String product = activity.getResources().getStringArray(R.array.purchase_id_monthly)[2];
        String token = registered.getToken().getAccessToken();
        // Polls the server's subscription check until the account shows the monthly product, which
        // means the purchase request has reached the server.
        Host.waitFor(() -> product.equals(
                dataManager.checkSubscription(token).blockingFirst().getUser().getProduct()));
        // The account on the server now carries the purchase, and the store's payment subscribes.
        User recorded = dataManager.checkSubscription(token).blockingFirst().getUser();
        // Exactly one purchase request was made; it carries the app's package name and the same
        // purchase token stored locally.
        assertEquals(purchaseCalls + 1, server.requestCount("users/purchase"));
        assertEquals(activity.getPackageName(), recorded.getAndroidPackageName());
        assertEquals(dataManager.getUserData().getAndroidPurchaseToken(), recorded.getAndroidPurchaseToken());
        assertTrue(dataManager.isUserSubscribed());
    }

    /**
     * Builds the activity from its own newIntent and lets the looper run once so the pager and its
     * pages are set up before tests query them.
     */
    static PaywallActivity open() {
        PaywallActivity activity = Robolectric.buildActivity(PaywallActivity.class,
                PaywallActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        Host.waitFor(() -> true);
        return activity;
    }

    @SafeVarargs
    private static void assertPages(VerticalViewPager pager, Class<? extends Fragment>... pages) {
        DiscoveryPagerAdapter adapter = (DiscoveryPagerAdapter) pager.getAdapter();
        assertEquals(pages.length, adapter.getCount());
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], adapter.getItem(i).getClass());
        }
    }

    /**
     * Collects the messages logged under the "BillingClient" tag in the order they were logged.
     */
    private static List<String> storeLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingClient")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
