package com.rentevel;

import android.app.Application;
import android.location.LocationManager;

import com.rentevel.receiver.LocationBroadcastReceiver;

import dagger.ObjectGraph;

/**
 * Holds the app's Dagger object graph; activities, fragments and the service inject themselves
 * through it. At start it asks for passive location updates, so a fix that any other app or provider
 * gets reaches LocationBroadcastReceiver.
 */
public class ElixrApplication extends Application {

    private ObjectGraph objectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        objectGraph = ObjectGraph.create(new ElixrModule(this));
        ((LocationManager) getSystemService(LOCATION_SERVICE)).requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,
                0, 0, LocationBroadcastReceiver.buildPendingIntent(this));
    }

    public void inject(Object object) {
        objectGraph.inject(object);
    }
}
