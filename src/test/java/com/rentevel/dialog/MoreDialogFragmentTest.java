/*
 * Checks the "more" menu on the first feed row for one's own check-in, for another user's, and
 * when signed out. Each test signs in and posts through TestSupport before openFeed builds
 * MainActivity, so the feed loads with that data. more() clears the recorded dialogs and taps the
 * row's button; menu and follow-up dialogs are driven through their shadows. Server-side effects
 * are checked by running the queued services and then polling the API or the stub server's
 * recorded reports.
 */
package com.rentevel.dialog;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.checkIn;
import static com.rentevel.TestSupport.dialog;
import static com.rentevel.TestSupport.reports;
import static com.rentevel.TestSupport.runServices;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.signOut;
import static com.rentevel.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.rentevel.Extras;
import com.rentevel.TestSupport;
import com.rentevel.activity.FeedFragment;
import com.rentevel.activity.MainActivity;
import com.rentevel.activity.detail.CheckInDetailActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.model.CheckIn;
import com.rentevel.TestSupport.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import retrofit.RetrofitError;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** A check-in's "more" menu from the feed: open, share, delete one's own, report another's. */
@RunWith(RobolectricTestRunner.class)
public class MoreDialogFragmentTest {

    /**
     * A venue id used when posting check-ins; the venue report expects it back unchanged.
     */
    private static final String COPPER_TAP = "4b0e6f2cf964a520a15a23e3";

    /**
     * Gives each test a running stub server; server.get() is what reports() reads back.
     */
    @Rule public final ServerRule server = new ServerRule();
    private MainActivity activity;
    private StickyListHeadersListView list;

    private void openFeed() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = ((FeedFragment) activity.getSupportFragmentManager().findFragmentByTag("feed")).stickyListHeadersListView;
        // The feed loads asynchronously; more() needs the first row to be on screen.
        await(() -> list.isShown());
    }

    /** Taps the more button of the feed's first row; returns the menu. */
    private AlertDialog more() {
        // Clears the recorded dialogs so that dialog() returns the menu this tap opens, not an
        // earlier one.
        ShadowAlertDialog.reset();
        // findViewById returns the first match in the tree, which is the first row's more button.
        activity.findViewById(com.rentevel.R.id.more_button).performClick();
        return dialog();
    }

    private static List<CharSequence> items(AlertDialog dialog) {
        return Arrays.asList(shadowOf(dialog).getItems());
    }

    @Test
    public void theOwnersMenuOpensSharesAndDeletesTheCheckIn() {
        signIn("maya");
        final CheckIn checkIn = checkIn("1", COPPER_TAP, false);
        openFeed();

        AlertDialog menu = more();
        // The owner's menu has Delete at index 2; another user's menu has Report there instead.
        assertEquals(Arrays.asList("View check-in", "Share", "Delete", "Cancel"), items(menu));
        shadowOf(menu).clickOnItem(0);
        Intent detail = started(activity);
        assertEquals(CheckInDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets a CheckIn equal to the one posted.
        assertEquals(checkIn, detail.getParcelableExtra(Extras.CHECK_IN));

        shadowOf(more()).clickOnItem(1);
        Intent share = started(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(checkIn.getShareUrl(), share.getStringExtra(Intent.EXTRA_TEXT));

        // Delete takes the row out at once and the check-in off the server.
        shadowOf(more()).clickOnItem(2);
        // The row is gone from the adapter before any network work runs.
        await(() -> list.getAdapter().getCount() == 0);
        // The delete is sent to the server from a service, so it does nothing until the services
        // are run.
        runServices();
        final ElixrApi api = api();
        await(() -> {
            try {
                api.checkIn(checkIn.getCheckInId());
                return false;
            } catch (RetrofitError e) {
                // A 404 means the server no longer has the check-in; any other error keeps the
                // polling going.
                return e.getResponse().getStatus() == 404;
            }
        });
    }

    @Test
    public void anotherUsersCheckInIsReportedForEachReasonWithOrWithoutANote() throws Exception {
        signIn("theo");
        CheckIn checkIn = checkIn("1", COPPER_TAP, false);
        signIn("maya");
        // Maya follows user "2" before opening the feed; the loop then expects theo's check-in in
        // the first row.
        TestSupport.<Void>call(cb -> api().updateUserRelationship("2", "follow", cb));
        openFeed();

        // Reasons in the menu's order: wrong drink name, wrong venue (reported on the venue), not a
        // drink, offensive.
        String[][] expected = {{"checkin", checkIn.getCheckInId(), "0", ""}, {"venue", COPPER_TAP, null, "Closed"},
                {"checkin", checkIn.getCheckInId(), "1", ""}, {"checkin", checkIn.getCheckInId(), "2", "Rude"}};
        for (int reason = 0; reason < 4; reason++) {
            AlertDialog menu = more();
            assertEquals("Report", items(menu).get(2));
            shadowOf(menu).clickOnItem(2);
            shadowOf(dialog()).clickOnItem(reason);
            AlertDialog note = dialog();
            ((EditText) shadowOf(note).getView()).setText(expected[reason][3]);
            note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            runServices();
            // Copied into a final local so the lambda can use it. Reports pile up, so after pass n
            // there are n+1 of them.
            final int count = reason + 1;
            await(() -> reports(server.get()).size() == count);
            assertEquals(Arrays.asList(expected[reason]), reports(server.get()).get(reason));
        }
    }

    @Test
    public void loggedOutReportAsksToLogIn() {
        signIn("theo");
        // Posted with no venue; only Report being offered and the sign-in prompt matter here.
        checkIn("1", null, false);
        signOut();
        openFeed();

        AlertDialog menu = more();
        assertEquals("Report", items(menu).get(2));
        shadowOf(menu).clickOnItem(2);
        // Signed out, Report shows the login/sign-up prompt under the "login_sign_up" tag instead
        // of the reasons.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("login_sign_up") instanceof LoginSignUpDialogFragment);
    }
}
