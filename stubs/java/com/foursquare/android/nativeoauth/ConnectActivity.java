/*
 * Stand-in for the connect screen of Foursquare's native OAuth library: it asks the Foursquare
 * stand-in on the replacement server for an auth code for the client id, with no UI.
 */
package com.foursquare.android.nativeoauth;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

public class ConnectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = Uri.parse(FoursquareOAuth.ENDPOINT).buildUpon()
                .appendEncodedPath("oauth2/authenticate")
                .appendQueryParameter("client_id", getIntent().getStringExtra(FoursquareOAuth.EXTRA_CLIENT_ID))
                .build().toString();
        new FoursquareOAuth.RequestTask(this, "GET", url, FoursquareOAuth.EXTRA_CODE).execute();
    }
}
