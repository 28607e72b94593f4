/*
 * setUp posts one check-in with a grade, a caption and a venue as the first user, then a comment
 * and a like, each by another signed-in user. Tests open the detail with a check-in as its
 * parcelable extra, in the way the lists do. They check the rows a non-owner sees, the first line
 * when there is no caption, and the owner's grade bar. A tap on the bar sends a new grade that the
 * server, the feed and the owner's list all pick up. Opening an outdated graded copy sends
 * nothing.
 */
package com.rentevel.activity.detail;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.startServer;
import static com.rentevel.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.rentevel.Extras;
import com.rentevel.TestSupport;
import com.rentevel.activity.FeedFragment;
import com.rentevel.activity.MainActivity;
import com.rentevel.activity.list.CheckInListActivity;
import com.rentevel.activity.list.LikeListActivity;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.Comment;
import com.rentevel.api.model.User;
import com.rentevel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import retrofit.Callback;

/** A check-in's detail as the lists open it, and its owner re-grading it. */
@RunWith(RobolectricTestRunner.class)
public class CheckInDetailActivityTest {

    /**
     * The venue id for every check-in placed at a venue in these tests.
     */
    private static final String COPPER_TAP = "4b0e6f2cf964a520a15a23e3";

    private StubServer server;
    private String checkInId;

    @Before
    public void setUp() {
        server = startServer();
        // maya has a Monument Stout at The Copper Tap graded B and captioned; theo comments, june likes it.
        signIn("maya");
        // A rating of "0.75" reads back as grade B. The tests below also use 0.25 for D and 1.0
        // for A.
        checkInId = call((Callback<CheckIn> cb) -> api().postCheckIn("0.75", "Great stout", null, COPPER_TAP, "2", null, null,
                null, null, null, null, null, null, null, null, cb)).getCheckInId();
        signIn("theo");
        call((Callback<Comment> cb) -> api().postCheckInComment(checkInId, "Agreed", cb));
        signIn("june");
        call((Callback<Void> cb) -> api().likeCheckIn(checkInId, cb));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> screen, String key, Parcelable extra) {
        // Opens a screen whose intent carries a single parcelable under the given key.
        return TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, extra));
    }

    @Test
    public void showsTheCheckInWithoutTheGradeBarToOthers() {
        // Fetched while the liker is still signed in, so the viewer is not the owner and the grade
        // bar must hide.
        CheckIn checkIn = call(cb -> api().checkIn(checkInId, cb));

        CheckInDetailActivity activity = open(CheckInDetailActivity.class, Extras.CHECK_IN, checkIn);

        // The rows in screen order. The single like reads "1 like", and the comment row gives its
        // author, then its text.
        assertEquals(Arrays.asList("maya", "The Copper Tap", "0 minutes ago", "Monument Stout", "Stout from Fan District Brewing Co.",
                "1 like", "Great stout", "theo Agreed"), texts(activity.findViewById(android.R.id.content)));
        assertEquals(View.GONE, activity.gradeBar.getVisibility());
        activity.beverageNameTextView.performClick();
        assertEquals(DrinkDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.checkInLikes.performClick();
        assertEquals(LikeListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutACaptionTheFirstLineTellsTheGradeOrThatThereIsNone() {
        signIn("maya");
        CheckIn rated = call((Callback<CheckIn> cb) -> api().postCheckIn("0.75", null, null, COPPER_TAP, "1", null, null,
                null, null, null, null, null, null, null, null, cb));
        CheckIn unrated = call((Callback<CheckIn> cb) -> api().postCheckIn(null, null, null, null, "1", null, null,
                null, null, null, null, null, null, null, null, cb));

        CheckInDetailActivity ratedDetail = open(CheckInDetailActivity.class, Extras.CHECK_IN, rated);
        CheckInDetailActivity unratedDetail = open(CheckInDetailActivity.class, Extras.CHECK_IN, unrated);

        // Without a caption the first line tells the grade: 0.75 gives B. With no rating it says
        // so, and with no venue id the place reads as private.
        assertEquals("B: Good, would have it again", ratedDetail.firstCommentTextView.getText().toString());
        assertEquals("@maya has not rated this yet", unratedDetail.firstCommentTextView.getText().toString());
        assertEquals("Private location", unratedDetail.venueNameTextView.getText().toString());
    }

    @Test
    public void theOwnerGradesAndTheServerTheFeedAndHerCheckInListFollow() {
        User maya = signIn("maya");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        StickyListHeadersListView feed = ((FeedFragment) home.getSupportFragmentManager().getFragments().get(0)).stickyListHeadersListView;
        // Count 1 is setUp's check-in, the only one in the owner's feed.
        await(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 1);
        CheckInListActivity list = open(CheckInListActivity.class, Extras.USER, maya);
        await(() -> texts(list.listView).contains("Monument Stout"));
        // Before the tap the list shows no "A" for the check-in.
        assertFalse(texts(list.listView).contains("A"));
        CheckIn checkIn = call(cb -> api().checkIn(checkInId, cb));

        CheckInDetailActivity activity = open(CheckInDetailActivity.class, Extras.CHECK_IN, checkIn);
        assertEquals(View.VISIBLE, activity.gradeBar.getVisibility());
        // The owner sees the bar, and A is not checked because the stored grade is B.
        assertFalse(activity.ratingAlphaButton.isChecked());

        activity.ratingAlphaButton.performClick();

        // A tap on A must store a rating of 1.0. The wait polls the server until it does.
        await(() -> call((Callback<CheckIn> cb) -> api().checkIn(checkInId, cb)).getRating() == 1.0);
        // The list and the feed both follow the new grade without being reopened.
        assertTrue(texts(list.listView).contains("A"));
        assertEquals(1.0, ((CheckIn) feed.getAdapter().getItem(0)).getRating(), 0);
    }

    @Test
    public void openingOnesOwnGradedCheckInSendsNothing() {
        User maya = signIn("maya");
        // This copy is taken while the rating is still 0.75.
        CheckIn graded = call(cb -> api().checkIn(checkInId, cb));
        // Re-graded D since, while the copy in hand still says B.
        call((Callback<CheckIn> cb) -> api().updateCheckIn(checkInId, "0.25", cb));
        CheckInListActivity list = open(CheckInListActivity.class, Extras.USER, maya);
        await(() -> texts(list.listView).contains("D"));

        CheckInDetailActivity activity = open(CheckInDetailActivity.class, Extras.CHECK_IN, graded);
        // The button reflects the copy in hand, B, not the server's newer D.
        assertTrue(activity.ratingBravoButton.isChecked());
        assertTrue(texts(list.listView).contains("D"));
        // The server still holds 0.25, so opening the stale copy did not send its B back.
        assertEquals(0.25, call((Callback<CheckIn> cb) -> api().checkIn(checkInId, cb)).getRating(), 0);
    }
}
