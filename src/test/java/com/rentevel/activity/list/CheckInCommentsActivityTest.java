/*
 * Tests CheckInCommentsActivity against a per-test server. seed() gives theo's check-in two
 * comments, june's then maya's, and open() reopens the screen as maya with a freshly fetched
 * check-in, waiting until the adapter holds an expected row count. Rows are read as CommentRow
 * items, and swipe() sends a short leftward touch sequence that brings up a row's option dialog,
 * which dialog() then returns. Posting, reporting and deleting go through started services, so
 * tests call runServices before the server can change, and read server state back through api() or
 * reports().
 */
package com.rentevel.activity.list;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.awaitTheAnswers;
import static com.rentevel.TestSupport.checkIn;
import static com.rentevel.TestSupport.dialog;
import static com.rentevel.TestSupport.reports;
import static com.rentevel.TestSupport.runServices;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.signOut;
import static com.rentevel.TestSupport.started;
import static com.rentevel.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.TestSupport;
import com.rentevel.activity.detail.MemberDetailActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.Comment;
import com.rentevel.api.model.User;
import com.rentevel.dialog.LoginSignUpDialogFragment;
import com.rentevel.TestSupport.ServerRule;
import com.rentevel.ui.list.CommentRow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.Arrays;
import java.util.List;

/** A check-in's comments: reading them, posting, @mentions, and the reply/report/delete options of a row. */
@RunWith(RobolectricTestRunner.class)
public class CheckInCommentsActivityTest {

    /**
     * Each test gets a new running server, so comments and reports start empty.
     */
    @Rule public final ServerRule server = new ServerRule();
    /**
     * Set by open() or directly by a test; row(), swipe() and the assertions use whichever
     * activity was built last.
     */
    private CheckInCommentsActivity activity;
    /**
     * Must be set, by seed() or by the test, before comment() or open() runs, since both use its
     * id.
     */
    private CheckIn checkIn;

    /** theo's check-in with a comment of june's and one of maya's. */
    private void seed() {
        // The signed-in user changes with each comment, so seed ends signed in as maya.
        signIn("theo");
        checkIn = checkIn("2", null, false);
        comment("june", "Nice pick");
        comment("maya", "Mine too");
    }

    private void comment(String username, final String text) {
        signIn(username);
        // Signing in first makes the comment's author the given username; the call returns only
        // after the server answers.
        TestSupport.<Comment>call(cb -> api().postCheckInComment(checkIn.getCheckInId(), text, cb));
    }

