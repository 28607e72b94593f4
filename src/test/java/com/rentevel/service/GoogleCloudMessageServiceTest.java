/*
 * Follows a push message from the broadcast to a notification. The test sends the c2dm RECEIVE
 * action to the app and checks that its receiver starts GoogleCloudMessageService. It then builds
 * that service and runs onHandleIntent on the started intent. Finally it inspects the notification
 * that was posted: its text must be the EXTRA_MESSAGE value, and its content intent must open
 * ActivityListActivity.
 */
package com.rentevel.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.rentevel.activity.list.ActivityListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleCloudMessageServiceTest {

    @Test
    public void aCloudMessageReachingTheReceiverIsShownAsANotification() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to the app's own receivers.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.rentevel")
                .setPackage("com.rentevel")
                .putExtra(GoogleCloudMessageService.EXTRA_MESSAGE, "@ana liked your check-in");
        app.sendOrderedBroadcast(push, null);
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records started services rather than running them, so the test takes the
        // recorded intent and runs the service itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GoogleCloudMessageService.class.getName(), started.getComponent().getClassName());
        // IntentService hands the intent to onHandleIntent on its worker thread; here it is called
        // directly so the notification is there when it returns.
        Robolectric.buildService(GoogleCloudMessageService.class, started).create().get().onHandleIntent(started);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only one notification is expected, so the first one is checked.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("@ana liked your check-in", shadowOf(notification).getContentText().toString());
        assertEquals(ActivityListActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
