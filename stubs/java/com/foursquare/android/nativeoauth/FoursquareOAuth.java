/*
 * Stand-in for Foursquare's native OAuth library (com.foursquare.android.nativeoauth), which can't
 * be had here. Its connect and token-exchange intents open ConnectActivity and
 * TokenExchangeActivity, which ask the Foursquare stand-in on the replacement server.
 */
package com.foursquare.android.nativeoauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.foursquare.android.nativeoauth.model.AccessTokenResponse;
import com.foursquare.android.nativeoauth.model.AuthCodeResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FoursquareOAuth {
    /** The Foursquare stand-in of the replacement server (the app's R.string.foursquare_endpoint). */
    static final String ENDPOINT = "http://127.0.0.1:8642/foursquare";

    static final String EXTRA_CLIENT_ID = "client_id";
    static final String EXTRA_CLIENT_SECRET = "client_secret";
    static final String EXTRA_CODE = "code";
    static final String EXTRA_ACCESS_TOKEN = "access_token";
    static final String EXTRA_ERROR = "error";

    private FoursquareOAuth() {
    }

    /**
     * The library's connect intent goes to the Foursquare app, or to its Play Store page when that
     * app is missing; this stub always opens ConnectActivity, which asks the endpoint with no
     * sign-in screen.
     */
    public static Intent getConnectIntent(Context context, String clientId) {
        return new Intent(context, ConnectActivity.class).putExtra(EXTRA_CLIENT_ID, clientId);
    }

    public static AuthCodeResponse getAuthCodeFromResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_CODE)) {
            return new AuthCodeResponse(data.getStringExtra(EXTRA_CODE), null);
        }
        return new AuthCodeResponse(null, errorOf(data));
    }

    public static Intent getTokenExchangeIntent(Context context, String clientId, String clientSecret, String code) {
        return new Intent(context, TokenExchangeActivity.class)
                .putExtra(EXTRA_CLIENT_ID, clientId)
                .putExtra(EXTRA_CLIENT_SECRET, clientSecret)
                .putExtra(EXTRA_CODE, code);
    }

    public static AccessTokenResponse getTokenFromResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_ACCESS_TOKEN)) {
            return new AccessTokenResponse(data.getStringExtra(EXTRA_ACCESS_TOKEN), null);
        }
        return new AccessTokenResponse(null, errorOf(data));
    }

    /**
     * Every failure becomes a plain Exception here, whereas the library reports causes such as
     * cancel or denial through its own Exception subclasses, for example FoursquareCancelException
     * and FoursquareDenyException.
     */
    private static Exception errorOf(Intent data) {
        String message = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        return new Exception(message == null ? "Foursquare sign-in was cancelled" : message);
    }

    /**
     * Sends the request off the main thread, then finishes the activity with RESULT_OK and the
     * named string field of the JSON answer under the same name, or the error. Like the library's
     * screens, a failure comes back with RESULT_OK too; RESULT_CANCELED means the user backed out.
     */
    static class RequestTask extends AsyncTask<Void, Void, Exception> {
        private final Activity activity;
        private final String method;
        private final String url;
        private final String field;
        private String value;

        RequestTask(Activity activity, String method, String url, String field) {
            this.activity = activity;
            this.method = method;
            this.url = url;
            this.field = field;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    connection.setRequestMethod(method);
                    int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        throw new IOException("Foursquare answered HTTP " + status);
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    value = new JSONObject(body.toString("UTF-8")).getString(field);
                } finally {
                    connection.disconnect();
                }
                return null;
            } catch (IOException | JSONException e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Exception error) {
            if (error == null) {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra(field, value));
            } else {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_ERROR, error.getMessage()));
            }
            activity.finish();
        }
    }
}
