/*
 * Drives the login dialog against a stub server to check the wrong-password path. setUp starts the
 * server, shows the dialog in a bare FragmentActivity and runs the main looper so that the
 * positive button is wired. The test fills in the fields, clicks, and then polls until the toast
 * from the asynchronous callback appears. tearDown stops the server so the port is free for the
 * next test.
 */
package com.rentevel.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.rentevel.R;
import com.rentevel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The login dialog shows the replacement server's error and stays open (AccountFragmentTest logs in). */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogFragmentTest {

    private StubServer server;
    private FragmentActivity activity;
    private LoginDialogFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Every test gets a fresh server on the shared default port, which tearDown must free.
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new LoginDialogFragment();
        fragment.show(activity.getSupportFragmentManager(), "login");
        // Runs the show transaction now, so getDialog is non-null before the looper is idled.
        activity.getSupportFragmentManager().executePendingTransactions();
        // Runs the dialog's onShow, which puts the login handler on the positive button.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndKeepsTheDialog() throws Exception {
        // The stub server rejects this pair, which drives the error branch of the login handler.
        logIn("maya", "nope");
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });

        assertEquals("Wrong username or password.", ShadowToast.getTextOfLatestToast());
        // Reads the fragment's userManager field directly to confirm that the failed login stored
        // no user.
        assertFalse(fragment.userManager.isLoggedIn());
        // The dialog stays open so that the user can try again.
        assertTrue(fragment.getDialog().isShowing());
    }

    private void logIn(String username, String password) {
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        ((EditText) dialog.findViewById(R.id.username)).setText(username);
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        // Clicks the positive button, which runs the handler set up in onShow and starts the login
        // request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The request runs on Retrofit's thread and its callback is posted to the main looper. */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 tries of 25 ms each, so about 5 seconds. Idling after each sleep delivers any
        // callback posted to the main thread in the meantime.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a timeout fails here instead of passing without
        // notice.
        assertTrue(condition.call());
    }
}
