/*
 * Base for the app's screens. onCreate injects the subclass's fields through the application and
 * requests the indeterminate-progress window feature; onActivityResult forwards Facebook login
 * results to the active session. It also carries push registration: registerGcm checks Google Play
 * services and reuses a stored registration id only when it was saved with a matching version
 * number. Otherwise it starts RegisterTask, which registers in the background, reports the id to
 * the server and stores it.
 */
package com.rentevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Window;

import com.facebook.Session;
import com.rentevel.ElixrApplication;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.util.PrefUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import timber.log.Timber;

public abstract class BaseActivity extends ActionBarActivity {

    @Inject public ElixrApi elixrApi;

    /**
     * Shared between registerGcm on the main thread and RegisterTask in the background; the task
     * creates it itself if it is still null.
     */
    protected GoogleCloudMessaging gcm;
    /**
     * Request code for the Play services error dialog, so its result comes back to
     * onActivityResult under this value.
     */
    protected static final int REQUEST_PLAY_SERVICES_RESOLUTION = 9000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after super.onCreate, so elixrApi is set before any subclass code
        // that follows its own super call.
        getElixrApplication().inject(this);

        // A window feature must be requested before content is set, so subclasses have to call
        // super.onCreate before setContentView.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    }

    /**
     * The log-in prompt and FacebookAuth open Facebook's login on whichever screen shows them, so
     * its result is handed to the session here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE && Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    public ElixrApplication getElixrApplication() {
        return (ElixrApplication) getApplication();
    }


    /**
     * Returns true only when Play services report SUCCESS. A recoverable error shows the
     * resolution dialog; any other error finishes this activity. Either way it returns false, and
     * callers should stop there.
     */
    protected boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, REQUEST_PLAY_SERVICES_RESOLUTION).show();
            } else {
                Timber.i("This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Returns null when no id is stored or when the stored version number differs from the one
     * below; either makes registerGcm register again.
     */
    private String getRegistrationId(Context context) {
        String registrationId = PrefUtil.getRegistrationId(this);
        if (TextUtils.isEmpty(registrationId)) {
            Timber.i("Registration not found");
            return null;
        }
        // Check if app was updated; if so, the stored registration ID is discarded.
        int registeredVersion = PrefUtil.getAppVersion(this);
        // Must match the value RegisterTask stores with the id; if the two differ, every
        // registerGcm call registers afresh.
        int currentVersion = 102000;
        if (registeredVersion != currentVersion) {
            Timber.i("App version changed from %s to %s", registeredVersion, currentVersion);
            return null;
        }
        return registrationId;
    }


    protected void registerGcm() {
        if(checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(this);
            String regid = getRegistrationId(this);

            // Empty covers both the null returned by getRegistrationId and a blank stored id.
            if (TextUtils.isEmpty(regid)) {
                RegisterTask registerTask = new RegisterTask();
                registerTask.execute();
            }

        }
    }

    /**
     * Runs off the main thread because GoogleCloudMessaging.register blocks on the network.
     */
    private class RegisterTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... params) {

            String regid;

            try {
                if (gcm == null) {
                    gcm = GoogleCloudMessaging.getInstance(BaseActivity.this);
                }

                regid = gcm.register("YOUR_GCM_SENDER_ID");
                Timber.i("Device registered");

                // The id and version are stored below without waiting for the server's answer, so
                // a server-side failure is only logged and registerGcm does not retry it.
                sendRegistrationIdToBackend(regid);

                PrefUtil.setRegistrationId(BaseActivity.this, regid);
                PrefUtil.setAppVersion(BaseActivity.this, 102000);

            } catch (IOException ex) {
                Timber.e(ex, "error registering device: %s", ex.getMessage());
            }

            return null;
        }
    }

    /**
     * Tells the server this device's registration id, which sign-out unregisters again.
     */
    private void sendRegistrationIdToBackend(final String regid) {
        // Both outcomes are only logged; nothing here changes the stored id.
        elixrApi.registerDevice(regid, new ElixrCallback<Void>() {
            @Override
            public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                Timber.e("Error registering device %s with the server", regid);
            }

            @Override
            public void success(Void aVoid, Response response) {
                Timber.i("Device registered with the server");
            }
        });
    }
}
