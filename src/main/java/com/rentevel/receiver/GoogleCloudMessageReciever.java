/*
 * Hands every incoming cloud message broadcast to GoogleCloudMessageService in this app's package,
 * taking a wake lock so the device stays awake until the service takes over, then reports
 * RESULT_OK to the broadcast sender.
 */
package com.rentevel.receiver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.rentevel.service.GoogleCloudMessageService;

import timber.log.Timber;

public class GoogleCloudMessageReciever extends WakefulBroadcastReceiver {

    public GoogleCloudMessageReciever() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("Received google cloud message %s", intent.toString());
        ComponentName comp = new ComponentName(context.getPackageName(), GoogleCloudMessageService.class.getName());
        // setComponent retargets the received intent itself, so the service gets the original
        // extras; the wake lock stays held until completeWakefulIntent is called with this intent.
        startWakefulService(context, intent.setComponent(comp));
        setResultCode(Activity.RESULT_OK);
    }

}
