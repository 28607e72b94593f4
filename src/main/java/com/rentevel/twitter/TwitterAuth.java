/*
 * Works through two nested AccountManager requests: the token request's callback starts the secret
 * request. updateTwitter calls the server only when both requests give a value. A refused or
 * failed request is logged and stops the chain without calling the caller's Callback. The
 * constructor calls the listener before it returns, and not at all when the device has no Twitter
 * account.
 */
package com.rentevel.twitter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.os.Bundle;

import com.rentevel.ElixrApplication;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.model.User;
import com.rentevel.util.UserManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import timber.log.Timber;

/**
 * Links the Twitter account signed in on the device (by Twitter's app) to the user. The
 * constructor looks the device's Twitter accounts up and reports them when there is one or more;
 * tokenForTwitterAccount gets the chosen account's token and secret from the AccountManager and
 * sends them to the server. The callback gets the server's answer; on success the user is kept.
 */
public class TwitterAuth {

    /**
     * Types registered by Twitter's own app; they must match its authenticator exactly, or no
     * accounts or tokens are found.
     */
    private static final String ACCOUNT_TYPE = "com.twitter.android.auth.login";
    private static final String TOKEN_TYPE = "com.twitter.android.oauth.token";
    private static final String SECRET_TYPE = "com.twitter.android.oauth.token.secret";

    @Inject public ElixrApi elixrApi;
    @Inject public UserManager userManager;

    private final Activity activity;
    private final Callback<User> callback;

    public interface TwitterUserAccountsAvailable {
        void accounts(ArrayList<Account> accounts);
    }

    public TwitterAuth(Activity activity, TwitterUserAccountsAvailable listener, Callback<User> callback) {
        this.activity = activity;
        this.callback = callback;
        ((ElixrApplication) activity.getApplication()).inject(this);

        // getAccountsByType returns an empty array, not null, when there are no accounts.
        Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length > 0) {
            // Copied into an ArrayList, the type the listener interface takes.
            listener.accounts(new ArrayList<Account>(Arrays.asList(accounts)));
        }
    }

    public void tokenForTwitterAccount(final Account account) {
        authToken(account, TOKEN_TYPE, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> tokenFuture) {
                // A null token ends the chain here, and the secret is never requested.
                final String token = result(tokenFuture);
                if (token == null) {
                    return;
                }
                // The secret is requested only after the token has arrived, from the same account.
                authToken(account, SECRET_TYPE, new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> secretFuture) {
                        String secret = result(secretFuture);
                        if (secret != null) {
                            // account.name is sent to the server as the username.
                            updateTwitter(token, secret, account.name);
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks Twitter's authenticator; it may first show its own screen over the activity. The
     * callback runs on the main thread.
     */
    private void authToken(Account account, String tokenType, AccountManagerCallback<Bundle> tokenCallback) {
        // Passing the activity lets AccountManager start the authenticator's screen itself instead
        // of returning an intent. The options and Handler are null.
        AccountManager.get(activity).getAuthToken(account, tokenType, null, activity, tokenCallback, null);
    }

    /**
     * The token, or null when the authenticator refused or failed.
     */
    private static String result(AccountManagerFuture<Bundle> future) {
        try {
            // getResult would block while the request is pending, but here it runs inside the
            // callback, when the result is already in. A Bundle without KEY_AUTHTOKEN gives null.
            return future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
        } catch (OperationCanceledException | AuthenticatorException | IOException e) {
            Timber.e(e, "no twitter token");
            return null;
        }
    }

    private void updateTwitter(String token, String secret, String username) {
        elixrApi.updateTwitter(token, secret, username, new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                // The user is stored before the caller's success runs, so the caller can already
                // read it from UserManager.
                userManager.setUser(user);
                callback.success(user, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }
}
