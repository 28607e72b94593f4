/*
 * Builds maya's activity feed from real API calls made while switching users, then opens
 * ActivityListActivity as maya and checks each row's message and what tapping it opens. Rows are
 * read from the adapter as ActivityDetailRow items and clicked through the ListView, so the wait
 * requires both the adapter count and the laid-out child count to reach five. The second test
 * holds the server's answers while the list opens and its loading row is bound again, then checks
 * that the single notification appears only once.
 */
package com.rentevel.activity.list;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.awaitTheAnswers;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.checkIn;
import static com.rentevel.TestSupport.open;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.startServer;
import static com.rentevel.TestSupport.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.TestSupport;
import com.rentevel.activity.detail.CheckInDetailActivity;
import com.rentevel.activity.detail.MemberDetailActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.Comment;
import com.rentevel.api.model.User;
import com.rentevel.stubserver.StubServer;
import com.rentevel.ui.list.ActivityDetailRow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit.Callback;

/**
 * maya's activity list after theo followed her, liked and commented on her unrated check-in and
 * mentioned her under his own: a row for each notification, newest first, each leading to its
 * check-in or member (on a screen tall enough for all five rows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class ActivityListActivityTest {

    private StubServer server;
    /**
     * Obtained once after the server starts and reused across signIn calls; the tests depend on
     * each call acting as whoever signed in last.
     */
    private ElixrApi api;

    @Before
    public void setUp() {
        server = startServer();
        api = api();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicks by child index, which equals the adapter position only while the list is scrolled to
     * the top, as it is in these tests.
     */
    private static void assertOpens(ActivityListActivity activity, int position, Class<?> screen, String extra, String id) {
        ListView list = activity.listView;
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        Intent intent = started(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Object shown = intent.getParcelableExtra(extra);
        // A User extra is compared by user id and anything else is cast to CheckIn, so any other
        // parcelable type fails the test with a ClassCastException.
        assertEquals(id, shown instanceof User ? ((User) shown).getUserId() : ((CheckIn) shown).getCheckInId());
    }

    @Test
    public void listsEachNotificationAndOpensWhatItIsAbout() {
        signIn("theo");
        // theo follows user "1", which produces the oldest row; tapping that row later opens theo,
        // whose id is "2".
        call((Callback<Void> cb) -> api.updateUserRelationship("1", "follow", cb));
        signIn("maya");
        // maya's check-in is posted with false as the third argument; this check-in is what brings
        // the reminder row.
        final CheckIn mine = checkIn("2", "4b0e6f2cf964a520a15a23e3", false);
        signIn("theo");
        call((Callback<Void> cb) -> api.likeCheckIn(mine.getCheckInId(), cb));
        call((Callback<Comment> cb) -> api.postCheckInComment(mine.getCheckInId(), "Good pick", cb));
        final CheckIn his = checkIn("1", null, false);
        // The @maya mention in a comment on theo's own check-in notifies maya even though the
        // check-in is his.
        call((Callback<Comment> cb) -> api.postCheckInComment(his.getCheckInId(), "@maya come along", cb));
        signIn("maya");

        ActivityListActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ActivityListActivity.class));
        final ListView list = activity.listView;
        // Four actions give five rows because maya's own check-in adds a reminder.
        await(() -> list.getAdapter().getCount() == 5 && list.getChildCount() == 5);
        String[] messages = new String[5];
        for (int i = 0; i < 5; i++) {
            messages[i] = ((ActivityDetailRow) list.getAdapter().getItem(i)).getMessage();
        }
        // Newest first: the mention, then the comment, the like, the reminder from the check-in's
        // creation, and the follow.
        assertEquals(activity.getString(R.string.activity_detail_mention, "theo"), messages[0]);
        assertEquals(activity.getString(R.string.activity_detail_comment, "theo", "Monument Stout", "The Copper Tap"), messages[1]);
        assertEquals("\"Good pick\"", ((ActivityDetailRow) list.getAdapter().getItem(1)).getComment());
        assertEquals(activity.getString(R.string.activity_detail_like, "theo", "Monument Stout", "The Copper Tap"), messages[2]);
        assertEquals(activity.getString(R.string.activity_detail_reminder), messages[3]);
        assertEquals(activity.getString(R.string.activity_detail_reminder_comment, "Monument Stout", "The Copper Tap"),
                ((ActivityDetailRow) list.getAdapter().getItem(3)).getComment());
        assertEquals(activity.getString(R.string.activity_detail_following, "theo"), messages[4]);

        // Every row but the follow opens a check-in; the mention leads to theo's check-in, the
        // other three to maya's.
        assertOpens(activity, 0, CheckInDetailActivity.class, Extras.CHECK_IN, his.getCheckInId());
        assertOpens(activity, 1, CheckInDetailActivity.class, Extras.CHECK_IN, mine.getCheckInId());
        assertOpens(activity, 2, CheckInDetailActivity.class, Extras.CHECK_IN, mine.getCheckInId());
        assertOpens(activity, 3, CheckInDetailActivity.class, Extras.CHECK_IN, mine.getCheckInId());
        assertOpens(activity, 4, MemberDetailActivity.class, Extras.USER, "2");

        // A row's avatar opens the member who acted.
        list.getChildAt(2).findViewById(R.id.avatar).performClick();
        assertEquals("theo", started(activity).<User>getParcelableExtra(Extras.USER).getUsername());
    }

    @Test
    public void theLoadingRowShownAgainBeforeItsPageArrivesAsksForThatPageOnce() {
        signIn("theo");
        call((Callback<Void> cb) -> api.updateUserRelationship("1", "follow", cb));
        signIn("maya");

        final ActivityListActivity[] activity = new ActivityListActivity[1];
        // Holding the answers keeps the first page pending while getView binds position 0, the
        // loading row, a second time.
        TestSupport.holdingAnswers(server, () -> {
            activity[0] = open(new Intent(RuntimeEnvironment.getApplication(), ActivityListActivity.class));
            activity[0].listView.getAdapter().getView(0, null, activity[0].listView);
        });
        awaitTheAnswers(() -> activity[0].listView.getAdapter().getCount() >= 1);
        // Exactly one row, the single follow notification; a page requested twice would show it
        // twice.
        assertEquals(1, activity[0].listView.getAdapter().getCount());
    }
}
