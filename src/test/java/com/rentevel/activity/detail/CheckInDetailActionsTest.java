/*
 * One test follows a like, a to-do and a favourite from a check-in's detail screen to the server
 * and back to the feed. The check-in is made by one user and followed by another, so it shows in
 * the second user's MainActivity feed. The feed's "more" menu opens the detail, whose buttons
 * switch icons at once. Only after runServices do the server and the feed's copy agree. The
 * detail's own menu then shares the check-in's URL.
 */
package com.rentevel.activity.detail;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.checkIn;
import static com.rentevel.TestSupport.dialog;
import static com.rentevel.TestSupport.runServices;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageButton;

import com.rentevel.R;
import com.rentevel.TestSupport;
import com.rentevel.activity.FeedFragment;
import com.rentevel.activity.MainActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.model.CheckIn;
import com.rentevel.TestSupport.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Like, to-do, favourite and the "more" menu on a check-in's detail screen, opened from the feed's menu. */
@RunWith(RobolectricTestRunner.class)
public class CheckInDetailActionsTest {

    /**
     * Stands in for setUp and tearDown: the rule gives each test its own stub server.
     */
    @Rule public final ServerRule server = new ServerRule();

    private static int icon(ImageButton button) {
        // The drawable's source resource id lets the test compare a button's icon with the
        // selected icons.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theDetailsButtonsReachTheServerAndTheFeedAndItsMenuShares() {
        signIn("theo");
        // Posted while the other user is signed in, so in the later feed it is someone else's
        // check-in.
        final CheckIn checkIn = checkIn("3", null, false);
        signIn("maya");
        // Following user "2" brings that check-in into the feed. The explicit Void is needed
        // because the lambda alone does not fix call's type.
        TestSupport.<Void>call(cb -> api().updateUserRelationship("2", "follow", cb));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final StickyListHeadersListView list =
                ((FeedFragment) main.getSupportFragmentManager().findFragmentByTag("feed")).stickyListHeadersListView;
        await(() -> list.isShown());
        main.findViewById(R.id.more_button).performClick();
        // The first item of the feed's menu opens the detail. started(main) yields the intent,
        // which then builds the real detail activity.
        shadowOf(dialog()).clickOnItem(0);
        CheckInDetailActivity detail = Robolectric.buildActivity(CheckInDetailActivity.class, started(main)).setup().get();

        detail.likeButton.performClick();
        detail.todoButton.performClick();
        detail.favoriteButton.performClick();
        // The icons change right after the clicks, before any service has run.
        assertEquals(R.drawable.icon_like_selected, icon(detail.likeButton));
        assertEquals(R.drawable.icon_todo_selected, icon(detail.todoButton));
        assertEquals(R.drawable.icon_favorite_selected, icon(detail.favoriteButton));
        // Runs the services the clicks queued, which carry the three changes to the server.
        runServices();
        final ElixrApi api = api();
        await(() -> {
            // The one-argument checkIn returns the stored check-in directly, so the wait can poll
            // it.
            CheckIn stored = api.checkIn(checkIn.getCheckInId());
            return stored.isLiked() && stored.getBeverage().isTodo() && stored.getBeverage().isFavorite();
        });
        // Item 0 is the only check-in in the feed. Its flags show the feed's copy was updated
        // without a reload.
        CheckIn inFeed = (CheckIn) list.getAdapter().getItem(0);
        assertTrue(inFeed.isLiked() && inFeed.getBeverage().isTodo() && inFeed.getBeverage().isFavorite());

        // Here the menu has no "View check-in": its first item shares.
        detail.findViewById(R.id.more_button).performClick();
        AlertDialog menu = dialog();
        assertEquals(Arrays.asList("Share", "Report", "Cancel"), Arrays.asList(shadowOf(menu).getItems()));
        shadowOf(menu).clickOnItem(0);
        Intent share = started(detail);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(checkIn.getShareUrl(), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
