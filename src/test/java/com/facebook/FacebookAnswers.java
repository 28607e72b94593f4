package com.facebook;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Facebook can't be reached here, so tests give the real SDK (3.23.1) Facebook's side: what its
 * LoginActivity hands back after a login, and the Graph API's answer to /me. In the SDK's package
 * because its login result type is package-private.
 */
public final class FacebookAnswers {

    private static String me;

    private FacebookAnswers() {
    }

    /** The result intent LoginActivity finishes with (RESULT_OK) once the user has logged in. */
    public static Intent loggedIn(Intent loginIntent, String token) {
        AuthorizationClient.AuthorizationRequest request =
                (AuthorizationClient.AuthorizationRequest) loginIntent.getSerializableExtra("request");
        AccessToken accessToken = AccessToken.createFromExistingAccessToken(token, null, null,
                AccessTokenSource.WEB_VIEW, Collections.<String>emptyList());
        return new Intent().putExtra(LoginActivity.RESULT_KEY, AuthorizationClient.Result.createTokenResult(request, accessToken));
    }

    /** Until {@link #reset()}, Graph's /me is this user (with {@link Graph} shadowing Request). */
    public static void me(String id, String name) {
        me = "{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}";
    }

    public static void reset() {
        me = null;
    }

    /**
     * Graph API requests get their answer here instead of over the network: the SDK makes its
     * connection in Request.createConnection, and everything else (the request, reading the
     * answer, the callback) is the SDK's own. Needs instrumentedPackages = "com.facebook".
     */
    @Implements(Request.class)
    public static class Graph {

        @Implementation
        protected static HttpURLConnection createConnection(final URL url) {
            return new HttpURLConnection(url) {
                @Override public int getResponseCode() throws IOException {
                    if (me == null || !url.getPath().endsWith("/me")) {
                        throw new IOException("Facebook is out of reach: " + url);
                    }
                    return HTTP_OK;
                }
                @Override public InputStream getInputStream() {
                    return new ByteArrayInputStream(me.getBytes(StandardCharsets.UTF_8));
                }
                @Override public void connect() { }
                @Override public void disconnect() { }
                @Override public boolean usingProxy() { return false; }
            };
        }
    }
}
