/*
 * Shows one list row each for Facebook, Twitter, Tumblr and Foursquare, with the linked account
 * name taken from the User held by UserManager. Tapping a row starts that service's login flow,
 * matched by row id. Each flow writes the credentials onto the stored user, rebuilds the list and
 * then sends them to ElixrApi; on success the server's user replaces the stored one. A view click
 * reaching the adapter's onClick clears one service's fields locally and on the server. When
 * launched with ACTION_AUTH_FOURSQUARE, the screen starts the Foursquare flow at once and finishes
 * with RESULT_OK or RESULT_CANCELED.
 */
package com.rentevel.activity.account;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;
import com.rentevel.activity.BaseActivity;
import com.rentevel.adapter.BaseListViewRowAdapter;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.User;
import com.rentevel.dialog.TwitterAccountDialogFragment;
import com.rentevel.foursquare.api.FoursquareService;
import com.rentevel.foursquare.models.FoursquareUser;
import com.rentevel.twitter.TwitterAuth;
import com.rentevel.ui.list.ListViewRow;
import com.rentevel.ui.list.SharingAccountRow;
import com.rentevel.util.ToastUtil;
import com.rentevel.util.UserManager;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.foursquare.android.nativeoauth.FoursquareOAuth;
import com.foursquare.android.nativeoauth.model.AccessTokenResponse;
import com.foursquare.android.nativeoauth.model.AuthCodeResponse;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SharingAccountsActivity extends BaseActivity implements AdapterView.OnItemClickListener, TwitterAccountDialogFragment.TwitterAccountDialogFragmentListener {

    /**
     * Intent action that starts the Foursquare flow from onCreate. With it, each way the
     * Foursquare flow ends finishes the screen with a result code instead of leaving the list
     * open.
     */
    public static final String ACTION_AUTH_FOURSQUARE = "AUTH_FOURSQUARE";
    /**
     * Row ids returned by getItemId, so they reach onItemClick as its id argument; the adapter's
     * onClick compares a view's tag against them too.
     */
    private static final int ROW_FACEBOOK = 1;
    private static final int ROW_TWITTER = 2;
    private static final int ROW_TUMBLR = 3;
    private static final int ROW_FOURSQUARE = 4;

    /**
     * Request codes that tell apart the activity results in onActivityResult. They must differ
     * from each other and from Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE, which is tested last, or
     * an earlier branch would take the Facebook result.
     */
    private static final int REQUEST_CODE_FSQ_CONNECT = 1000;
    private static final int REQUEST_CODE_FSQ_TOKEN_EXCHANGE = 1001;
    private static final int REQUEST_TUMBLR = 1002;

    /**
     * Sent with the connect intent, the token-exchange intent and the foursquareService.self call.
     */
    private static final String FOURSQUARE_CLIENT_ID = "YOUR_FOURSQUARE_CLIENT_ID";
    private static final String FOURSQUARE_CLIENT_SECRET = "YOUR_FOURSQUARE_CLIENT_SECRET";

    /**
     * loginWithFacebook sets this, and a recreated screen restores it from its saved state. The
     * Facebook branch of onActivityResult and getFacebookUser both read it.
     */
    private Session session;

    @InjectView(R.id.list)
    public ListView listView;

    /**
     * A new instance is created on each Twitter row tap, and onTwitterAccountChoice uses the
     * latest one, or makes one when the screen was recreated while the account dialog showed.
     */
    private TwitterAuth twitterAuth;

    @Inject
    public ElixrApi elixrApi;

    @Inject
    public UserManager userManager;

    @Inject
    public FoursquareService foursquareService;

    /**
     * Created in onCreate. Every path that changes the stored user calls update and then
     * notifyDataSetChanged, so the rows follow UserManager.
     */
    private SharingAccountListAdapter sharingAccountListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view);
        ButterKnife.inject(this);

        // update fills the four rows from the stored user before the adapter is attached, so the
        // first layout already shows the linked names.
        sharingAccountListAdapter = new SharingAccountListAdapter(this);
        sharingAccountListAdapter.update();
        listView.setAdapter(sharingAccountListAdapter);
        // Clicks are dispatched by row id, not by position; see onItemClick.
        listView.setOnItemClickListener(this);

        // A Facebook login still open when the screen was recreated hands its result to this
        // session.
        session = Session.restoreSession(this, null, facebookStatusCallback, savedInstanceState);

        // Only the launching intent's action matters; each later Foursquare result handler
        // re-reads it to decide whether to finish.
        final String action = getIntent().getAction();
        if (ACTION_AUTH_FOURSQUARE.equals(action)) {
            authFoursquare();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreSession in onCreate.
        Session.saveSession(session, outState);
    }

    @Override
    protected void onDestroy() {
        // Drops the view reference before teardown.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    @Override
    public void onTwitterAccountChoice(Account account) {
        if (twitterAuth == null) {
            // The dialog outlived a recreation of the screen; it already holds the accounts.
            twitterAuth = new TwitterAuth(this, new TwitterAuth.TwitterUserAccountsAvailable() {
                @Override
                public void accounts(ArrayList<Account> accounts) {
                }
            }, twitterCallback);
        }
        // Carries on with the chosen account, using the TwitterAuth made by the last row tap or
        // the one just built.
        twitterAuth.tokenForTwitterAccount(account);
    }

    /**
     * The server's answer to linking a Twitter account: the list is rebuilt to show the Twitter
     * name, or the failure is shown.
     */
    private final retrofit.Callback<User> twitterCallback = new retrofit.Callback<User>() {
        @Override
        public void success(User user, Response response) {
            // The rows are rebuilt from UserManager's user, not from the User passed in.
            sharingAccountListAdapter.update();
            sharingAccountListAdapter.notifyDataSetChanged();
        }

        @Override
        public void failure(RetrofitError error) {
            Toast.makeText(SharingAccountsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    private void authFoursquare() {
        // Opens the Foursquare connect screen. Its answer comes back under
        // REQUEST_CODE_FSQ_CONNECT, which leads to the token exchange under
        // REQUEST_CODE_FSQ_TOKEN_EXCHANGE.
        Intent intent = FoursquareOAuth.getConnectIntent(SharingAccountsActivity.this, FOURSQUARE_CLIENT_ID);
        startActivityForResult(intent, REQUEST_CODE_FSQ_CONNECT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id comes from getItemId, so the rows can be reordered in update without touching this
        // dispatch.
        if (id == ROW_FACEBOOK) {
            loginWithFacebook();
        } else if (id == ROW_TWITTER) {
            // Each tap replaces twitterAuth. The account dialog opens when TwitterAuth reports the
            // accounts, and the choice returns through onTwitterAccountChoice.
            twitterAuth = new TwitterAuth(SharingAccountsActivity.this, new TwitterAuth.TwitterUserAccountsAvailable() {
                @Override
                public void accounts(ArrayList<Account> accounts) {
                    TwitterAccountDialogFragment dialogFragment = TwitterAccountDialogFragment.newInstance(accounts);
                    dialogFragment.show(getSupportFragmentManager(), TwitterAccountDialogFragment.TAG);
                }
            }, twitterCallback);
        } else if (id == ROW_TUMBLR) {
            // The Tumblr screen returns blog name, URL, token and secret as extras, read in
            // onActivityResult.
            Intent intent = new Intent(this, TumblrLoginActivity.class);
            startActivityForResult(intent, REQUEST_TUMBLR);
        } else if (id == ROW_FOURSQUARE) {
            authFoursquare();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK Tumblr result is stored; otherwise this branch is skipped and the user
        // keeps any existing Tumblr link.
        if (requestCode == REQUEST_TUMBLR && resultCode == RESULT_OK) {
            final User user = userManager.getUser();
            user.setTumblrBlogName(data.getStringExtra(TumblrLoginActivity.EXTRA_TUMBLR_BLOG_NAME));
            user.setTumblrBlogUrl(data.getStringExtra(TumblrLoginActivity.EXTRA_TUMBLR_BLOG_URL));
            user.setTumblrToken(data.getStringExtra(TumblrLoginActivity.EXTRA_TUMBLR_TOKEN));
            user.setTumblrSecret(data.getStringExtra(TumblrLoginActivity.EXTRA_TUMBLR_SECRET));

            // The user is saved and the list refreshed before the server call, so the screen shows
            // the link even when the server refuses it; in that case only a toast appears.
            userManager.setUser(user);
            sharingAccountListAdapter.update();
            sharingAccountListAdapter.notifyDataSetChanged();

            final ElixrCallback<User> optionalCallback = new ElixrCallback<User>() {
                @Override
                public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                    // An ApiError carries the server's own message; without one, the toast is
                    // chosen from the HTTP status code.
                    if (apiError != null) {
                        ToastUtil.makeToast(SharingAccountsActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.showErrorToast(SharingAccountsActivity.this, statusCode);
                    }
                }

                @Override
                public void success(User user, Response response) {
                    // The server's copy replaces the locally edited user.
                    userManager.setUser(user);
                }
            };

            // The values are read back from user rather than from data, so the server gets exactly
            // what was stored.
            elixrApi.updateTumblr(user.getTumblrToken(), user.getTumblrSecret(), user.getTumblrBlogName(),
                    user.getTumblrBlogUrl(), optionalCallback);
        } else if (requestCode == REQUEST_CODE_FSQ_CONNECT) {
            // A cancelled or failed connect yields an empty code, plus an exception whose message
            // is shown.
            AuthCodeResponse codeResponse = FoursquareOAuth.getAuthCodeFromResult(resultCode, data);
            final String authCode = codeResponse.getCode();

            if (TextUtils.isEmpty(authCode)) {
                Exception e = codeResponse.getException();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();

                // A caller using ACTION_AUTH_FOURSQUARE gets RESULT_CANCELED; when the flow was
                // opened from the list, the screen stays.
                if (ACTION_AUTH_FOURSQUARE.equals(getIntent().getAction())) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            } else {
                // The auth code is traded for an access token in a second Foursquare activity,
                // which also needs the client secret.
                final Intent intent = FoursquareOAuth.getTokenExchangeIntent(SharingAccountsActivity.this,
                        FOURSQUARE_CLIENT_ID,
                        FOURSQUARE_CLIENT_SECRET,
                        authCode);
                startActivityForResult(intent, REQUEST_CODE_FSQ_TOKEN_EXCHANGE);
            }
        } else if (requestCode == REQUEST_CODE_FSQ_TOKEN_EXCHANGE) {
            final AccessTokenResponse tokenResponse = FoursquareOAuth.getTokenFromResult(resultCode, data);
            final String foursquareToken = tokenResponse.getAccessToken();

            // An empty token is handled like an empty auth code: toast, then a cancelled result
            // for an ACTION_AUTH_FOURSQUARE caller.
            if (TextUtils.isEmpty(foursquareToken)) {
                final Exception e = tokenResponse.getException();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                if (ACTION_AUTH_FOURSQUARE.equals(getIntent().getAction())) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            } else {
                // The spinner stays on until foursquareService.self answers, and both of its
                // callbacks turn it off.
                setProgressBarIndeterminateVisibility(true);
                // Fetching the Foursquare profile with the new token yields the full name that
                // becomes the username shown in the list.
                foursquareService.self(FOURSQUARE_CLIENT_ID, FOURSQUARE_CLIENT_SECRET,
                        foursquareToken, new retrofit.Callback<FoursquareUser>() {
                    @Override
                    public void success(FoursquareUser foursquareUser, Response response) {
                    // The token and name are stored and shown locally before the server hears of
                    // them.
                    final User user = userManager.getUser();
                    user.setFoursquareToken(foursquareToken);
                    user.setFoursquareUsername(foursquareUser.getFullName());

                    userManager.setUser(user);
                    sharingAccountListAdapter.update();
                    sharingAccountListAdapter.notifyDataSetChanged();
                    setProgressBarIndeterminateVisibility(false);

                    // For an ACTION_AUTH_FOURSQUARE caller, only this server call decides between
                    // RESULT_OK and RESULT_CANCELED; the local link is already saved either way.
                    elixrApi.updateFoursquare(foursquareToken, foursquareUser.getFullName(), new ElixrCallback<User>() {
                        @Override
                        public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                            if (apiError != null) {
                                ToastUtil.makeToast(SharingAccountsActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.showErrorToast(SharingAccountsActivity.this, statusCode);
                            }

                            if (ACTION_AUTH_FOURSQUARE.equals(getIntent().getAction())) {
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        }

                        @Override
                        public void success(User user, Response response) {
                            userManager.setUser(user);

                            if (ACTION_AUTH_FOURSQUARE.equals(getIntent().getAction())) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(SharingAccountsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        setProgressBarIndeterminateVisibility(false);

                        // A failed profile fetch stores nothing, so the row stays as it was.
                        if (ACTION_AUTH_FOURSQUARE.equals(getIntent().getAction())) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    }
                });
            }
        } else if (requestCode == Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE) {
            // Hands the Facebook login result to the session; its status callback then fetches the
            // user.
            session.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Runs on each session state change. Both OPENED and OPENED_TOKEN_UPDATED refetch the user, so
     * the stored Facebook token follows the session's current one.
     */
    private final Session.StatusCallback facebookStatusCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            if (state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED) {
                getFacebookUser();
            }
        }
    };

    private void loginWithFacebook() {
        // Reuses the active Facebook session if there is one.
        session = Session.getActiveSession();
        if (session == null) {
            // With no active session, a first Session is built only to clear any cached token. A
            // second, fresh one is then made, so the login starts without old token data.
            session = new Session(this);
            session.closeAndClearTokenInformation();

            session = new Session(this);
        }

        // An already open session skips the login screen and goes straight to the user request.
        if (!session.isOpened()) {
            Session.OpenRequest openRequest = new Session.OpenRequest(this);
            openRequest.setCallback(facebookStatusCallback);
            session.openForRead(openRequest);
        } else {
            getFacebookUser();
        }
    }

    private void getFacebookUser() {
        // Asks the Graph API for the signed-in user. The callback reads the token from the session
        // field, not from a parameter.
        Request meRequest = Request.newMeRequest(session,
        new Request.GraphUserCallback() {
            @Override
            public void onCompleted(GraphUser user, com.facebook.Response response) {
                // A failed request (no network, an expired token) gives no user, only the error.
                if (user == null) {
                    ToastUtil.showErrorToast(SharingAccountsActivity.this, response.getError().getRequestStatusCode());
                    return;
                }
                final String fbName = user.getName();
                final String fbId = user.getId();
                final String fbToken = session.getAccessToken();

                // Name, id and token are saved locally and shown before the server is told.
                final User userClient = userManager.getUser();
                userClient.setFacebookToken(fbToken);
                userClient.setFacebookUsername(fbName);
                userClient.setFacebookId(fbId);

                userManager.setUser(userClient);
                sharingAccountListAdapter.update();
                sharingAccountListAdapter.notifyDataSetChanged();

                // Server failure only shows a toast; the local Facebook link stays.
                elixrApi.updateFacebook(fbToken, fbName, fbId, new ElixrCallback<User>() {
                    @Override
                    public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                        if (apiError != null) {
                            ToastUtil.makeToast(SharingAccountsActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.showErrorToast(SharingAccountsActivity.this, statusCode);
                        }
                    }

                    @Override
                    public void success(User user, Response response) {
                        userManager.setUser(user);
                    }
                });
            }
        });
        // The request runs asynchronously; this method returns before onCompleted is called.
        meRequest.executeAsync();
    }

    /**
     * Holds the four service rows, rebuilt from the stored user by update. It also receives view
     * clicks and unlinks the service whose row id is in the view's tag.
     */
    private class SharingAccountListAdapter extends BaseListViewRowAdapter {

        public SharingAccountListAdapter(Context context) {
            super(context);
        }

        @Override
        public void onClick(View v) {
            // The tag must be an Integer row id. Any other object fails the cast, a null tag fails
            // unboxing, and a number matching no row does nothing.
            final int row = (Integer) v.getTag();

            if (row == ROW_FACEBOOK) {
                final User user = userManager.getUser();
                // Empty strings, not null, mark the service as unlinked. The same empty values go
                // to the server, whose returned user then replaces the local one.
                user.setFacebookToken("");
                user.setFacebookUsername("");
                user.setFacebookId("");

                userManager.setUser(user);
                sharingAccountListAdapter.update();
                sharingAccountListAdapter.notifyDataSetChanged();

                elixrApi.updateFacebook("", "", "", new ElixrCallback<User>() {
                    @Override
                    public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                        if (apiError != null) {
                            ToastUtil.makeToast(SharingAccountsActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.showErrorToast(SharingAccountsActivity.this, statusCode);
                        }
                    }

                    @Override
                    public void success(User user, Response response) {
                        userManager.setUser(user);
                    }
                });
            } else if (row == ROW_TWITTER) {
                final User user = userManager.getUser();
                // Twitter is cleared the same way: local fields first, then the list, then the
                // server.
                user.setTwitterSecret("");
                user.setTwitterUsername("");
                user.setTwitterToken("");

                userManager.setUser(user);
                sharingAccountListAdapter.update();
                sharingAccountListAdapter.notifyDataSetChanged();

                elixrApi.updateTwitter("", "", "", new ElixrCallback<User>() {
                    @Override
                    public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                        if (apiError != null) {
                            ToastUtil.makeToast(SharingAccountsActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.showErrorToast(SharingAccountsActivity.this, statusCode);
                        }
                    }

                    @Override
                    public void success(User user, Response response) {
                        userManager.setUser(user);
                    }
                });
            } else if (row == ROW_TUMBLR) {
                final User user = userManager.getUser();
                // All four Tumblr fields are blanked, matching the four values stored after a
                // Tumblr login.
                user.setTumblrBlogUrl("");
                user.setTumblrToken("");
                user.setTumblrSecret("");
                user.setTumblrBlogName("");

                userManager.setUser(user);
                sharingAccountListAdapter.update();
                sharingAccountListAdapter.notifyDataSetChanged();

                elixrApi.updateTumblr("", "", "", "", new ElixrCallback<User>() {
                    @Override
                    public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                        if (apiError != null) {
                            ToastUtil.makeToast(SharingAccountsActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.showErrorToast(SharingAccountsActivity.this, statusCode);
                        }
                    }

                    @Override
                    public void success(User user, Response response) {
                        userManager.setUser(user);
                    }
                });
            } else if (row == ROW_FOURSQUARE) {
                final User user = userManager.getUser();
                // Foursquare keeps only a token and a username, so two fields are blanked.
                user.setFoursquareToken("");
                user.setFoursquareUsername("");
                sharingAccountListAdapter.update();
                sharingAccountListAdapter.notifyDataSetChanged();

                userManager.setUser(user);

                elixrApi.updateFoursquare("", "", new ElixrCallback<User>() {
                    @Override
                    public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                        if (apiError != null) {
                            ToastUtil.makeToast(SharingAccountsActivity.this, apiError.getError(), Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.showErrorToast(SharingAccountsActivity.this, statusCode);
                        }
                    }

                    @Override
                    public void success(User user, Response response) {
                        userManager.setUser(user);
                    }
                });
            }
        }

        @Override
        public long getItemId(int position) {
            // Each item is cast to ListViewRow, and its row constant is returned instead of the
            // position, so ids stay tied to the service.
            final ListViewRow listViewRow = (ListViewRow) getItem(position);
            return listViewRow.getRowId();
        }

        @Override
        public boolean hasStableIds() {
            // Ids come from the fixed row constants, so they stay the same each time update
            // rebuilds the rows.
            return true;
        }

        public void update() {
            // Rows are cleared and rebuilt in a fixed order: Facebook, Twitter, Tumblr,
            // Foursquare. Each row's second text is the linked name, which the unlink branches set
            // to an empty string.
            final User user = userManager.getUser();
            resetRows();

            addRow(new SharingAccountRow(ROW_FACEBOOK, getString(R.string.sharing_accounts_label_facebook),
                    user.getFacebookUsername()));

            addRow(new SharingAccountRow(ROW_TWITTER, getString(R.string.sharing_accounts_label_twitter),
                    user.getTwitterUsername()));

            addRow(new SharingAccountRow(ROW_TUMBLR, getString(R.string.sharing_accounts_label_tumblr),
                    user.getTumblrBlogName()));

            addRow(new SharingAccountRow(ROW_FOURSQUARE, getString(R.string.sharing_accounts_label_foursquare),
                    user.getFoursquareUsername()));
        }
    }
}
