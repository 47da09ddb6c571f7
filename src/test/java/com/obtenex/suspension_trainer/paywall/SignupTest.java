package com.obtenex.suspension_trainer.paywall;

import android.app.Activity;
import android.widget.TextView;

import com.obtenex.billing.BillingClient;
import com.obtenex.server.BackendServer;
import com.obtenex.suspension_trainer.Host;
import com.obtenex.suspension_trainer.HostTestRunner;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.ui.screens.auth.signup.SignupActivity;
import com.obtenex.suspension_trainer.ui.screens.paywall.PaywallActivity;
import com.obtenex.suspension_trainer.ui.screens.paywall.fragment.DiscoveryPagerAdapter;
import com.obtenex.suspension_trainer.utils.VerticalViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: sign-up from the paywall's register page.
 */
@RunWith(HostTestRunner.class)
public class SignupTest {

    @After
    public void tearDown() {
        BillingClient.setPaid(false);
    }

    @Test
    public void registerPageSignsUpCreatesTheAccountAndLogsIn() {
        DataManager dataManager = Host.dataManager();
        dataManager.setIsUserSubscribed(true);
        PaywallActivity paywall = PaywallTest.open();
        paywall.findViewById(R.id.register_sign_up).performClick();
        SignupActivity signup = Host.startNext(SignupActivity.class).get();

        String email = UUID.randomUUID() + "@example.com";
        submit(signup, email, "secret1");
        Host.waitFor(signup::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());
        assertTrue(dataManager.isUserLoggedIn());
        assertNotNull(dataManager.getAuthToken());
        assertEquals(email, dataManager.getUserData().getEmail());
        // Back on the paywall, the registered subscriber no longer sees the register page.
        PaywallActivity again = PaywallTest.open();
        VerticalViewPager pager = again.findViewById(R.id.fragment_paywall_viewpager);
        assertEquals(2, ((DiscoveryPagerAdapter) pager.getAdapter()).getCount());
    }

    @Test
    public void malformedEmailOrEmptyPasswordShowsItsMessageAndCallsNothing() {
        BackendServer server = Host.server();
        int calls = server.requestCount("users/register");
        SignupActivity signup = startSignup();

        submit(signup, "not-an-email", "secret1");
        assertEquals(signup.getString(R.string.auth_error_email), ShadowToast.getTextOfLatestToast());
        submit(signup, "someone@example.com", "");
        assertEquals(signup.getString(R.string.auth_error_enter_password), ShadowToast.getTextOfLatestToast());

        Host.waitFor(() -> true);
        assertEquals(calls, server.requestCount("users/register"));
    }

    @Test
    public void refusedSignUpShowsTheServersMessage() {
        Host.server();
        SignupActivity signup = startSignup();

        submit(signup, "test@example.com", "secret1");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("An account with this e-mail already exists.", ShadowToast.getTextOfLatestToast());
        assertFalse(signup.isFinishing());
        assertFalse(Host.dataManager().isUserLoggedIn());
    }

    @Test
    public void purchaseMadeBeforeSignUpIsSentOnceTheAccountExists() {
        BackendServer server = Host.server();
        BillingClient.setPaid(true);
        PaywallActivity paywall = PaywallTest.open();
        paywall.findViewById(R.id.paywall_offer_monthly_button).performClick();
        DataManager dataManager = Host.dataManager();
        Host.waitFor(() -> dataManager.isNewPurchase(System.currentTimeMillis() + 1));
        String product = dataManager.getUserData().getProduct();
        int purchaseCalls = server.requestCount("users/purchase");

        SignupActivity signup = startSignup();
        submit(signup, UUID.randomUUID() + "@example.com", "secret1");
        Host.waitFor(signup::isFinishing);

        assertEquals(purchaseCalls + 1, server.requestCount("users/purchase"));
        assertEquals(product, dataManager.checkSubscription(dataManager.getAuthToken().getAccessToken())
                .blockingFirst().getUser().getProduct());
    }

    private static SignupActivity startSignup() {
        return Robolectric.buildActivity(SignupActivity.class).setup().get();
    }

    private static void submit(SignupActivity signup, String email, String password) {
        ((TextView) signup.findViewById(R.id.signup_email)).setText(email);
        ((TextView) signup.findViewById(R.id.signup_password)).setText(password);
        signup.findViewById(R.id.signup_continue).performClick();
    }
}
