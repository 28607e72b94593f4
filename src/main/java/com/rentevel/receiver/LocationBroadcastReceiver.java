/*
 * Keeps the location saved in preferences up to date from location broadcasts, replacing it only
 * when LocationUtil judges the new fix better than the saved one. buildPendingIntent creates the
 * PendingIntent that location update requests target at this receiver.
 */
package com.rentevel.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.rentevel.util.LocationUtil;
import com.rentevel.util.PrefUtil;

import timber.log.Timber;

public class LocationBroadcastReceiver extends BroadcastReceiver {

    public LocationBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("location broadcast received");

        // LocationManager puts a new fix under KEY_LOCATION_CHANGED; broadcasts without that
        // extra, such as provider enabled or disabled notices, yield null and are ignored.
        final Location location = (Location) intent.getExtras().get(LocationManager.KEY_LOCATION_CHANGED);

        if(location != null) {
            Location currentLocation = PrefUtil.getLocation(context);
            if(LocationUtil.isBetterLocation(location, currentLocation)) {
                PrefUtil.setLocation(context, location);
            }
        }
    }

    public static PendingIntent buildPendingIntent(Context context) {
        Intent intent = new Intent(context, LocationBroadcastReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on every call, so
        // a request registered with it can later be matched and removed with a fresh one.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
