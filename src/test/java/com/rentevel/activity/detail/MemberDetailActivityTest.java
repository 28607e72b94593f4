/*
 * Drives the member profile screen against a local test server: setUp has maya post one check-in
 * and follow user "3", then signs in as theo, so every test views maya's profile as another
 * member. Tests open the screen either with a User extra or with only a username, then read the
 * list's texts and the intents that its rows, header links and follow menu start. Following goes
 * through a started service that the test must run itself with runService before the server shows
 * the change, while the notify switch is checked by polling the server alone.
 */
package com.rentevel.activity.detail;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.open;
import static com.rentevel.TestSupport.runService;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.startServer;
import static com.rentevel.TestSupport.tapRow;
import static com.rentevel.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.list.CheckInListActivity;
import com.rentevel.activity.list.MemberListActivity;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.User;
import com.rentevel.service.ElixrService;
import com.rentevel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import retrofit.Callback;

/** A member's profile as theo sees it: opened with the user or by @username, follow and notify-me. */
@RunWith(RobolectricTestRunner.class)
public class MemberDetailActivityTest {

    /**
     * Started fresh for each test and stopped in tearDown, so server state never carries over from
     * one test to the next.
     */
    private StubServer server;
    private User maya;

    @Before
    public void setUp() {
        server = startServer();
        maya = signIn("maya");
        // The fifth argument picks the drink; this single check-in is what makes the profile's
        // "Check-ins" count read "1".
        call((Callback<CheckIn> cb) -> api().postCheckIn(null, null, null, null, "1", null, null, null, null, null,
                null, null, null, null, null, cb));
        call((Callback<Void> cb) -> api().updateUserRelationship("3", "follow", cb));
        // Must come last: the tests run as theo, which is why the follow menu is shown and first
        // reads "Follow".
        signIn("theo");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Carries no extras; each test adds either Extras.USER or Extras.USERNAME to choose how the
     * profile loads.
     */
    private static Intent profile() {
        return new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class);
    }

    @Test
    public void showsTheMemberAndOpensHerCheckInsAndFollowing() {
        MemberDetailActivity activity = open(profile().putExtra(Extras.USER, maya));
        // The rows fill in asynchronously; once the "Following" label is present, the counts have
        // arrived and the full list can be compared.
        await(() -> texts(activity.listView).contains("Following"));

        assertEquals("maya", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Maya Lind", "Stouts in winter, pilsners in summer.", "Richmond, VA", "Check-ins", "1",
                "Following", "1", "Notify me", "Get a notification when maya checks in", ""), texts(activity.listView));
        activity.listView.getChildAt(0).findViewById(R.id.location).performClick();
        // The location is URL-encoded into the geo query, so "Richmond, VA" becomes
        // "Richmond%2C%20VA".
        assertEquals("geo:0,0?q=Richmond%2C%20VA", shadowOf(activity).getNextStartedActivity().getDataString());
        tapRow(activity.listView, "Check-ins");
        Intent checkIns = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckInListActivity.class.getName(), checkIns.getComponent().getClassName());
        tapRow(activity.listView, "Following");
        Intent following = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberListActivity.ACTION_FOLLOWING, following.getAction());
    }

    @Test
    public void opensByUsernameOrClosesWithItsMessage() {
        MemberDetailActivity activity = open(profile().putExtra(Extras.USERNAME, "maya"));
        await(() -> texts(activity.listView).contains("Maya Lind"));

        // "may" matches no user, so the screen shows a toast naming the missing username and
        // finishes itself.
        MemberDetailActivity unknown = open(profile().putExtra(Extras.USERNAME, "may"));
        await(unknown::isFinishing);
        assertEquals("User may not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followsUnfollowsAndSwitchesNotifyMe() {
        MemberDetailActivity activity = open(profile().putExtra(Extras.USER, maya));
        await(() -> texts(activity.listView).contains("Notify me"));
        MenuItem follow = shadowOf(activity).getOptionsMenu().findItem(R.id.action_follow);
        assertTrue(follow.isVisible());
        assertEquals("Follow", follow.getTitle());

        shadowOf(activity).clickMenuItem(R.id.action_follow);
        // The follow item does not call the API directly; it starts this service intent, and
        // nothing reaches the server until runService executes it.
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(ElixrService.ACTION_FOLLOW_USER, intent.getAction());
        runService(intent);
        // Polls a fresh copy of the user from the server rather than trusting the menu, and only
        // then checks that the title flipped.
        await(() -> call((Callback<User> cb) -> api().user(maya.getUserId(), cb)).isFollowing());
        assertEquals("Unfollow", follow.getTitle());

        shadowOf(activity).clickMenuItem(R.id.action_follow);
        runService(shadowOf(activity).getNextStartedService());
        await(() -> !call((Callback<User> cb) -> api().user(maya.getUserId(), cb)).isFollowing());

        // Scans the laid-out rows for the switch and keeps the last match; if no row has one,
        // notify stays null and performClick fails the test with a NullPointerException.
        CompoundButton notify = null;
        for (int i = 0; i < activity.listView.getChildCount(); i++) {
            if (activity.listView.getChildAt(i).findViewById(R.id.switch_view) != null) {
                notify = activity.listView.getChildAt(i).findViewById(R.id.switch_view);
            }
        }
        notify.performClick();
        // Unlike following, no runService call comes before this wait; the test relies on polling
        // the server alone.
        await(() -> call((Callback<User> cb) -> api().user(maya.getUserId(), cb)).isNotify());
    }
}
