/*
 * Drives the feed tab through Robolectric against the test server: each test seeds check-ins
 * through the API, opens the home screen with openFeed, then scrolls or clicks and waits for the
 * list's adapter to settle. openFeed sets the activity and list fields that row and button read,
 * so it must run first in every test. Rows and their buttons are found by view id plus the
 * check-in or beverage set as the view's tag, which picks out one row among the recycled views.
 * Paging, the logged-out explore feed and the like, to-do and favourite buttons are each checked
 * end to end.
 */
package com.rentevel.activity;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.awaitTheAnswers;
import static com.rentevel.TestSupport.checkIn;
import static com.rentevel.TestSupport.runServices;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.signOut;
import static com.rentevel.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.TestSupport;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.model.CheckIn;
import com.rentevel.dialog.LoginDialogFragment;
import com.rentevel.dialog.LoginSignUpDialogFragment;
import com.rentevel.TestSupport.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

/** The feed tab: the home feed, the logged-out explore feed and the row's like, to-do and favourite buttons. */
@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

    @Rule public final ServerRule server = new ServerRule();
    /**
     * Both are null until openFeed runs and are replaced on each call.
     */
    private MainActivity activity;
    private StickyListHeadersListView list;

    private void openFeed() {
        // setup() runs create, start, resume and visible, so the fragments already exist when the
        // one tagged "feed" is looked up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = ((FeedFragment) activity.getSupportFragmentManager().findFragmentByTag("feed")).stickyListHeadersListView;
        // The list counts as shown only once it is laid out in a visible tab, so later adapter and
        // scroll calls do not act on a half-built screen.
        await(() -> list.isShown());
    }

    private CheckIn row(int position) {
        // Reads the adapter rather than the views, so it also works for rows that are scrolled off
        // screen.
        return (CheckIn) list.getAdapter().getItem(position);
    }

    /** The view with this id whose tag is the row's check-in or beverage. */
    private View button(int id, Object tag) {
        return find(list, id, tag);
    }

    /**
     * Depth-first search in child order that returns the first view whose id matches and whose tag
     * equals the given object, or null when none does. The tag must not be null, because equals is
     * called on it. Matching the tag as well as the id tells apart the buttons of different rows,
     * which all share one id.
     */
    private static View find(View view, int id, Object tag) {
        if (view.getId() == id && tag.equals(view.getTag())) {
            return view;
        }
        // The instanceof test in the loop condition makes leaf views end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id, tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the drawable resource the button's image was created from, which tells the selected
     * icon from the plain one.
     */
    private static int icon(View button) {
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theHomeFeedPagesAsItScrollsUntilTheServerHasNoNextPage() {
        signIn("maya");
        // Twelve check-ins cycle through drinks 1 to 8 and then 1 to 4, so the newest (i = 11) is
        // of drink 4 and the oldest (i = 0) is of drink 1. Twelve is more than the first page of
        // ten, which forces a second page of two.
        for (int i = 0; i < 12; i++) {
            checkIn(Integer.toString(1 + i % 8), null, false);
        }
        openFeed();

        // The first page: ten check-ins, newest first, and the loading row.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("Riverbend Cabernet", row(0).getBeverage().getName());

        // Scrolling down to the last row brings in the loading row, which asks for the rest; the last
        // page ends the paging.
        list.setSelection(9);
        // setSelection takes effect on a later layout pass, hence the wait before scrolling.
        await(() -> list.getFirstVisiblePosition() == 9);
        list.getWrappedList().scrollListBy(list.getHeight());
        // Ten rows plus the second page's two gives 12, and no loading row is left because the
        // server reported no further page.
        await(() -> list.getAdapter().getCount() == 12);
        // Row 11 is the oldest check-in, the one posted with i = 0, for drink 1.
        assertEquals("Broad Street IPA", row(11).getBeverage().getName());
    }

    @Test
    public void theLoadingRowShownAgainBeforeItsPageArrivesAsksForThatPageOnce() {
        signIn("maya");
        for (int i = 0; i < 12; i++) {
            checkIn(Integer.toString(1 + i % 8), null, false);
        }
        openFeed();
        list.setSelection(9);
        await(() -> list.getFirstVisiblePosition() == 9);

        // The loading row scrolls in, out and in again before the next page is back.
        list.getWrappedList().scrollListBy(list.getHeight());
        list.getWrappedList().scrollListBy(-list.getHeight());
        list.getWrappedList().scrollListBy(list.getHeight());
        // Waits until the server has answered every request. Had the loading row asked twice, a
        // second copy of the last page would push the count past 12, which the exact check below
        // catches.
        awaitTheAnswers(() -> list.getAdapter().getCount() >= 12);
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void aRowWithoutItsOwnersCommentOpensNoOtherCheckInsCommentsFromItsFirstLine() {
        signIn("maya");
        for (int i = 0; i < 8; i++) {
            // The two oldest check-ins get no text, so with the newest first they become the last
            // two rows, below six rows that carry the owner's note.
            String text = (i < 2) ? null : "Owner's note " + i;
            TestSupport.<CheckIn>call(cb -> api().postCheckIn(text, null, null, "3", null, null, null, null, null,
                    null, null, null, null, null, cb));
        }
        openFeed();

        // Scrolling down hands the rows with the owner's comment on to rows without one.
        ListView rows = list.getWrappedList();
        // Seven screen-height scrolls reach the bottom, recycling the views of noted rows into
        // rows without a note.
        for (int scroll = 0; scroll < 7; scroll++) {
            rows.scrollListBy(list.getHeight());
            for (int i = 0; i < rows.getChildCount(); i++) {
                Object tag = ((WrapperView) rows.getChildAt(i)).getItem().getTag();
                // Only rows whose item view is tagged with a CheckInViewHolder are check-in rows;
                // other children are skipped.
                if (tag instanceof FeedFragment.CheckInViewHolder) {
                    FeedFragment.CheckInViewHolder row = (FeedFragment.CheckInViewHolder) tag;
                    row.firstCommentTextView.performClick();
                    Intent comments = shadowOf(activity).getNextStartedActivity();
                    // Either the first line opened nothing, or it opened the comments of the row's
                    // own check-in, the one tagged on its comment button. Opening the comments of
                    // a check-in that used these views earlier fails the test.
                    assertTrue(comments == null || row.commentButton.getTag().equals(comments.getParcelableExtra(Extras.CHECK_IN)));
                }
            }
        }
    }

    @Test
    public void loggedOutTheExploreFeedShowsPublicCheckInsBelowTheLoginHeader() {
        signIn("theo");
        // The check-in is posted while signed in and the user then signs out, so the feed opens as
        // the logged-out explore feed holding this one public check-in.
        CheckIn shown = checkIn("4", null, false);
        signOut();
        openFeed();

        // Exactly one item, the check-in, and no loading row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(shown, row(0));
        assertTrue(texts(list).contains(activity.getString(R.string.button_log_in)));

        // The header's log-in button opens the log-in dialog, tagged "login".
        activity.findViewById(R.id.login_button).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("login") instanceof LoginDialogFragment);

        // Liking while logged out opens the log-in-or-sign-up dialog instead of liking.
        button(R.id.like_button, shown).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("login_sign_up") instanceof LoginSignUpDialogFragment);
    }

    @Test
    public void likeToDoAndFavouriteFromARowReachTheServerAndTheOtherRowsAndScreens() {
        signIn("maya");
        // Two check-ins of drink 1: the newer one, checkIn, is row 0 and the earlier one is row 1,
        // so the same beverage appears in two rows.
        checkIn("1", null, true);
        CheckIn checkIn = checkIn("1", null, false);
        openFeed();

        button(R.id.like_button, checkIn).performClick();
        // The like icon turns selected as soon as it is clicked, without waiting for the server.
        assertEquals(R.drawable.icon_like_selected, icon(button(R.id.like_button, checkIn)));
        // The to-do and favourite buttons are tagged with the beverage, not the check-in, so they
        // are looked up by it.
        button(R.id.todo_button, checkIn.getBeverage()).performClick();
        button(R.id.favorite_button, checkIn.getBeverage()).performClick();
        runServices();

        final ElixrApi api = api();
        // Polls the server's stored copy rather than the screen, so the wait ends only once all
        // three changes have reached the server.
        await(() -> {
            CheckIn stored = api.checkIn(checkIn.getCheckInId());
            return stored.isLiked() && stored.getBeverage().isTodo() && stored.getBeverage().isFavorite();
        });
        // The other row of the same drink and the discover grid took the change from the events.
        assertTrue(row(1).getBeverage().isFavorite());
        assertTrue(row(1).getBeverage().isTodo());
        DiscoverFragment discover = (DiscoverFragment) activity.getSupportFragmentManager().findFragmentByTag("discover");
        assertTrue(((CheckIn) discover.gridView.getAdapter().getItem(0)).getBeverage().isFavorite());
    }
}
