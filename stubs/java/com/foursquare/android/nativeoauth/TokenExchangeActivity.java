/*
 * Stand-in for the token-exchange screen of Foursquare's native OAuth library: it trades the auth
 * code for an access token at the Foursquare stand-in on the replacement server, with no UI.
 */
package com.foursquare.android.nativeoauth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class TokenExchangeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = Uri.parse(FoursquareOAuth.ENDPOINT).buildUpon()
                .appendEncodedPath("oauth2/access_token")
                .appendQueryParameter("client_id", intent.getStringExtra(FoursquareOAuth.EXTRA_CLIENT_ID))
                .appendQueryParameter("client_secret", intent.getStringExtra(FoursquareOAuth.EXTRA_CLIENT_SECRET))
                .appendQueryParameter("code", intent.getStringExtra(FoursquareOAuth.EXTRA_CODE))
                .build().toString();
        new FoursquareOAuth.RequestTask(this, "POST", url, FoursquareOAuth.EXTRA_ACCESS_TOKEN).execute();
    }
}
