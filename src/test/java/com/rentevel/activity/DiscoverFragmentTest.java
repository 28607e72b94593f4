/*
 * Exercises the discover tab of MainActivity at navigation item 2, whose grid loads from the
 * server ServerRule holds. It also exercises CheckInPreview, the screen a grid photo opens.
 * Check-ins are posted as one user, and the tab is then viewed signed out or as another user.
 * openDiscover keeps the activity in a field, so discover() and the intent checks can reach it
 * later. Server results and the work of runServices finish off the test thread, so they are polled
 * with await.
 */
package com.rentevel.activity;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.checkIn;
import static com.rentevel.TestSupport.runServices;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.signOut;
import static com.rentevel.TestSupport.started;
import static com.rentevel.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.TestSupport;
import com.rentevel.activity.list.CheckInCommentsActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.model.CheckIn;
import com.rentevel.dialog.LoginSignUpDialogFragment;
import com.rentevel.dialog.MoreDialogFragment;
import com.rentevel.TestSupport.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import retrofit.mime.TypedFile;

/** The discover tab's grid of photos and the preview a photo opens. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    /**
     * A venue identifier passed to checkIn; the preview is expected to show "The Copper Tap" for
     * it.
     */
    private static final String COPPER_TAP = "4b0e6f2cf964a520a15a23e3";

    @Rule public final ServerRule server = new ServerRule();
    private MainActivity activity;

    private DiscoverFragment discover() {
        return (DiscoverFragment) activity.getSupportFragmentManager().findFragmentByTag("discover");
    }

    private GridView openDiscover() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportActionBar().setSelectedNavigationItem(2);
        return discover().gridView;
    }

    @Test
    public void theGridPagesThroughTheExplorePhotosLeavingOutCheckInsWithoutOne() {
        signIn("theo");
        for (int i = 0; i < 12; i++) {
            // Twelve photo check-ins cycle through beverage ids 1 to 8; for example, i = 8 gives 1
            // + 0, which is "1" again.
            checkIn(Integer.toString(1 + i % 8), null, true);
        }
        // This photo-less check-in must never appear in the grid.
        CheckIn withoutPhoto = checkIn("2", null, false);
        signOut();

        // The first page holds nine photos; binding the grid near its end asks for the other three.
        final GridView grid = openDiscover();
        // A count of exactly 12 is reached only once the second page has been requested and
        // appended.
        await(() -> grid.getAdapter().getCount() == 12);
        for (int i = 0; i < 12; i++) {
            CheckIn checkIn = (CheckIn) grid.getAdapter().getItem(i);
            assertNotNull(checkIn.getImages());
            assertFalse(checkIn.equals(withoutPhoto));
        }

        // After the last page the grid stops asking.
        final long until = System.currentTimeMillis() + 300;
        // A fixed 300 ms wait gives any further page request time to start. A hidden progress bar
        // afterwards means none is running.
        await(() -> System.currentTimeMillis() > until);
        assertEquals(View.GONE, discover().progressBar.getVisibility());
    }

    @Test
    public void theGridCanBeScrolledWhileItReloads() throws IOException {
        // Real photos give the cells a height, so ten of them fill more than the screen.
        signIn("theo");
        File photo = File.createTempFile("photo", ".jpg");
        // A blank 60 by 60 JPEG is enough to decode and give each cell a height.
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        for (int i = 0; i < 10; i++) {
            String beverageId = Integer.toString(1 + i % 8);
            // The explicit type argument lets cb in the lambda be typed as Callback<CheckIn>.
            TestSupport.<CheckIn>call(cb -> api().postCheckIn(null, new TypedFile("image/jpeg", photo), null, beverageId,
                    null, null, null, null, null, null, null, null, null, null, cb));
        }
        signOut();
        final GridView grid = openDiscover();
        // Picasso hands its photos on in timed batches, and the grid lays out on frames: time passes here.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // Done once the last laid-out cell extends below the grid's bottom, so a scroll has
            // somewhere to go.
            return grid.getChildCount() > 0 && grid.getChildAt(grid.getChildCount() - 1).getBottom() > grid.getHeight();
        });

        // Tapping the tab again reloads the grid; after the next frame, and before the first page is
        // back, the user scrolls.
        activity.getSupportActionBar().setSelectedNavigationItem(2);
        // Measure and layout at the grid's current size run the frame that follows the tab tap.
        // This makes the scroll act on the reloading grid.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        // Scrolling a full height during the reload must not break the grid; the test ends only
        // when all ten check-ins are back.
        grid.scrollListBy(grid.getHeight());
        await(() -> grid.getAdapter().getCount() == 10);
    }

    @Test
    public void aPhotoOpensItsPreviewWhoseButtonsReachTheServerAndTheOtherScreens() {
        signIn("theo");
        final CheckIn checkIn = checkIn("2", COPPER_TAP, true);
        signIn("maya");
        // Maya is signed in when the grid loads, so the preview's buttons act as her.
        TestSupport.<Void>call(cb -> api().updateUserRelationship("2", "follow", cb));

        final GridView grid = openDiscover();
        await(() -> grid.getAdapter().getCount() == 1);
        // The first child and position 0 open the only check-in, and started(activity) returns the
        // intent that this click queued.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = started(activity);
        // Robolectric does not launch started activities, so the preview is built from the
        // captured intent.
        CheckInPreview preview = Robolectric.buildActivity(CheckInPreview.class, intent).setup().get();
        List<String> texts = texts(preview.getWindow().getDecorView());
        assertTrue(texts.contains("The Copper Tap"));
        assertTrue(texts.contains("Monument Stout"));

        preview.likeButton.performClick();
        preview.favoriteButton.performClick();
        preview.todoButton.performClick();
        // Each button must show its selected icon immediately, before any server reply.
        assertEquals(R.drawable.icon_like_selected, shadowOf(preview.likeButton.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_favorite_selected, shadowOf(preview.favoriteButton.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_todo_selected, shadowOf(preview.todoButton.getDrawable()).getCreatedFromResId());
        // The changes reach the server only after runServices. The await then reads the check-in
        // back until all three flags hold.
        runServices();
        final ElixrApi api = api();
        await(() -> {
            CheckIn stored = api.checkIn(checkIn.getCheckInId());
            return stored.isLiked() && stored.getBeverage().isFavorite() && stored.getBeverage().isTodo();
        });

        // The feed and the grid hold their own copies; the preview's events updated them.
        FeedFragment feed = (FeedFragment) activity.getSupportFragmentManager().findFragmentByTag("feed");
        // Item 0 of each list is the single check-in.
        CheckIn inFeed = (CheckIn) feed.stickyListHeadersListView.getAdapter().getItem(0);
        assertTrue(inFeed.isLiked() && inFeed.getBeverage().isFavorite() && inFeed.getBeverage().isTodo());
        CheckIn inGrid = (CheckIn) grid.getAdapter().getItem(0);
        assertTrue(inGrid.isLiked() && inGrid.getBeverage().isFavorite() && inGrid.getBeverage().isTodo());

        // Comment opens the check-in's comments; more opens its menu.
        preview.findViewById(R.id.comment_button).performClick();
        Intent comments = started(preview);
        assertEquals(CheckInCommentsActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen must receive a check-in equal to the one posted.
        assertEquals(checkIn, comments.getParcelableExtra(Extras.CHECK_IN));
        preview.findViewById(R.id.more_button).performClick();
        // The menu is a dialog fragment added by a transaction, hence the wait.
        await(() -> preview.getSupportFragmentManager().findFragmentByTag("more") instanceof MoreDialogFragment);
    }

    @Test
    public void loggedOutThePreviewAsksToLogInInsteadOfLiking() {
        signIn("theo");
        CheckIn checkIn = checkIn("2", null, true);
        signOut();
        // Built by hand with the "check_in" extra, so the preview opens without a tap from the
        // grid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckInPreview.class).putExtra("check_in", checkIn);
        final CheckInPreview preview = Robolectric.buildActivity(CheckInPreview.class, intent).setup().get();
        // A check-in posted with a null venue shows the private-venue title.
        assertTrue(texts(preview.getWindow().getDecorView()).contains(preview.getString(R.string.checkin_venue_private_title)));

        preview.likeButton.performClick();
        await(() -> preview.getSupportFragmentManager().findFragmentByTag("login_sign_up") instanceof LoginSignUpDialogFragment);
        // The local check-in stays unliked and no service is started, so nothing is sent to the
        // server.
        assertFalse(checkIn.isLiked());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
