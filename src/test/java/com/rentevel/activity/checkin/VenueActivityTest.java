/*
 * Drives the check-in venue picker against a stub server. Each test signs in, may place a
 * simulated GPS fix, and builds the activity with the photo URI as intent data. It then taps rows
 * or submits searches and waits for the list or dialog that the asynchronous answers produce.
 * locate must run before open for the screen to see a fix: the first assertion shows that without
 * one only the private row appears. next checks that a choice leads to the drink-name screen with
 * the same photo and returns the chosen venue. It returns null for the private row.
 */
package com.rentevel.activity.checkin;

import static com.rentevel.TestSupport.api;
import static com.rentevel.TestSupport.await;
import static com.rentevel.TestSupport.call;
import static com.rentevel.TestSupport.signIn;
import static com.rentevel.TestSupport.startServer;
import static com.rentevel.TestSupport.started;
import static com.rentevel.TestSupport.tapRow;
import static com.rentevel.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.ListView;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.api.model.User;
import com.rentevel.api.model.Venue;
import com.rentevel.api.model.VenueList;
import com.rentevel.dialog.FoursquareAuthRequiredDialogFragment;
import com.rentevel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where the check-in happens, from Foursquare's replacement at the device's location. */
@RunWith(RobolectricTestRunner.class)
public class VenueActivityTest {

    /**
     * Passed as intent data on every open; next asserts that the following screen gets exactly
     * this URI.
     */
    private static final Uri PHOTO = Uri.parse("file:///sdcard/IMG_1_filtered.jpg");

    /**
     * Robolectric's application context, used both to build the intent and to reach the location
     * service that locate drives.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() {
        // A fresh stub server for each test, stopped in tearDown, so check-ins or venues made by
        // one test never reach the next.
        server = startServer();
        signIn("maya");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The device stands at the corner of Main and Harrison, Richmond. */
    private void locate() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5480);
        here.setLongitude(-77.4535);
        here.setTime(System.currentTimeMillis());
        // Pushes the fix through the shadow location manager, so only activities opened after this
        // call can see it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    private VenueActivity open() {
        Intent intent = new Intent(app, VenueActivity.class).setData(PHOTO);
        // setup() carries the activity through create, start and resume, so the list and its
        // adapter exist on return. Nearby results arrive later, which is why callers wait.
        return Robolectric.buildActivity(VenueActivity.class, intent).setup().get();
    }

    private static Venue next(VenueActivity activity) {
        // Fails the test unless the tap started the drink-name screen and forwarded the photo.
        Intent next = started(activity);
        assertEquals(DrinkNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHOTO, next.getData());
        return next.getParcelableExtra(Extras.VENUE);
    }

    @Test
    public void nearbyVenuesSearchOrPrivateLeadToTheDrink() {
        // no fix yet: only the private row, and nothing asked of Foursquare
        assertEquals(1, open().venueListView.getAdapter().getCount());

        locate();
        final VenueActivity activity = open();
        final ListView venues = activity.venueListView;
        // A count above 1 means nearby venues have arrived in addition to the private row.
        await(() -> venues.getAdapter().getCount() > 1);
        assertEquals(activity.getString(R.string.checkin_venue_private_title), texts(venues).get(0));
        // texts lists every row's texts in order: index 0 is the private row's title, and indexes
        // 2 and 3 are the first venue's name and its category line. Index 1 is not checked.
        assertEquals("The Copper Tap", texts(venues).get(2));
        assertEquals("Bar at 1201 W Main St", texts(venues).get(3));

        tapRow(venues, activity.getString(R.string.checkin_venue_private_title));
        // The private row starts the next screen at once, with no venue extra.
        assertNull(next(activity));
        tapRow(venues, "The Copper Tap");
        // A venue row starts the next screen only after an asynchronous step, so the test waits
        // before reading the intent.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("4b0e6f2cf964a520a15a23e3", next(activity).getVenueId());

        activity.onQueryTextSubmit("cellar");
        // Two entries remain after the search: the one matching venue and the add-venue row, whose
        // title is text index 2.
        await(() -> venues.getAdapter().getCount() == 2);
        assertEquals("Riverside Cellar", texts(venues).get(0));
        assertEquals(activity.getString(R.string.checkin_venue_venue_add_title), texts(venues).get(2));

        // closing the search brings the nearby venues back
        activity.onClose();
        // A count above 2 shows the nearby list was loaded again, not the search's two rows kept.
        await(() -> venues.getAdapter().getCount() > 2);
        assertEquals("The Copper Tap", texts(venues).get(2));
    }

    @Test
    public void theAddVenueRowAnswersBeforeTheSearchsVenuesArrive() {
        locate();
        final VenueActivity activity = open();
        // opening the search clears the nearby venues; the only row is tapped before the search answers
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.action_search));
        activity.onQueryTextSubmit("Harrison Hall");
        // Position 0 is tapped straight after submitting, before the search can answer, so it can
        // only be the add-venue row. The user has no linked Foursquare account, so the dialog must
        // appear.
        activity.onItemClick(activity.venueListView, null, 0, 0);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(FoursquareAuthRequiredDialogFragment.TAG) != null);
    }

    @Test
    public void aNewVenueNeedsALinkedFoursquareAccountAndIsMadeWhereTheDeviceIs() {
        locate();
        final VenueActivity activity = open();
        final ListView venues = activity.venueListView;
        activity.onQueryTextSubmit("Harrison Hall");
        // With no venue matching, the one row left is the add-venue row.
        await(() -> venues.getAdapter().getCount() == 1);

        tapRow(venues, activity.getString(R.string.checkin_venue_venue_add_title));
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(FoursquareAuthRequiredDialogFragment.TAG) != null);
        // While the account is unlinked, the tap shows the dialog and starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The link is made on the server and the returned user is handed to the activity's
        // userManager, so the next tap sees it without reopening the screen.
        User linked = call(cb -> api().updateFoursquare("fsq-token", "Maya Lind", cb));
        activity.userManager.setUser(linked);
        tapRow(venues, activity.getString(R.string.checkin_venue_venue_add_title));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Venue venue = next(activity);
        assertEquals("Harrison Hall", venue.getName());
        VenueList found = call(cb -> api().searchVenues("Harrison Hall", 5, 0, cb));
        // The new venue is found through the server's search. Its latitude equals the simulated
        // fix, within 1e-6, which shows it was made where the device stands.
        assertEquals(37.5480, found.getVenues().get(0).getLatitude(), 1e-6);
    }
}
