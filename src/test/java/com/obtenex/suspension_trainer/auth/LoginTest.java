/*
 * Drives the login screen against the test backend. Each test registers a fresh random account
 * through the data manager, types into the screen's fields and taps. It then checks what the
 * screen toasts, whether it finishes with RESULT_OK, and what the data manager stored. register()
 * must run before logIn() so the account exists when its details are submitted. logIn() only taps
 * and returns, so every test waits on a visible outcome before it asserts.
 */
package com.obtenex.suspension_trainer.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.obtenex.server.BackendServer;
import com.obtenex.suspension_trainer.Host;
import com.obtenex.suspension_trainer.HostTestRunner;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.User;
import com.obtenex.suspension_trainer.ui.screens.auth.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostTestRunner.class)
public class LoginTest {

    /**
     * Lets tests set an account's subscription days and count the requests made to an endpoint.
     */
    private BackendServer mServer;
    private LoginActivity mActivity;

    @Before
    public void setUp() {
        mServer = Host.server();
        // setup() takes the screen through create, start and resume, so its views exist and take
        // clicks as soon as setUp returns.
        mActivity = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    @Test
    public void goodLoginStoresUserAndTokenAndReturnsOkWithTheExpiredMessageWhenNoDaysRemain() {
        // No subscription days are set for this account, unlike in the next test, so the stored
        // expiry date is not after now and the expired toast shows even though the result is OK.
        String email = register();
        logIn(email, "secret1");

        // Assertions run only once the screen is finishing; by then the user, token and expiry are
        // expected to be stored.
        Host.waitFor(mActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        DataManager dataManager = Host.dataManager();
        assertEquals(email, dataManager.getUserData().getEmail());
        assertTrue(dataManager.getAuthToken().getAccessToken().length() > 0);
        assertFalse(dataManager.getSubscriptionExpiryDate().after(new Date()));
        assertEquals(mActivity.getString(R.string.subscription_expired_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithDaysRemainingStoresTheSubscription() {
        String email = register();
        // Twenty days set before logging in make the returned expiry date fall in the future, so
        // no expired toast follows.
        mServer.setSubscriptionDays(email, 20);
        logIn(email, "secret1");

        Host.waitFor(mActivity::isFinishing);
        assertTrue(Host.dataManager().getSubscriptionExpiryDate().after(new Date()));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void malformedEmailOrEmptyPasswordIsToldAndNothingIsCalled() {
        // The count is taken before typing, so the last check catches a login request sent by
        // either invalid form.
        int logins = mServer.requestCount("users/login");
        logIn("not-an-email", "secret1");
        // This is checked without waiting, so the validation toast must appear within the click
        // itself, before any network work.
        assertEquals(mActivity.getString(R.string.auth_error_email), ShadowToast.getTextOfLatestToast());
        logIn("someone@example.com", "");
        assertEquals(mActivity.getString(R.string.auth_error_enter_password), ShadowToast.getTextOfLatestToast());

        // An unchanged count shows that neither invalid form reached the server.
        assertEquals(logins, mServer.requestCount("users/login"));
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void refusedLoginShowsTheServersMessagesAndStaysOpen() {
        String email = register();
        // The email is right and the password is wrong, so the server answers and refuses.
        logIn(email, "wrong-password");

        // The test waits for any toast and then compares it exactly, which shows the text comes
        // from the server's reply.
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The password is incorrect. ", ShadowToast.getTextOfLatestToast());
        assertFalse(mActivity.isFinishing());
        // A refused login leaves no token stored.
        assertNull(Host.dataManager().getAuthToken());
    }

    @Test
    public void googleSignInLogsInWithTheAccountsId() throws Exception {
        // The account the sign-in service answers with, made by the library's own JSON reader.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"" + UUID.randomUUID()
                + "\",\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"a\",\"grantedScopes\":[]}");
        // The account is registered with the Google id and no password, so the login has to match
        // it by that id.
        User user = new User(UUID.randomUUID() + "@example.com");
        user.setGoogleId(account.getId());
        user.setDeviceId("device");
        Host.dataManager().registerUser(user).blockingFirst();

        // The sign-in button passes taps on from the button inside it.
        ((ViewGroup) mActivity.findViewById(R.id.google_button)).getChildAt(0).performClick();
        // Tapping starts the sign-in activity for a result. Its intent is captured so the answer
        // can be delivered against that same request.
        ShadowActivity.IntentForResult signIn = shadowOf(mActivity).getNextStartedActivityForResult();
        // Answered with RESULT_OK carrying the account, as the sign-in activity would after a
        // successful sign-in.
        shadowOf(mActivity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));

        Host.waitFor(mActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        assertEquals(account.getId(), Host.dataManager().getUserData().getGoogleId());
    }

    @Test
    public void resetPasswordShowsTheServersMessageAndClosesOrStaysWhenRefused() {
        String email = register();
        // Tapping the reset link brings up a form whose email field is waited for before it is
        // typed into.
        mActivity.findViewById(R.id.login_reset_text).performClick();
        Host.waitFor(() -> mActivity.findViewById(R.id.login_reset_email) != null);
        ((TextView) mActivity.findViewById(R.id.login_reset_email)).setText("nobody-" + email);
        // An address that no account has: the server's refusal is toasted and the screen stays
        // open.
        mActivity.findViewById(R.id.login_reset_button).performClick();
        Host.waitFor(() -> "No account exists for this e-mail.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mActivity.isFinishing());

        ((TextView) mActivity.findViewById(R.id.login_reset_email)).setText(email);
        // The registered address: the screen finishes and its toast names the address.
        mActivity.findViewById(R.id.login_reset_button).performClick();

        Host.waitFor(mActivity::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(email));
    }

    /**
     * A random address keeps each test's account apart on the shared server. blockingFirst returns
     * only once registration has answered, so a login can follow at once. "secret1" is the
     * password the tests log in with.
     */
    private static String register() {
        User user = new User(UUID.randomUUID() + "@example.com");
        user.setPassword("secret1");
        user.setDeviceId("device");
        Host.dataManager().registerUser(user).blockingFirst();
        return user.getEmail();
    }

    /**
     * Fills both fields and taps continue; the result is left to the caller to wait for.
     */
    private void logIn(String email, String password) {
        ((TextView) mActivity.findViewById(R.id.login_email)).setText(email);
        ((TextView) mActivity.findViewById(R.id.login_password)).setText(password);
        // A tap after the last one has been handled (ButterKnife drops taps within one frame).
        shadowOf(Looper.getMainLooper()).idle();
        mActivity.findViewById(R.id.login_page_one_continue).performClick();
    }
}
