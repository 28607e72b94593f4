/*
 * Checks the home screen as a whole: the four fragments MainActivity adds, the feed it fills from
 * the test server while signed out, and the screens that search and the check-in menu item start.
 * Data is seeded by authenticating through the API and posting check-ins, after which the stored
 * access token is cleared so the activity opens as a logged-out user. Started activities are read
 * back from Robolectric's record of started intents.
 */
package com.rentevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.rentevel.R;
import com.rentevel.activity.checkin.CameraActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.User;
import com.rentevel.TestSupport.ServerRule;
import com.rentevel.util.PrefUtil;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;

/** The home screen against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule public final ServerRule server = new ServerRule();

    @Test
    public void opensWithItsFourFragmentsAndTheServersCheckInsInTheFeed() {
        // maya checks in two drinks on the server; the app then opens signed out.
        Application app = RuntimeEnvironment.getApplication();
        final ElixrApi api = api();
        // The access token returned by authenticating is stored, so the posts below are made as
        // that user.
        PrefUtil.setAccessToken(app, call((Callback<User> cb) -> api.authenticate("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET",
                "maya", "maya-pass", cb)).getAccessToken());
        for (String beverageId : new String[] {"1", "2"}) {
            CheckIn checkIn = call(cb -> api.postCheckIn(null, null, null, beverageId, null, null, null, null, null, null,
                    null, null, null, null, cb));
            // The server returns the drink that was checked in, which confirms each post landed on
            // the intended beverage.
            assertEquals(beverageId, checkIn.getBeverage().getBeverageId());
        }
        // Clearing the token before the activity is built makes it open signed out.
        PrefUtil.setAccessToken(app, null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (Fragment fragment : fragments) {
            assertTrue(fragment.isAdded());
            // Only the feed is visible at start; the other three are added but hidden. The list
            // comparison below also pins the order in which getFragments returns them.
            assertEquals(fragment instanceof FeedFragment, !fragment.isHidden());
            classes.add(fragment.getClass());
        }
        assertEquals(Arrays.<Class<?>>asList(FeedFragment.class, NearbyFragment.class, DiscoverFragment.class,
                AccountFragment.class), classes);

        // The feed holds both check-ins, newest first, and shows the first below the log-in header.
        final StickyListHeadersListView list = ((FeedFragment) fragments.get(0)).stickyListHeadersListView;
        await(() -> list.isShown());
        // Two items and no loading row. Drink 2 was posted last, so it comes first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Monument Stout", ((CheckIn) list.getAdapter().getItem(0)).getBeverage().getName());
        assertEquals("Broad Street IPA", ((CheckIn) list.getAdapter().getItem(1)).getBeverage().getName());
        List<String> texts = texts(list);
        assertTrue(texts.contains(activity.getString(R.string.button_log_in)));
        assertTrue(texts.contains("Monument Stout"));
        // The empty-feed text must not show once the check-ins are in.
        assertFalse(texts.contains(activity.getString(R.string.feed_list_empty)));
    }

    @Test
    public void searchAndCheckInStartTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Submitting a query hands it to SearchActivity as EXTRA_TEXT.
        activity.onQueryTextSubmit("stout");
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("stout", search.getStringExtra(Intent.EXTRA_TEXT));

        // The check-in menu item starts the camera screen.
        shadowOf(activity).clickMenuItem(R.id.action_check_in);
        assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
