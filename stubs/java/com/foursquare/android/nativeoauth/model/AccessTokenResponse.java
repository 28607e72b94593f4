/*
 * Stand-in for AccessTokenResponse of Foursquare's native OAuth library: the token exchange's
 * access token, or the exception telling why there is none.
 */
package com.foursquare.android.nativeoauth.model;

public class AccessTokenResponse {
    private final String accessToken;
    private final Exception exception;

    public AccessTokenResponse(String accessToken, Exception exception) {
        this.accessToken = accessToken;
        this.exception = exception;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Exception getException() {
        return exception;
    }
}
