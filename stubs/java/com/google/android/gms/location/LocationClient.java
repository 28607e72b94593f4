/*
 * Stand-in for com.google.android.gms.location.LocationClient (old Play services API, removed from
 * the served play-services-location). It reads Android's own LocationManager, so the host's location
 * reaches the app: connect() reports onConnected on the main thread, like the real client, and
 * getLastLocation() answers the newest last known fix of the GPS and network providers.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient {

    private final Context context;
    private final GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean connected;

    /**
     * The failure listener is never called: the stand-in always connects.
     */
    public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
            GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
    }

    public void connect() {
        if (connected) {
            return;
        }
        connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A disconnect before this runs cancels the report.
                if (connected) {
                    connectionCallbacks.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Null when neither provider has a fix. Between two fixes the newer wins; at the same time,
     * the more accurate one.
     */
    public Location getLastLocation() {
        // Works whether or not connect() has been called or has reported yet; the real client
        // throws IllegalStateException when it is not connected.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (gps == null) {
            return network;
        }
        if (network == null) {
            return gps;
        }
        if (gps.getTime() != network.getTime()) {
            return gps.getTime() > network.getTime() ? gps : network;
        }
        return gps.getAccuracy() <= network.getAccuracy() ? gps : network;
    }
}
