/*
 * Shows AuthDialog in a bare AppCompatActivity and checks its text layout and the listener calls
 * its buttons make. The listener records each call in a list. Its close callback dismisses the
 * dialog, which should lead to one more call. So three clicks are expected to yield four entries
 * in a fixed order.
 */
package com.obtenex.suspension_trainer.paywall;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtenex.suspension_trainer.Host;
import com.obtenex.suspension_trainer.HostTestRunner;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.ui.screens.auth.AuthDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The auth dialog shows its texts whole and its three choices, and reports each one.
 */
@RunWith(HostTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthDialogTest {

    @Test
    public void dialogReportsLoginSignUpCloseAndDismiss() {
        // A plain AppCompatActivity is enough to host the dialog fragment through its support
        // fragment manager.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> reported = new ArrayList<>();
        AuthDialog dialog = AuthDialog.newInstance().setListener(new AuthDialog.AuthDialogListener() {
            @Override
            public void onLoginClicked() {
                reported.add("login");
            }

            @Override
            public void onSignupClicked() {
                reported.add("signup");
            }

            @Override
            public void close() {
                reported.add("close");
                // Dismissing here is what should produce the fourth entry, "dismiss", after
                // "close".
                dialogOf(host).dismiss();
            }

            @Override
            public void onDismiss() {
                reported.add("dismiss");
            }
        });
        dialog.show(host.getSupportFragmentManager(), "auth");
        Host.waitFor(() -> dialog.getView() != null);

        // Each text shows whole: all its lines fit in its view.
        ViewGroup content = (ViewGroup) dialog.getView();
        // Only direct TextView children are checked: a text is cut when its laid-out height
        // exceeds the view's height.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TextView) {
                TextView text = (TextView) content.getChildAt(i);
                assertTrue(text.getText() + " is cut", text.getLayout().getHeight() <= text.getHeight());
            }
        }

        for (int id : new int[] {R.id.dialog_auth_login, R.id.dialog_auth_signup, R.id.dialog_auth_close}) {
            // Clicks login, sign-up and close in that order; the list must record them in the same
            // order.
            dialog.getView().findViewById(id).performClick();
            // The buttons ignore a second tap in the same frame.
            Host.waitFor(() -> true);
        }
        // The dismiss callback can arrive after the close click returns, so the test waits until
        // all four entries exist.
        Host.waitFor(() -> reported.size() == 4);

        assertEquals(Arrays.asList("login", "signup", "close", "dismiss"), reported);
    }

    /**
     * Looks the dialog up by the "auth" tag it was shown with.
     */
    private static AuthDialog dialogOf(AppCompatActivity host) {
        return (AuthDialog) host.getSupportFragmentManager().findFragmentByTag("auth");
    }
}
