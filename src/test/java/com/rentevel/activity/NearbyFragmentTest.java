/*
 * Places the device at a fixed GPS fix through Robolectric's location shadow, opens the home
 * screen on its second navigation item, and checks the nearby tab's map camera, venue list and
 * markers against the venues the test server returns. The list rows and the markers' info windows
 * both lead to VenueDetailActivity, with the chosen venue as a parcelable extra. The fragment's
 * marker-to-venue map is read by reflection so that every marker can be checked against its venue.
 */
package com.rentevel.activity;

import static com.rentevel.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.detail.VenueDetailActivity;
import com.rentevel.api.model.Venue;
import com.rentevel.TestSupport.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The nearby tab with the device at The Copper Tap: the map centres there and marks the venues
 * within 25 miles, the list names them nearest first, and either leads to the venue.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyFragmentTest {

    @Rule public final ServerRule server = new ServerRule();

    /**
     * Reads a label from the laid-out child at that position, so the row must be on screen; the
     * test's wait makes sure at least two children exist.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void showsNearbyVenuesOnTheMapAndInTheListLeadingToEach() {
        Application app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5479);
        here.setLongitude(-77.4530);
        here.setTime(System.currentTimeMillis());
        // The fix is set as the location manager's last known GPS location before the activity is
        // built.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Navigation item 1 is the nearby tab; the feed is item 0.
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        final NearbyFragment nearby = (NearbyFragment) activity.getSupportFragmentManager().findFragmentByTag("nearby");
        final ListView list = nearby.listView;
        // Four venues within range, and at least two laid-out rows, because the checks below read
        // rows 0 and 1 from the views.
        await(() -> list.getAdapter().getCount() == 4 && list.getChildCount() >= 2);

        CameraPosition camera = nearby.mapView.getMap().getCameraPosition();
        // The camera must sit exactly on the fix at zoom 13; the zero deltas allow no drift.
        assertEquals(13, camera.zoom, 0);
        assertEquals(37.5479, camera.target.latitude, 0);
        assertEquals(-77.4530, camera.target.longitude, 0);

        // Nearest first; Norfolk's pub is too far. A venue's own short description shows in red.
        assertEquals("The Copper Tap", text(list, 0, R.id.label));
        assertEquals("Happy hour 4-6", text(list, 0, R.id.subLabel));
        assertEquals(app.getResources().getColor(R.color.red),
                ((TextView) list.getChildAt(0).findViewById(R.id.subLabel)).getCurrentTextColor());
        // The first venue is at the device's own coordinates, so its distance rounds to 0.0 miles.
        // The second shows only its address as the sub-label and is 0.9 miles away.
        assertEquals("0.0 mi", text(list, 0, R.id.distance));
        assertEquals("Fan District Brewing", text(list, 1, R.id.label));
        assertEquals("2100 W Broad St", text(list, 1, R.id.subLabel));
        assertEquals("0.9 mi", text(list, 1, R.id.distance));

        // A row click starts the venue screen. getNextStartedActivity removes the intent it
        // returns, so each later call sees only newer starts.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent venue = shadowOf(activity).getNextStartedActivity();
        assertEquals(VenueDetailActivity.class.getName(), venue.getComponent().getClassName());
        assertEquals("Fan District Brewing", venue.<Venue>getParcelableExtra(Extras.VENUE).getName());

        // Each marker stands at its venue with its name and snippet; its info window opens it.
        Map<Marker, Venue> markers = ReflectionHelpers.getField(nearby, "markerVenueMap");
        // Four markers match the four list rows, one per venue.
        assertEquals(4, markers.size());
        for (Map.Entry<Marker, Venue> entry : markers.entrySet()) {
            Marker marker = entry.getKey();
            Venue shown = entry.getValue();
            assertEquals(shown.getName(), marker.getTitle());
            assertEquals(shown.getShortSnippet(), marker.getSnippet());
            assertEquals(shown.getLatitude(), marker.getPosition().latitude, 0);
            assertEquals(shown.getLongitude(), marker.getPosition().longitude, 0);
            // Each info-window click must start the venue screen for that marker's own venue, so a
            // mismatch in the map shows up as a wrong venue id.
            nearby.onInfoWindowClick(marker);
            assertEquals(shown.getVenueId(),
                    shadowOf(activity).getNextStartedActivity().<Venue>getParcelableExtra(Extras.VENUE).getVenueId());
        }
    }
}
