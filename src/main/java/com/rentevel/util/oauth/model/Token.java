/*
 * Immutable pair of an access token and its secret, both set once by the constructor.
 */
package com.rentevel.util.oauth.model;

/**
 * An OAuth 1 access token and its secret.
 */
public class Token {
    private final String token;
    private final String secret;

    public Token(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }
}
