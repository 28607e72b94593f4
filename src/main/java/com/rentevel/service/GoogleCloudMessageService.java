/*
 * IntentService that handles each delivered cloud message on its worker thread. It reads the
 * "message" extra and, when present, posts one notification under a fixed id. A finally block then
 * releases the wake lock that GoogleCloudMessageReciever took for the intent, in every case.
 */
package com.rentevel.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.rentevel.R;
import com.rentevel.activity.list.ActivityListActivity;
import com.rentevel.receiver.GoogleCloudMessageReciever;

import timber.log.Timber;

/**
 * Shows the text of each cloud message as a status-bar notification, then lets the receiver's
 * wake lock go. A newer message replaces the one still shown. Tapping it opens the activity list,
 * where the app shows the server's notifications.
 */
public class GoogleCloudMessageService extends IntentService {

    public static final String EXTRA_MESSAGE = "message";

    /**
     * With a fixed id, each notify replaces the earlier notification rather than adding another
     * one.
     */
    private static final int NOTIFICATION_ID = 1;

    public GoogleCloudMessageService() {
        // The name labels the IntentService's worker thread.
        super(GoogleCloudMessageService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Messages without text (e.g. the service's own status messages) show nothing.
            String message = intent.getStringExtra(EXTRA_MESSAGE);
            Timber.d("cloud message: %s", message);
            if (message != null) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // setAutoCancel removes the notification on tap. The PendingIntent uses request
                // code 0 with FLAG_UPDATE_CURRENT, so it is the same for every message.
                notificationManager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this)
                        .setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, ActivityListActivity.class),
                                PendingIntent.FLAG_UPDATE_CURRENT))
                        .build());
            }
        } finally {
            // In finally, so the wake lock is released even when there is no text or building the
            // notification throws.
            GoogleCloudMessageReciever.completeWakefulIntent(intent);
        }
    }
}
