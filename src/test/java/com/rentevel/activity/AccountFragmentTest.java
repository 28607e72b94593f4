/*
 * Drives the account tab of MainActivity against the server that ServerRule holds. The helpers
 * open the tab at navigation item 3, find the fragment's list through the "account" tag, and
 * locate rows by row id instead of fixed position. Each test seeds server state through the API as
 * a signed-in user, then clicks rows, switches and dialog buttons. It then checks the started
 * intents, the stored preferences and the server's own copy of the user, which rawMe reads. Server
 * replies arrive off the test thread, so results are polled with await.
 */
package com.rentevel.activity;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.account.ChangePasswordActivity;
import com.rentevel.activity.account.EditProfileActivity;
import com.rentevel.activity.account.SharingAccountsActivity;
import com.rentevel.activity.list.ActivityListActivity;
import com.rentevel.activity.list.CheckInListActivity;
import com.rentevel.activity.list.FavoriteListActivity;
import com.rentevel.activity.list.MemberListActivity;
import com.rentevel.activity.list.TodoListActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.User;
import com.rentevel.dialog.LoginDialogFragment;
import com.rentevel.TestSupport.ServerRule;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.ui.list.LogInRow;
import com.rentevel.util.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import retrofit.Callback;

/** The account tab of the home screen: log-in, the own profile with its rows, settings, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    /**
     * The server the tests talk to; rawMe reads its base URL directly instead of going through the
     * app's API.
     */
    @Rule public final ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void logsInFromTheLogInRowAndShowsTheProfile() {
        MainActivity activity = openAccountTab();
        ListView list = accountList(activity);
        assertTrue(list.getAdapter().getItem(0) instanceof LogInRow);

        list.getChildAt(0).findViewById(R.id.login_button).performClick();
        // Idling the main looper runs the pending fragment work, so the dialog tagged "login"
        // exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((LoginDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("login")).getDialog();
        ((EditText) dialog.findViewById(R.id.username)).setText("maya");
        ((EditText) dialog.findViewById(R.id.password)).setText("maya-pass");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The login reply arrives asynchronously, and the list shows the profile name only after
        // it has been rebuilt.
        await(() -> texts(list).contains("Maya Lind"));
        assertFalse(dialog.isShowing());
        assertTrue(texts(list).contains("Stouts in winter, pilsners in summer."));
        // Signing in stores the token both on the saved user and on its own, and the two must
        // match.
        assertEquals(PrefUtil.getUser(app).getAccessToken(), PrefUtil.getAccessToken(app));
        // While logged in, the feed list has no header views; the sign-out test expects one to
        // return.
        assertEquals(0, feed(activity).stickyListHeadersListView.getHeaderViewsCount());
    }

    @Test
    public void showsCountsAndItsRowsOpenEachListAndSetting() {
        // theo follows maya, maya follows theo, checks in, favourites and saves a drink to do.
        final ElixrApi api = api();
        // Calls after each signIn are made as that user. Maya's returned User is kept so the
        // intent extras can later be compared by id.
        signIn("theo");
        call((Callback<Void> cb) -> api.updateUserRelationship("1", "follow", cb));
        User maya = signIn("maya");
        call((Callback<Void> cb) -> api.updateUserRelationship("2", "follow", cb));
        // Only the beverage id is given; every other check-in field is left null.
        call((Callback<CheckIn> cb) -> api.postCheckIn(null, null, null, "1", null, null, null, null, null, null, null, null, null, null, cb));
        call((Callback<Void> cb) -> api.favoriteBeverage("1", cb));
        call((Callback<Void> cb) -> api.todoBeverage("2", cb));

        MainActivity activity = openAccountTab();
        ListView list = accountList(activity);
        // Rows with counts appear only after the profile loads, so the followers label serves as
        // the signal that the list is ready.
        await(() -> texts(list).contains(activity.getString(R.string.account_followers)));
        // Each count must read 1, because the setup made one check-in, one follow each way, one
        // favourite and one to-do.
        for (int id : new int[] {AccountFragment.ROW_CHECK_INS, AccountFragment.ROW_FOLLOWING,
                AccountFragment.ROW_FOLLOWERS, AccountFragment.ROW_FAVORITES, AccountFragment.ROW_TODOS}) {
            // getView with a null convertView inflates a fresh row, so the assertion reads what
            // the adapter binds now.
            View row = list.getAdapter().getView(position(list, id), null, list);
            assertEquals("1", ((TextView) row.findViewById(R.id.count)).getText().toString());
        }
        // theo's follow is news: the activity row shows its dot.
        View activityRow = list.getAdapter().getView(position(list, AccountFragment.ROW_ACTIVITY), null, list);
        assertEquals(View.VISIBLE, activityRow.findViewById(R.id.activity_indicator).getVisibility());

        // Row, screen, action, whether the user goes along.
        Object[][] rows = {
                {AccountFragment.ROW_CHECK_INS, CheckInListActivity.class, null, true},
                {AccountFragment.ROW_FOLLOWING, MemberListActivity.class, MemberListActivity.ACTION_FOLLOWING, true},
                {AccountFragment.ROW_FOLLOWERS, MemberListActivity.class, MemberListActivity.ACTION_FOLLOWERS, true},
                {AccountFragment.ROW_FAVORITES, FavoriteListActivity.class, null, true},
                {AccountFragment.ROW_TODOS, TodoListActivity.class, null, true},
                {AccountFragment.ROW_SHARING_ACCOUNTS, SharingAccountsActivity.class, null, true},
                {AccountFragment.ROW_ACTIVITY, ActivityListActivity.class, null, false},
                {AccountFragment.ROW_CHANGE_PASSWORD, ChangePasswordActivity.class, null, false},
                {AccountFragment.ROW_ABOUT, AboutActivity.class, null, false}};
        // Each click must start exactly the listed screen with the listed action, where null means
        // no action. It must carry maya as the USER extra only where the fourth column is true.
        for (Object[] row : rows) {
            int position = position(list, (Integer) row[0]);
            // The position doubles as the item id.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            assertEquals(row[2], intent.getAction());
            User extra = intent.getParcelableExtra(Extras.USER);
            // The extra is compared by user id, so a missing extra and a different user both count
            // as false.
            assertEquals(row[3], extra != null && extra.getUserId().equals(maya.getUserId()));
        }

        // The edit button sits in the header, the list's first child, and must pass the whole
        // loaded profile along.
        list.getChildAt(0).findViewById(R.id.edit_button).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Maya Lind", ((User) edit.getParcelableExtra(Extras.USER)).getName());
    }

    @Test
    public void settingsSwitchesKeepTheirChoiceAndSendTheNotificationOptions() {
        signIn("maya");
        // Reminders start on, so the first click turns them off.
        PrefUtil.setRatingReminders(app, true);
        MainActivity activity = openAccountTab();
        ListView list = accountList(activity);

        Switch reminders = (Switch) list.getAdapter().getView(position(list, AccountFragment.ROW_RATING_REMINDERS), null,
                list).findViewById(R.id.switch_view);
        reminders.performClick();
        // The switch saves through the server. The test polls the server's raw user until
        // notification_options reads 15, and only then checks the local preference.
        await(() -> rawMe().contains("\"notification_options\":15"));
        assertFalse(PrefUtil.getRatingReminders(app));
        reminders.performClick();
        // Turning reminders back on must make the server report 31.
        await(() -> rawMe().contains("\"notification_options\":31"));

        Switch original = (Switch) list.getAdapter().getView(position(list, AccountFragment.ROW_SAVE_ORIGINAL), null,
                list).findViewById(R.id.switch_view);
        original.performClick();
        // The save-original switch needs no server round trip; its preference must equal the
        // switch state right after the click.
        assertEquals(original.isChecked(), PrefUtil.getSaveOriginalPhotos(app));
    }

    @Test
    public void bindingASwitchRowChangesNoSettingAndKeepsTheUsersChoice() {
        signIn("maya");
        PrefUtil.setRatingReminders(app, true);
        ListView list = accountList(openAccountTab());
        int reminders = position(list, AccountFragment.ROW_RATING_REMINDERS);
        // Scrolling hands the save-original row's view (off) to the reminders row (on).
        View row = list.getAdapter().getView(position(list, AccountFragment.ROW_SAVE_ORIGINAL), null, list);
        // Binding the reminders row into the save-original row's view must set the switch to the
        // reminders choice, which is on. It must also leave the save-original preference false.
        list.getAdapter().getView(reminders, row, list);
        Switch view = (Switch) row.findViewById(R.id.switch_view);
        assertTrue(view.isChecked());
        assertFalse(PrefUtil.getSaveOriginalPhotos(app));

        // The recycled switch now belongs to the reminders row, so this click turns reminders off
        // on the server.
        view.performClick();
        await(() -> rawMe().contains("\"notification_options\":15"));
        // Scrolled away and back: the row is bound again into its recycled view.
        list.getAdapter().getView(reminders, row, list);
        // After rebinding, the switch must show the new off state, not the value it held before
        // the click.
        assertFalse(view.isChecked());
        assertFalse(PrefUtil.getRatingReminders(app));
    }

    @Test
    public void signOutUnregistersTheDeviceAndBringsBackTheLoggedOutScreens() {
        signIn("maya");
        // A stored registration id and app version give sign-out a device to unregister.
        PrefUtil.setRegistrationId(app, "device-1");
        PrefUtil.setAppVersion(app, 102000);
        MainActivity activity = openAccountTab();
        ListView list = accountList(activity);
        await(() -> texts(list).contains("Maya Lind"));

        // The server no longer knows the token: the user is signed out all the same, then told.
        PrefUtil.setAccessToken(app, "stale");
        int position = position(list, AccountFragment.ROW_SIGN_OUT);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);

        // Local credentials are checked straight after the click, with no await, so they must be
        // cleared before the server's answer comes back.
        assertNull(PrefUtil.getAccessToken(app));
        assertNull(PrefUtil.getUser(app));
        // The account list shrinks to the single log-in row.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0) instanceof LogInRow);
        assertEquals(1, feed(activity).stickyListHeadersListView.getHeaderViewsCount());
        // The server's rejection of the stale token arrives asynchronously and shows only as a
        // toast.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("You need to log in first.", ShadowToast.getTextOfLatestToast());
    }

    private MainActivity openAccountTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 selects the account tab; idling the looper lets the fragment switch run.
        activity.getSupportActionBar().setSelectedNavigationItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ListView accountList(MainActivity activity) {
        return (ListView) activity.getSupportFragmentManager().findFragmentByTag("account").getView().findViewById(R.id.list);
    }

    private static FeedFragment feed(MainActivity activity) {
        return (FeedFragment) activity.getSupportFragmentManager().findFragmentByTag("feed");
    }

    /**
     * Scans every adapter item for the row id, so the tests don't depend on row order. A missing
     * id fails the test instead of returning -1.
     */
    private static int position(ListView list, int rowId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ListViewRow) list.getAdapter().getItem(i)).getRowId() == rowId) {
                return i;
            }
        }
        throw new AssertionError("no row " + rowId);
    }

    /** The signed-in user as the server sends it, with the fields the app's User doesn't keep. */
    private String rawMe() {
        try {
            // A plain connection is used instead of the app's API, so fields that User drops, such
            // as notification_options, are visible.
            HttpURLConnection connection = (HttpURLConnection) new URL(server.get().getBaseUrl() + "/api/v2/users/me/").openConnection();
            // The header carries whatever token PrefUtil holds at call time.
            connection.setRequestProperty("Authorization", "accesstoken " + PrefUtil.getAccessToken(app));
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any connection or read failure becomes a test failure.
            throw new AssertionError(e);
        }
    }
}
