/*
 * Follows push registration through the home screen's lifecycle and through the account tab's
 * log-in and sign-out, against a server started and stopped around each test. The app's log lines,
 * caught by a Timber tree planted in setUp, signal when registration or unregistration with the
 * server has finished. The tests also check the registration id and app version saved in
 * preferences and the server's devices for each user id. logIn and signOut drive the account tab's
 * own list and log-in dialog, as a user would.
 */
package com.rentevel.activity;

import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.devices;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.rentevel.R;
import com.rentevel.api.model.User;
import com.rentevel.dialog.LoginDialogFragment;
import com.rentevel.stubserver.StubServer;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The device registers for push when the home screen opens and whenever somebody logs in, and tells
 * the server its id; signing out from the account tab unregisters it at the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every message logged while the tree is planted; the tests wait on exact message texts in it.
     */
    private final List<String> log = new ArrayList<String>();
    private final Timber.Tree tree = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            log.add(message);
        }
    };
    private StubServer server;

    @Before
    public void setUp() {
        server = startServer();
        Timber.plant(tree);
    }

    @After
    public void tearDown() {
        // Uprooted before the server stops. Timber's planted trees are global, so this one would
        // otherwise keep collecting in later tests.
        Timber.uproot(tree);
        server.stop();
    }

    @Test
    public void registersWhenTheAppOpensAndUnregistersOnSignOut() {
        signIn("maya");
        // Only create() runs at first, so the account fragment and the user it holds can be
        // captured before start and resume bring in the server's copy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        final AccountFragment account = (AccountFragment) activity.getSupportFragmentManager().findFragmentByTag("account");
        final User stored = account.userManager.getUser();
        controller.start().postCreate(null).resume().visible();
        // Registration is done on the device once an id is saved; the app version is saved
        // alongside it.
        await(() -> PrefUtil.getRegistrationId(app) != null);
        assertEquals(102000, PrefUtil.getAppVersion(app));
        await(() -> log.contains("Device registered with the server"));

        // Once the account tab has its fresh copy of the user from the server, maya signs out.
        await(() -> account.userManager.getUser() != stored);
        signOut(account);

        await(() -> log.contains("Device unregistered"));
        // Sign-out clears both the saved token and the account tab's user.
        assertNull(PrefUtil.getAccessToken(app));
        assertNull(account.userManager.getUser());
    }

    @Test
    public void registersForWhoeverLogsInAfterTheAppOpenedSignedOut() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AccountFragment account = (AccountFragment) activity.getSupportFragmentManager().findFragmentByTag("account");
        // Nobody is signed in yet: the server refuses the id, which the app keeps all the same.
        await(() -> log.contains("Error registering device " + PrefUtil.getRegistrationId(app) + " with the server"));

        logIn(account, "maya");
        // The server lists devices per user id; after the first user logs in, the saved id must
        // appear under id 1.
        await(() -> devices(server, "1").contains(PrefUtil.getRegistrationId(app)));
        signOut(account);
        // Signing out removes the id from that user at the server.
        await(() -> devices(server, "1").isEmpty());
        logIn(account, "theo");
        // The second user, id 2, gets the same saved device id, so one registration serves whoever
        // logs in.
        await(() -> devices(server, "2").contains(PrefUtil.getRegistrationId(app)));
    }

    /**
     * While signed out, row 0 of the account list holds the log-in button. The row is built fresh
     * through getView with no recycled view, and its button is clicked directly. The password is
     * the username followed by "-pass".
     */
    private static void logIn(AccountFragment account, String username) {
        ListView list = (ListView) account.getView().findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.login_button).performClick();
        // Idling the main looper lets the dialog fragment's transaction run, so the dialog can be
        // found by its "login" tag.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((LoginDialogFragment) account.getFragmentManager().findFragmentByTag("login")).getDialog();
        ((EditText) dialog.findViewById(R.id.username)).setText(username);
        ((EditText) dialog.findViewById(R.id.password)).setText(username + "-pass");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns only once the account tab holds the logged-in user.
        await(() -> account.userManager.getUser() != null);
    }

    /**
     * Finds the sign-out row by its row id rather than a fixed position, then clicks it with no
     * view.
     */
    private static void signOut(AccountFragment account) {
        ListView list = (ListView) account.getView().findViewById(R.id.list);
        int signOut = 0;
        while (((ListViewRow) list.getAdapter().getItem(signOut)).getRowId() != AccountFragment.ROW_SIGN_OUT) {
            signOut++;
        }
        list.performItemClick(null, signOut, list.getItemIdAtPosition(signOut));
    }
}
