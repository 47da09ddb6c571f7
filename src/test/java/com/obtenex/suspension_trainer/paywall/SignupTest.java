/*
 * Robolectric tests of signing up, both from the paywall after a store purchase and from a
 * directly started sign-up screen, against the host's backend server and data manager. The
 * purchase test walks from the onboarding screen through the main screen and paywall to the
 * register page. It then shows that the subscription is recorded locally while no purchase request
 * reaches the server until sign-up. After sign-up one purchase request reaches the server, and it
 * reports the same product. The other two tests check local input validation and a sign-up the
 * server refuses. The paid flag on BillingClient is static, so every test resets it afterwards.
 */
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
import com.obtenex.suspension_trainer.ui.screens.main.MainScreenActivity;
import com.obtenex.suspension_trainer.ui.screens.onboarding.OnboardingActivity;
import com.obtenex.suspension_trainer.ui.screens.paywall.PaywallActivity;
import com.obtenex.suspension_trainer.utils.VerticalViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-up from the paywall's register page, which a store purchase opens.
 */
@RunWith(HostTestRunner.class)
public class SignupTest {

    @After
    public void tearDown() {
        // The paid flag is static and outlives the test, so it is cleared here; otherwise later
        // tests would start with a store that reports a payment.
        BillingClient.setPaid(false);
    }

    @Test
    public void aBuyerFromTheLauncherReachesSignUpWhichLogsInAndSendsThePurchase() {
        BackendServer server = Host.server();
        DataManager dataManager = Host.dataManager();
        // With onboarding already marked done, the onboarding screen finishes by itself and the
        // next started activity is the main screen.
        dataManager.setHasOnboarded(true);
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        Host.waitFor(onboarding::isFinishing);
        MainScreenActivity main = Host.startNext(MainScreenActivity.class).get();
        main.findViewById(R.id.library_player_group).performClick();
        PaywallActivity paywall = Host.startNext(PaywallActivity.class).get();
        Host.waitFor(() -> true);
        paywall.findViewById(R.id.discovery_get_premium).performClick();

        // The store takes the payment: the paywall now offers the register page after the offer.
        BillingClient.setPaid(true);
        // Requests are counted relative to this number because the server's request count is not
        // reset between steps, so absolute counts would depend on earlier traffic.
        int purchaseCalls = server.requestCount("users/purchase");
        paywall.findViewById(R.id.paywall_offer_monthly_button).performClick();
        VerticalViewPager pager = paywall.findViewById(R.id.fragment_paywall_viewpager);
        // Paying makes the pager grow to three pages, and index 2 is the register page selected
        // below.
        Host.waitFor(() -> pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(2);
        Host.waitFor(() -> paywall.findViewById(R.id.register_sign_up) != null);
        // The subscription is already stored locally, yet the purchase count is unchanged: the
        // purchase is held back while there is no account.
        assertTrue(dataManager.isUserSubscribed());
        assertEquals(purchaseCalls, server.requestCount("users/purchase"));
        // Kept so it can be compared with the product the server reports once the new account owns
        // the purchase.
        String product = dataManager.getUserData().getProduct();

        paywall.findViewById(R.id.register_sign_up).performClick();
        SignupActivity signup = Host.startNext(SignupActivity.class).get();
        // A random address on every run keeps registration from colliding with an existing
        // account, unlike the fixed address the refusal test relies on.
        String email = UUID.randomUUID() + "@example.com";
        submit(signup, email, "secret1");
        Host.waitFor(signup::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());
        assertTrue(dataManager.isUserLoggedIn());
        assertEquals(email, dataManager.getUserData().getEmail());
        // Sign-up sends exactly one purchase request, and the subscription check made with the new
        // access token returns the product stored before sign-up.
        assertEquals(purchaseCalls + 1, server.requestCount("users/purchase"));
        assertEquals(product, dataManager.checkSubscription(dataManager.getAuthToken().getAccessToken())
                .blockingFirst().getUser().getProduct());
    }

    @Test
    public void malformedEmailOrEmptyPasswordShowsItsMessageAndCallsNothing() {
        BackendServer server = Host.server();
        int calls = server.requestCount("users/register");
        SignupActivity signup = startSignup();

        // Each submit is checked against the latest toast, so the second assertion sees only the
        // empty-password message, not the earlier email message.
        submit(signup, "not-an-email", "secret1");
        assertEquals(signup.getString(R.string.auth_error_email), ShadowToast.getTextOfLatestToast());
        submit(signup, "someone@example.com", "");
        assertEquals(signup.getString(R.string.auth_error_enter_password), ShadowToast.getTextOfLatestToast());

        Host.waitFor(() -> true);
        // An unchanged register count shows that both rejections happened locally, without a
        // request.
        assertEquals(calls, server.requestCount("users/register"));
    }

    @Test
    public void refusedSignUpShowsTheServersMessage() {
        Host.server();
        SignupActivity signup = startSignup();

        submit(signup, "test@example.com", "secret1");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // The server's own message is shown as is; the screen stays open and no login is stored.
        assertEquals("An account with this e-mail already exists.", ShadowToast.getTextOfLatestToast());
        assertFalse(signup.isFinishing());
        assertFalse(Host.dataManager().isUserLoggedIn());
    }

    /**
     * Starts sign-up on its own, without the paywall path that the first test walks.
     */
    private static SignupActivity startSignup() {
        return Robolectric.buildActivity(SignupActivity.class).setup().get();
    }

    /**
     * Fills both fields and presses continue; callers read the result through toasts, the activity
     * result or the data manager.
     */
    private static void submit(SignupActivity signup, String email, String password) {
        ((TextView) signup.findViewById(R.id.signup_email)).setText(email);
        ((TextView) signup.findViewById(R.id.signup_password)).setText(password);
        signup.findViewById(R.id.signup_continue).performClick();
    }
}
