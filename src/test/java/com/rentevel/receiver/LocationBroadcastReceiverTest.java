/*
 * Tests LocationBroadcastReceiver by broadcasting intents that carry a Location under
 * KEY_LOCATION_CHANGED, then reading the kept fix back through PrefUtil.getLocation. The first
 * test sends a chain of fixes. Each one is judged against whatever the step before left stored, so
 * reordering its steps changes which fix should win. The second test sets up MainActivity and then
 * simulates a GPS fix on the shadow LocationManager. It checks that the app's own registration
 * delivers the fix to storage. ServerRule runs around each test.
 */
package com.rentevel.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.rentevel.TestSupport.ServerRule;
import com.rentevel.activity.MainActivity;
import com.rentevel.util.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationBroadcastReceiverTest {

    /**
     * Milliseconds, the unit Location.setTime takes.
     */
    private static final long MINUTE = 60 * 1000;

    @Rule public final ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Longitude is the same for every fix, so latitude alone tells which fix was kept.
     */
    private void broadcast(String provider, double latitude, float accuracy, long time) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(-77.4);
        location.setAccuracy(accuracy);
        location.setTime(time);
        // The intent the PendingIntent from buildPendingIntent carries, with the fix added.
        Intent intent = new Intent(app, LocationBroadcastReceiver.class)
                .putExtra(LocationManager.KEY_LOCATION_CHANGED, location);
        app.sendBroadcast(intent);
        // Idling the main looper runs the queued receiver, so the fix is stored before the caller
        // reads it back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private double storedLatitude() {
        return PrefUtil.getLocation(app).getLatitude();
    }

    @Test
    public void aFixIsStoredOnlyWhenBetterThanTheStoredOne() {
        // 100 minutes keeps now - 3 * MINUTE positive.
        long now = 100 * MINUTE;
        broadcast(LocationManager.NETWORK_PROVIDER, 37.0, 500, now);
        assertEquals("first fix", 37.0, storedLatitude(), 0);

        // Compared with the 500 m fix: 20 m accuracy wins although this fix is one minute older.
        broadcast(LocationManager.GPS_PROVIDER, 37.1, 20, now - MINUTE);
        assertEquals("older but more accurate", 37.1, storedLatitude(), 0);

        // Against the stored 20 m GPS fix: one minute newer but 50 m and from another provider, so
        // it is rejected.
        broadcast(LocationManager.NETWORK_PROVIDER, 37.2, 50, now);
        assertEquals("newer, less accurate, other provider", 37.1, storedLatitude(), 0);

        // Against the same 20 m GPS fix, one minute newer at 60 m from the same provider, so it is
        // accepted.
        broadcast(LocationManager.GPS_PROVIDER, 37.3, 60, now);
        assertEquals("newer, slightly less accurate, same provider", 37.3, storedLatitude(), 0);

        // Three minutes older than the stored fix, so even 5 m accuracy loses.
        broadcast(LocationManager.GPS_PROVIDER, 37.4, 5, now - 3 * MINUTE);
        assertEquals("over two minutes older", 37.3, storedLatitude(), 0);

        // Three minutes newer, so it wins at 2000 m.
        broadcast(LocationManager.NETWORK_PROVIDER, 37.5, 2000, now + 3 * MINUTE);
        assertEquals("over two minutes newer", 37.5, storedLatitude(), 0);
    }

    @Test
    public void aFixThatAnyProviderGetsReachesTheReceiverOnceTheAppRuns() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(37.6);
        location.setLongitude(-77.4);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37.6, storedLatitude(), 0);
    }
}
