/*
 * AsyncTask that makes two blocking HTTP calls in doInBackground. A form POST of the xAuth fields
 * yields an OAuth token and secret; a GET of the user info with that token is then parsed by Gson
 * down to the blog list. Both answers go through read, which rejects any status but 200 and always
 * disconnects. Any IOException or JsonParseException on the way becomes a null result, so whoever
 * consumes the result must check for null.
 */
package com.rentevel.tumblr;

import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rentevel.util.oauth.model.Token;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Logs in to Tumblr with username and password (xAuth) and fetches the user's blogs, off the main
 * thread. The result is null on any failure.
 */
public class LoginTask extends AsyncTask<Void, Void, TumblrResponse> {
    /**
     * The Tumblr stand-in on the replacement server (stubs/). The task gets no Context, so the
     * address is kept here rather than in the resources.
     */
    private static final String ENDPOINT = "http://127.0.0.1:8642/tumblr";

    private final String username;
    private final String password;

    public LoginTask(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override protected TumblrResponse doInBackground(Void... params) {
        try {
            // Uri.Builder percent-encodes each value, and getEncodedQuery yields the "a=b&c=d"
            // body that the form content type expects.
            String form = new Uri.Builder()
                    .appendQueryParameter("x_auth_username", username)
                    .appendQueryParameter("x_auth_password", password)
                    .appendQueryParameter("x_auth_mode", "client_auth")
                    .build().getEncodedQuery();
            HttpURLConnection connection = (HttpURLConnection) new URL(ENDPOINT + "/oauth/access_token").openConnection();
            connection.setRequestMethod("POST");
            // setDoOutput lets the body below be written; the stream is closed before read asks
            // for the response code.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            // readToken throws IOException when either field is missing, which ends the task with
            // null.
            Token token = readToken(read(connection));

            // appendQueryParameter encodes the token for use in the URL.
            String userInfoUrl = Uri.parse(ENDPOINT + "/v2/user/info").buildUpon()
                    .appendQueryParameter("oauth_token", token.getToken())
                    .build().toString();
            // Only response.user.blogs is kept; Gson skips reply fields that UserInfo does not
            // declare.
            UserInfo userInfo = new Gson().fromJson(read((HttpURLConnection) new URL(userInfoUrl).openConnection()), UserInfo.class);
            // The blog list is null when the reply has no blogs field.
            return new TumblrResponse(token, userInfo.response.user.blogs);
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }

    /**
     * Reads the answer as UTF-8 text; any status but 200 is a failure.
     */
    private static String read(HttpURLConnection connection) throws IOException {
        try {
            // Any status other than 200, such as a refusal of the credentials, ends here as an
            // IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Tumblr answered HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on failure, so each connection is released after its single
            // read.
            connection.disconnect();
        }
    }

    /**
     * Reads oauth_token and oauth_token_secret from a form-encoded answer.
     */
    private static Token readToken(String form) throws IOException {
        String token = null;
        String secret = null;
        // For example, "oauth_token=ab&oauth_token_secret=cd" gives token "ab" and secret "cd";
        // trim drops a trailing newline first.
        for (String pair : form.trim().split("&")) {
            // A limit of 2 keeps any "=" inside the value. A pair without "=" has one part and
            // gets an empty value.
            String[] parts = pair.split("=", 2);
            String value = parts.length == 2 ? URLDecoder.decode(parts[1], "UTF-8") : "";
            // Unknown keys are skipped, and a key given twice keeps its last value.
            if (parts[0].equals("oauth_token")) {
                token = value;
            } else if (parts[0].equals("oauth_token_secret")) {
                secret = value;
            }
        }
        // An empty value still counts as present; only a missing key fails.
        if (token == null || secret == null) {
            throw new IOException("Tumblr gave no token");
        }
        return new Token(token, secret);
    }

    /**
     * The parts of the user info answer that are read: response.user.blogs.
     */
    private static class UserInfo {
        /**
         * The nesting mirrors the JSON path. Gson fills private fields by reflection, so no
         * setters are needed.
         */
        private Response response;

        private static class Response {
            private User user;
        }

        private static class User {
            private ArrayList<TumblrBlog> blogs;
        }
    }
}