    /** Opens the comments as the feed's comment button does, signed in as maya; waits for the first page. */
    private void open(final int rows) {
        signIn("maya");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckInCommentsActivity.class)
                .putExtra(Extras.CHECK_IN, api().checkIn(checkIn.getCheckInId()));
        // setup() takes the activity through create, start, resume and visible, so the list gets
        // laid out.
        activity = Robolectric.buildActivity(CheckInCommentsActivity.class, intent).setup().get();
        // The expected count includes the loading row when a further page exists, as open(21)
        // below shows.
        await(() -> activity.listView.getAdapter().getCount() == rows);
    }

    private CommentRow row(int position) {
        // Fails with a ClassCastException if the position holds the loading row rather than a
        // comment.
        return (CommentRow) activity.listView.getAdapter().getItem(position);
    }

    /** A quick horizontal swipe across the row at this position. */
    private void swipe(int position) {
        // Converts the adapter position to a child index, since only visible rows are children of
        // the list.
        View row = activity.listView.getChildAt(position - activity.listView.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        // From x 250 to 50 in two 10 ms steps: a 200-pixel leftward swipe over 20 ms at the row's
        // middle height.
        float[] xs = {250, 150, 50};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            activity.listView.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, actions[i], xs[i], y, 0));
        }
    }

    @Test
    public void theCommentsPageInOldestFirstAndTheirMentionsAndAuthorsOpenProfiles() {
        signIn("theo");
        checkIn = checkIn("2", null, false);
        for (int i = 1; i <= 25; i++) {
            // Odd numbers go to maya and even ones to june; only comment 1 gets the @theo mention,
            // so row 1 is june's.
            comment((i % 2 == 0) ? "june" : "maya", "Comment " + i + ((i == 1) ? " for @theo" : ""));
        }
        // Twenty comments and the loading row; scrolling to the end brings the other five.
        open(21);
        assertEquals("Comment 1 for @theo", row(0).getComment());
        assertEquals("june", row(1).getUsername());
        // Selecting position 20, the loading row, lets it bind and request the next page, after
        // which the loading row is gone and 25 comments remain.
        activity.listView.setSelection(20);
        await(() -> activity.listView.getAdapter().getCount() == 25);
        assertEquals("Comment 25", row(24).getComment());

        // The @mention opens that member by username; a tap on a row opens its author.
        activity.listView.setSelection(0);
        // The scroll back takes effect at the next layout, so the test waits before reading child
        // 0.
        await(() -> activity.listView.getFirstVisiblePosition() == 0);
        TextView text = (TextView) activity.listView.getChildAt(0).findViewById(R.id.comment);
        Spannable spannable = (Spannable) text.getText();
        ClickableSpan[] spans = spannable.getSpans(0, spannable.length(), ClickableSpan.class);
        // The first clickable span covers exactly "@theo", not the rest of the comment text.
        assertEquals("@theo", spannable.subSequence(spannable.getSpanStart(spans[0]), spannable.getSpanEnd(spans[0])).toString());
        spans[0].onClick(text);
        Intent member = started(activity);
        assertEquals(MemberDetailActivity.class.getName(), member.getComponent().getClassName());
        // The mention passes only the username, so the profile opens by name rather than with a
        // User extra.
        assertEquals("theo", member.getStringExtra(Extras.USERNAME));

        View row = activity.listView.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart is a tap, not a swipe, so it opens the
        // row's author as a User extra.
        activity.listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        activity.listView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, y, 0));
        assertEquals("june", ((User) started(activity).getParcelableExtra(Extras.USER)).getUsername());
    }

    @Test
    public void theLoadingRowShownAgainBeforeItsPageArrivesAsksForThatPageOnce() {
        // seed's two comments fit on one page, so no loading row remains after it; a page added
        // twice would give four rows.
        seed();
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckInCommentsActivity.class)
                .putExtra(Extras.CHECK_IN, checkIn);
        // While answers are held the first page stays pending, and getView binds position 0, the
        // loading row, once more.
        TestSupport.holdingAnswers(server.get(), () -> {
            activity = Robolectric.buildActivity(CheckInCommentsActivity.class, intent).setup().get();
            activity.listView.getAdapter().getView(0, null, activity.listView);
        });
        awaitTheAnswers(() -> activity.listView.getAdapter().getCount() >= 2);
        assertEquals(2, activity.listView.getAdapter().getCount());
    }

    @Test
    public void aTapOnTheEmptySpaceBelowTheCommentsOpensNothing() {
        seed();
        open(2);
        // The list's bottom pixel lies below the two rows, which pointToPosition confirms before
        // the tap is sent.
        float y = activity.listView.getHeight() - 1;
        assertEquals(ListView.INVALID_POSITION, activity.listView.pointToPosition(100, (int) y));
        long now = SystemClock.uptimeMillis();
        activity.listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        activity.listView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, y, 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCommentIsPostedByButtonOrKeyboardButNotWhenBlank() {
        seed();
        open(2);

        // Whitespace only: the click starts no service, so nothing is posted.
        activity.commentEditText.setText("   ");
        activity.commentButton.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        activity.commentEditText.setText("Cheers @theo");
        activity.commentButton.performClick();
        // The button stays disabled while the post is pending and is enabled again once the new
        // row appears and the box is cleared.
        assertFalse(activity.commentButton.isEnabled());
        // Runs the posting service; without it the list would never reach three rows.
        runServices();
        await(() -> activity.listView.getAdapter().getCount() == 3);
        assertEquals("Cheers @theo", row(2).getComment());
        assertEquals("", activity.commentEditText.getText().toString());
        assertTrue(activity.commentButton.isEnabled());

        activity.commentEditText.setText("Again");
        // An editor action from the keyboard posts as well, here IME_ACTION_NONE.
        activity.commentEditText.onEditorAction(EditorInfo.IME_ACTION_NONE);
        runServices();
        await(() -> activity.listView.getAdapter().getCount() == 4);

        // The server keeps both new comments after seed's two, in the order they were sent.
        List<Comment> stored = api().checkIn(checkIn.getCheckInId()).getComments();
        assertEquals("Cheers @theo", stored.get(2).getText());
        assertEquals("Again", stored.get(3).getText());
    }

    @Test
    public void loggedOutPostingAsksToLogIn() {
        seed();
        // seed leaves maya signed in; signing out makes posting require a login.
        signOut();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckInCommentsActivity.class)
                .putExtra(Extras.CHECK_IN, checkIn);
        final CheckInCommentsActivity comments = Robolectric.buildActivity(CheckInCommentsActivity.class, intent).setup().get();
        await(() -> comments.listView.getAdapter().getCount() == 2);
        assertTrue(texts(comments.listView).contains("Nice pick"));

        comments.commentEditText.setText("Hello");
        comments.commentButton.performClick();
        // The login dialog is found by its "login_sign_up" tag, and no posting service is started.
        await(() -> comments.getSupportFragmentManager().findFragmentByTag("login_sign_up") instanceof LoginSignUpDialogFragment);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void typingAnAtSignSuggestsUsersAndReplyStartsTheBoxWithTheAuthor() {
        seed();
        open(2);

        activity.commentEditText.requestFocus();
        activity.commentEditText.setText("Hi @t");
        // With the cursor at the end of "Hi @t", the appended "h" is typed at the cursor and the
        // suggestions filter on "@th".
        activity.commentEditText.setSelection(5);
        activity.commentEditText.getText().append("h");
        // Only theo matches, so the suggestion adapter holds a single user.
        await(() -> activity.commentEditText.getAdapter().getCount() == 1);
        assertEquals("theo", ((User) activity.commentEditText.getAdapter().getItem(0)).getUsername());
        // The test's window has no focus, so the list is shown here; then its first user is tapped.
        activity.commentEditText.showDropDown();
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        suggestions.performItemClick(null, 0, 0);
        // The chosen name replaces the partial "@th" and adds a trailing space.
        assertEquals("Hi @theo ", activity.commentEditText.getText().toString());

        swipe(0);
        // Row 0 is june's comment, so as maya the options are Reply and Report; Reply then
        // replaces the whole box with "@june ".
        AlertDialog options = dialog();
        assertEquals(Arrays.asList("Reply", "Report", "Cancel"), Arrays.asList(shadowOf(options).getItems()));
        shadowOf(options).clickOnItem(0);
        assertEquals("@june ", activity.commentEditText.getText().toString());
    }

    @Test
    public void anothersCommentIsReportedAndOnesOwnDeleted() {
        seed();
        open(2);
        // The row's tag is the Comment itself, which carries the id the report should name.
        final String juneComment = ((Comment) row(0).getTag()).getCommentId();

        swipe(0);
        // Item 1 is Report for another member's comment; it opens a note dialog whose view is an
        // EditText.
        shadowOf(dialog()).clickOnItem(1);
        AlertDialog note = dialog();
        ((EditText) shadowOf(note).getView()).setText("Spam");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runServices();
        await(() -> reports(server.get()).size() == 1);
        // The stored report holds the type, the comment id, null, and the note text.
        assertEquals(Arrays.asList("comment", juneComment, null, "Spam"), reports(server.get()).get(0));

        swipe(1);
        AlertDialog options = dialog();
        // Row 1 is maya's own comment, so Delete takes Report's place.
        assertEquals(Arrays.asList("Reply", "Delete", "Cancel"), Arrays.asList(shadowOf(options).getItems()));
        shadowOf(options).clickOnItem(1);
        // The row leaves the list before runServices, so the screen removes it without waiting for
        // the server.
        await(() -> activity.listView.getAdapter().getCount() == 1);
        runServices();
        final ElixrApi api = api();
        // Only after the service runs does the server drop maya's comment, leaving june's.
        await(() -> api.checkIn(checkIn.getCheckInId()).getComments().size() == 1);
        assertEquals(juneComment, api.checkIn(checkIn.getCheckInId()).getComments().get(0).getCommentId());
    }
}
