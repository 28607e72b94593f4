/*
 * Exercises the likes list end to end against the test server, with each signIn switching which
 * member the next API call acts as. The first test posts a check-in, has two other members like
 * it, then opens the main feed as the owner. It taps the likes line, checks the started intent,
 * and builds the list activity from that same intent. The second test binds the list's loading row
 * a second time while the server's answers are held back, and checks that the page it asks for is
 * added only once.
 */
package com.rentevel.activity.list;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.awaitTheAnswers;
import static com.rentevel.TestSupport.checkIn;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.started;
import static com.rentevel.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.TestSupport;
import com.rentevel.activity.FeedFragment;
import com.rentevel.activity.MainActivity;
import com.rentevel.activity.detail.MemberDetailActivity;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.User;
import com.rentevel.TestSupport.ServerRule;
import com.rentevel.ui.list.ListViewRow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Who liked a check-in, opened from the likes line of its feed row. */
@RunWith(RobolectricTestRunner.class)
public class LikeListActivityTest {

    /**
     * The rule's server is handed to holdingAnswers in the second test, so views can be bound
     * before any answer arrives.
     */
    @Rule public final ServerRule server = new ServerRule();

    @Test
    public void theLikesLineListsTheUsersWhoLikedTheCheckInAndOpensTheirProfiles() {
        signIn("maya");
        // The check-in belongs to whoever is signed in at this point; the loop below then likes it
        // as two other members in turn.
        final CheckIn checkIn = checkIn("5", null, false);
        for (String username : new String[] {"theo", "june"}) {
            signIn(username);
            // Each like is a blocking call made as the member just signed in, so both likes are
            // stored before the feed is opened.
            TestSupport.<Void>call(cb -> api().likeCheckIn(checkIn.getCheckInId(), cb));
        }
        // Signing back in as the owner makes the feed below load that member's view, where the
        // check-in shows two likes.
        signIn("maya");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final StickyListHeadersListView feed =
                ((FeedFragment) main.getSupportFragmentManager().findFragmentByTag("feed")).stickyListHeadersListView;
        // Rows are filled asynchronously, so the test waits for the feed to show before it looks
        // up the likes line.
        await(() -> feed.isShown());
        // findViewById returns the first view with this id, which belongs to the first feed row.
        TextView likes = (TextView) main.findViewById(R.id.checkin_likes);
        assertEquals("2 likes", likes.getText().toString());
        likes.performClick();

        // started returns the intent that the click launched, and that intent must carry the
        // tapped check-in.
        Intent intent = started(main);
        assertEquals(checkIn, intent.getParcelableExtra(Extras.CHECK_IN));
        // Building the list from the launched intent tests the same extras the app itself passes.
        final LikeListActivity list = Robolectric.buildActivity(LikeListActivity.class, intent).setup().get();
        // Newest like first; the last page drops the loading row.
        await(() -> list.listView.getAdapter().getCount() == 2);
        // This check ignores order; the next line pins the later liker to the top row.
        assertTrue(texts(list.listView).containsAll(Arrays.asList("june", "theo")));
        assertEquals("june", ((User) ((ListViewRow) list.listView.getAdapter().getItem(0)).getTag()).getUsername());

        // Position 1 is the second row, the member who liked first, whose profile must open.
        list.listView.performItemClick(list.listView.getChildAt(1), 1, 1);
        Intent member = started(list);
        assertEquals(MemberDetailActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("theo", ((User) member.getParcelableExtra(Extras.USER)).getUsername());
    }

    @Test
    public void theLoadingRowShownAgainBeforeItsPageArrivesAsksForThatPageOnce() {
        signIn("maya");
        final CheckIn checkIn = checkIn("5", null, false);
        signIn("theo");
        TestSupport.<Void>call(cb -> api().likeCheckIn(checkIn.getCheckInId(), cb));

        // The intent is built directly, so this test skips the feed and only needs the CHECK_IN
        // extra.
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeListActivity.class).putExtra(Extras.CHECK_IN, checkIn);
        final ListView[] list = new ListView[1];
        // No page has arrived inside this block, so row 0 is the loading row; calling getView on
        // it binds it a second time, the way a relayout would.
        TestSupport.holdingAnswers(server.get(), () -> {
            list[0] = Robolectric.buildActivity(LikeListActivity.class, intent).setup().get().listView;
            list[0].getAdapter().getView(0, null, list[0]);
        });
        awaitTheAnswers(() -> list[0].getAdapter().getCount() >= 1);
        // One like gives one member row, and the last page drops the loading row, so the count
        // must be exactly 1; if the page were fetched twice, the same member would appear twice
        // and the count would be 2.
        assertEquals(1, list[0].getAdapter().getCount());
    }
}
