/*
 * Stand-in for AuthCodeResponse of Foursquare's native OAuth library: the connect step's auth
 * code, or the exception telling why there is none.
 */
package com.foursquare.android.nativeoauth.model;

public class AuthCodeResponse {
    private final String code;
    private final Exception exception;

    public AuthCodeResponse(String code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    public String getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }
}
