package com.rentevel;

import android.app.Application;

import dagger.ObjectGraph;

/**
 * Holds the app's Dagger object graph; activities, fragments and the service inject themselves
 * through it.
 */
public class ElixrApplication extends Application {

    private ObjectGraph objectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        objectGraph = ObjectGraph.create(new ElixrModule(this));
    }

    public void inject(Object object) {
        objectGraph.inject(object);
    }
}
