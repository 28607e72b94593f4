/*
 * Exercises linking and unlinking Facebook, Twitter, Tumblr and Foursquare on the sharing-accounts
 * screen against a stub server that each test starts and stops. Facebook's Graph is shadowed, and
 * its canned answers are reset around every test. To link, the screen starts the service's own
 * sign-in activity for a result, or for Twitter it reads device accounts from AccountManager and
 * offers them in a dialog. The test feeds that result back and then polls both the row's shown
 * name and the server's stored user, because the updates complete asynchronously. Several tests
 * recreate an activity mid-flow to check that a pending login result or a restored dialog still
 * completes on the new instance.
 */
package com.rentevel.activity.account;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.buildStarted;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.open;
import static com.rentevel.TestSupport.returnResult;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookAnswers;
import com.facebook.LoginActivity;
import com.foursquare.android.nativeoauth.ConnectActivity;
import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.model.User;
import com.rentevel.dialog.TumblrBlogDialogFragment;
import com.rentevel.dialog.TwitterAccountDialogFragment;
import com.rentevel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;

/**
 * The sharing accounts screen, opened from the account tab as maya: each row links its service
 * through that service's sign-in, and each row's button unlinks it, on the replacement server too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FacebookAnswers.Graph.class, instrumentedPackages = "com.facebook")
public class SharingAccountsActivityTest {

    /**
     * Row positions in the list; tap and linkedAs use them as child indexes, which holds only
     * while all four rows are laid out on screen.
     */
    private static final int FACEBOOK = 0, TWITTER = 1, TUMBLR = 2, FOURSQUARE = 3;

    private StubServer server;
    /**
     * Created after the server starts, so the client talks to this test's server.
     */
    private ElixrApi api;

    @Before
    public void setUp() {
        // Reset before as well as after each test, so canned Graph answers from an earlier test
        // cannot leak in.
        FacebookAnswers.reset();
        server = startServer();
        api = api();
    }

    @After
    public void tearDown() {
        FacebookAnswers.reset();
        server.stop();
    }

    /** The screen as the account tab opens it. */
    private static SharingAccountsActivity sharingAccounts(User user) {
        return open(new Intent(RuntimeEnvironment.getApplication(), SharingAccountsActivity.class).putExtra(Extras.USER, user));
    }

    private static void tap(SharingAccountsActivity activity, int row) {
        ListView list = activity.listView;
        // The id is read from the list's adapter, so the item-click listener receives the same
        // values a real tap would give.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
    }

    /** The name a row shows as linked, or null when the row shows none. */
    private static String linkedAs(SharingAccountsActivity activity, int row) {
        TextView username = (TextView) activity.listView.getChildAt(row).findViewById(R.id.username);
        // Unlinked rows hide the username view, so its visibility rather than an empty text
        // decides between a name and null.
        return username.getVisibility() == View.VISIBLE ? username.getText().toString() : null;
    }

    private User me() {
        return call(cb -> api.me(cb));
    }

    @Test
    public void linksFacebookWithTheLoginScreensToken() {
        final SharingAccountsActivity activity = sharingAccounts(signIn("maya"));
        // Queues the profile that Graph's /me returns after login; its display name is what the
        // row shows and the server stores.
        FacebookAnswers.me("10001", "Maya Lind");

        tap(activity, FACEBOOK);
        // The Facebook login is an activity started for a result, so it is captured here instead
        // of being run.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Hands the token back as the login screen's result; the screen then asks Graph for the
        // profile before it updates the server.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, FacebookAnswers.loggedIn(login.intent, "fb-token"));

        await(() -> "Maya Lind".equals(linkedAs(activity, FACEBOOK)));
        // Both the row and the server are polled, since the Graph request and the server update
        // each finish asynchronously.
        await(() -> "fb-token".equals(me().getFacebookToken()));
        assertEquals("Maya Lind", me().getFacebookUsername());
    }

    @Test
    public void aFailedFacebookProfileRequestIsToldAndLinksNothing() {
        final SharingAccountsActivity activity = sharingAccounts(signIn("maya"));
        // no FacebookAnswers.me: Graph's /me can't be reached
        tap(activity, FACEBOOK);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, FacebookAnswers.loggedIn(login.intent, "fb-token"));

        // With no canned /me answer the Graph request fails, so the screen shows the network error
        // toast and leaves the row unlinked.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        assertNull(linkedAs(activity, FACEBOOK));
    }

    @Test
    public void aFacebookLoginAnsweredAfterTheScreenIsRecreatedLinks() {
        signIn("maya");
        FacebookAnswers.me("10001", "Maya Lind");
        // The controller is kept so the activity can be recreated while the login is still
        // outstanding.
        ActivityController<SharingAccountsActivity> controller = Robolectric.buildActivity(SharingAccountsActivity.class).setup();
        tap(controller.get(), FACEBOOK);
        ShadowActivity.IntentForResult login = shadowOf(controller.get()).getNextStartedActivityForResult();

        // recreate replaces the activity with a new instance built from saved state, and the login
        // result is delivered only to that new instance.
        final SharingAccountsActivity activity = controller.recreate().get();
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, FacebookAnswers.loggedIn(login.intent, "fb-token"));
        await(() -> "Maya Lind".equals(linkedAs(activity, FACEBOOK)));
        await(() -> "fb-token".equals(me().getFacebookToken()));
    }

    /** Twitter's app has signed maya_drinks in on the device. */
    private static void twitterAccountOnTheDevice() {
        // This account type and the two token types are the ones the screen reads through
        // AccountManager to list device Twitter accounts and fetch their tokens.
        Account account = new Account("maya_drinks", "com.twitter.android.auth.login");
        AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(accountManager).addAccount(account);
        accountManager.setAuthToken(account, "com.twitter.android.oauth.token", "tw-token");
        accountManager.setAuthToken(account, "com.twitter.android.oauth.token.secret", "tw-secret");
    }

    @Test
    public void linksTheChosenDeviceTwitterAccount() {
        twitterAccountOnTheDevice();
        final SharingAccountsActivity activity = sharingAccounts(signIn("maya"));

        tap(activity, TWITTER);
        // The account dialog can appear only after the account lookup, so the test waits for it
        // rather than reading it at once.
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the single account added above is listed.
        assertEquals(1, dialog.getListView().getCount());
        shadowOf(dialog).clickOnItem(0);

        await(() -> "maya_drinks".equals(linkedAs(activity, TWITTER)));
        User stored = me();
        assertEquals("tw-token", stored.getTwitterToken());
        assertEquals("maya_drinks", stored.getTwitterUsername());
        // Choosing the account updates the activity's userManager as well as the server, so other
        // code can see the link without fetching the user again.
        assertEquals("maya_drinks", activity.userManager.getUser().getTwitterUsername());
    }

    @Test
    public void aTwitterAccountChosenAfterTheScreenIsRecreatedIsLinked() {
        twitterAccountOnTheDevice();
        signIn("maya");
        ActivityController<SharingAccountsActivity> controller = Robolectric.buildActivity(SharingAccountsActivity.class).setup();
        tap(controller.get(), TWITTER);
        // Idling lets the account dialog fragment be committed before the recreate, so that it is
        // restored with the new activity.
        shadowOf(Looper.getMainLooper()).idle();

        final SharingAccountsActivity activity = controller.recreate().get();
        // The restored dialog's click must reach the new activity, not the destroyed one.
        DialogFragment accounts = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TwitterAccountDialogFragment.TAG);
        shadowOf((AlertDialog) accounts.getDialog()).clickOnItem(0);
        await(() -> "maya_drinks".equals(linkedAs(activity, TWITTER)));
        assertEquals("tw-token", me().getTwitterToken());
    }

    @Test
    public void tumblrLoginKeepsWhatWasTypedAndTheTokenWhenRecreatedAndASecondDoneStartsNoSecondLogin() {
        // Built on its own, with no sharing screen, since only the login screen's own state is
        // under test here.
        ActivityController<TumblrLoginActivity> controller = Robolectric.buildActivity(TumblrLoginActivity.class).setup();
        controller.get().usernameEditText.setText("maya@example.com");
        // The typed username must survive recreation through saved state.
        final TumblrLoginActivity login = controller.recreate().get();
        assertEquals("maya@example.com", login.usernameEditText.getText().toString());

        login.passwordEditText.setText("tumblr-pass");
        login.passwordEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A second Done sent while the first login is still in flight must not start another
        // login.
        login.passwordEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> login.getSupportFragmentManager().findFragmentByTag(TumblrBlogDialogFragment.TAG) != null);
        // time for a second login to answer, had one started
        final long end = System.currentTimeMillis() + 1000;
        // Waits a fixed second so that a duplicate login, had one started, has had time to add a
        // second fragment before the count below.
        await(() -> System.currentTimeMillis() > end);
        // A single fragment, the one blog dialog, shows that only one login ran.
        assertEquals(1, login.getSupportFragmentManager().getFragments().size());

        // a blog picked after the screen is recreated again still carries the login's token
        TumblrLoginActivity again = controller.recreate().get();
        // After a second recreation the blog at position 1 is picked, and the result must still
        // hold the token obtained before both recreations.
        shadowOf((AlertDialog) ((DialogFragment) again.getSupportFragmentManager()
                .findFragmentByTag(TumblrBlogDialogFragment.TAG)).getDialog()).clickOnItem(1);
        assertEquals("mayatravels", shadowOf(again).getResultIntent().getStringExtra(TumblrLoginActivity.EXTRA_TUMBLR_BLOG_NAME));
        assertFalse(shadowOf(again).getResultIntent().getStringExtra(TumblrLoginActivity.EXTRA_TUMBLR_TOKEN).isEmpty());
    }

    @Test
    public void linksTheTumblrBlogChosenAfterLogin() {
        final SharingAccountsActivity activity = sharingAccounts(signIn("maya"));
        tap(activity, TUMBLR);
        TumblrLoginActivity login = buildStarted(activity);
        // The same menu item is checked as the fields change, so the screen must update this item
        // rather than replace the menu.
        MenuItem save = shadowOf(login).getOptionsMenu().findItem(R.id.action_save);

        // Save is enabled only with both fields filled.
        assertFalse(save.isEnabled());
        // A username alone keeps Save disabled.
        login.usernameEditText.setText("maya@example.com");
        assertFalse(save.isEnabled());
        login.passwordEditText.setText("wrong-pass");
        assertTrue(save.isEnabled());

        // A refused login tells so and lets the user try again.
        login.onOptionsItemSelected(save);
        // Save disables itself while the login request runs, so a double tap cannot start two
        // logins.
        assertFalse(save.isEnabled());
        // Once the refused login answers, Save is enabled again and an error toast is shown.
        await(save::isEnabled);
        assertEquals(login.getString(R.string.error_tumblr), ShadowToast.getTextOfLatestToast());

        // The keyboard's Done logs in too; maya has two blogs, so she picks one.
        login.passwordEditText.setText("tumblr-pass");
        // Done on the password field starts the same login as Save.
        login.passwordEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> login.getSupportFragmentManager().findFragmentByTag(TumblrBlogDialogFragment.TAG) != null);
        AlertDialog blogs = (AlertDialog) ((DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag(TumblrBlogDialogFragment.TAG)).getDialog();
        // The fixture Tumblr account has two blogs, so a chooser is shown; position 1 holds the
        // blog picked here.
        assertEquals("mayatravels", blogs.getListView().getItemAtPosition(1));
        shadowOf(blogs).clickOnItem(1);
        // The finished login's result is handed back to the sharing screen, which then stores the
        // blog and tokens on the server.
        returnResult(activity, login);

        // The row is asserted without waiting, so it must show the blog as soon as the result
        // arrives, before the server answers.
        assertEquals("mayatravels", linkedAs(activity, TUMBLR));
        await(() -> "mayatravels".equals(me().getTumblrBlogName()));
        User stored = me();
        // The server keeps the blog's URL alongside its name.
        assertEquals("http://mayatravels.tumblr.example/", stored.getTumblrBlogUrl());
        assertFalse(stored.getTumblrToken().isEmpty());
        assertFalse(stored.getTumblrSecret().isEmpty());
    }

    @Test
    public void linksFoursquareThroughConnectAndTokenExchange() {
        final SharingAccountsActivity activity = sharingAccounts(signIn("maya"));
        tap(activity, FOURSQUARE);
        // Foursquare linking takes two activity round trips, the connect screen and then a token
        // exchange, and each must be answered in that order.
        Activity connect = buildStarted(activity);
        assertTrue(connect instanceof ConnectActivity);
        returnResult(activity, connect);
        // The second started activity is the token exchange, whose result carries the token the
        // server stores.
        returnResult(activity, buildStarted(activity));

        await(() -> "Maya Lind".equals(linkedAs(activity, FOURSQUARE)));
        await(() -> "Maya Lind".equals(me().getFoursquareUsername()));
        assertFalse(me().getFoursquareToken().isEmpty());
    }

    @Test
    public void foursquareOnlyLaunchFinishesWithTheOutcome() {
        signIn("maya");
        // As the new-venue screen's "link Foursquare first" dialog opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharingAccountsActivity.class)
                .setAction(SharingAccountsActivity.ACTION_AUTH_FOURSQUARE);
        // With this action the screen starts the Foursquare connect flow by itself, without a row
        // tap.
        SharingAccountsActivity linked = open(intent);
        returnResult(linked, buildStarted(linked));
        returnResult(linked, buildStarted(linked));
        // In this mode the screen finishes on its own once linked and returns RESULT_OK to its
        // caller.
        await(linked::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(linked).getResultCode());
        assertEquals("Maya Lind", me().getFoursquareUsername());

        // The user backs out of Foursquare's connect screen.
        SharingAccountsActivity cancelled = open(intent);
        ShadowActivity.IntentForResult connect = shadowOf(cancelled).getNextStartedActivityForResult();
        // A cancelled connect returns a null data intent, which the screen has to handle without
        // reading any extras.
        shadowOf(cancelled).receiveResult(connect.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Foursquare sign-in was cancelled", ShadowToast.getTextOfLatestToast());
        // It finishes at once with RESULT_CANCELED, so the caller can tell a cancel from a link.
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void eachRowsButtonUnlinksItsService() {
        signIn("maya");
        // All four services are linked through the API before the screen opens, so every row
        // starts linked.
        call((Callback<User> cb) -> api.updateFacebook("fb-token", "Maya Lind", "10001", cb));
        call((Callback<User> cb) -> api.updateTwitter("tw-token", "tw-secret", "maya_drinks", cb));
        call((Callback<User> cb) -> api.updateTumblr("tu-token", "tu-secret", "mayadrinks", "http://mayadrinks.tumblr.example/", cb));
        call((Callback<User> cb) -> api.updateFoursquare("fs-token", "Maya Lind", cb));
        // Signing in again after the updates gives a user that already carries all four links,
        // which the screen then shows.
        final SharingAccountsActivity activity = sharingAccounts(signIn("maya"));
        assertEquals("mayadrinks", linkedAs(activity, TUMBLR));

        // One row at a time, as a user taps: the server's answer to each unlink becomes the app's user.
        for (int row = FACEBOOK; row <= FOURSQUARE; row++) {
            // userManager holds a new user object after each server answer, so a changed reference
            // shows this unlink has returned before the next row is tapped, and the updates cannot
            // race.
            final User before = activity.userManager.getUser();
            activity.listView.getChildAt(row).findViewById(R.id.account_button).performClick();
            await(() -> activity.userManager.getUser() != before);
        }
        await(() -> linkedAs(activity, FACEBOOK) == null && linkedAs(activity, TWITTER) == null
                && linkedAs(activity, TUMBLR) == null && linkedAs(activity, FOURSQUARE) == null);
        // Both the server's copy and the app's copy must show all four services unlinked.
        for (User user : new User[] {me(), activity.userManager.getUser()}) {
            assertFalse(user.isFacebookLinked() || user.isTwitterLinked() || user.isTumblrLinked() || user.isFoursquareLinked());
        }
    }
}
