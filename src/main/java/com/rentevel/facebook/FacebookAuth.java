/*
 * Opens or resumes the active Facebook session on the given activity, allowing Facebook's login
 * UI. Once the session is open, its access token goes to ElixrApi.authenticateFacebook. Success
 * stores the returned token, sets the user on UserManager and posts a UserEvent; failure shows a
 * toast. The constructor fills the injected fields through the activity's ElixrApplication, so
 * loginWithFacebook can be called right after construction.
 */
package com.rentevel.facebook;

import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.rentevel.activity.BaseActivity;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.User;
import com.rentevel.bus.UserEvent;
import com.rentevel.util.PrefUtil;
import com.rentevel.util.ToastUtil;
import com.rentevel.util.UserManager;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Logs in with Facebook: opens the Facebook session on the given activity, then signs in to the
 * app's server with its token. Facebook's login screen answers the activity, which must forward
 * the result to Session.getActiveSession().onActivityResult.
 */
public class FacebookAuth {

    @Inject public ElixrApi elixrApi;
    @Inject public UserManager userManager;
    @Inject public Bus bus;

    /**
     * Used for the session, the stored token and toasts, all of which happen after
     * loginWithFacebook has returned.
     */
    private final BaseActivity activity;

    public FacebookAuth(BaseActivity activity) {
        this.activity = activity;
        activity.getElixrApplication().inject(this);
    }

    public void loginWithFacebook() {
        // true allows the login UI. The StatusCallback can run once for each change of session
        // state, not only once.
        Session.openActiveSession(activity, true, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                // Only an open session with a token goes on to the server; every other state,
                // including one with an exception, passes without action.
                if (session.isOpened() && session.getAccessToken() != null) {
                    elixrApi.authenticateFacebook("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", session.getAccessToken(), new ElixrCallback<User>() {
                        @Override
                        public void success(User user, Response response) {
                            PrefUtil.setAccessToken(activity, user.getAccessToken());
                            userManager.setUser(user);
                            bus.post(new UserEvent(user));
                        }

                        @Override
                        public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                            // apiError holds the server's message when one was parsed; otherwise
                            // the status code picks the toast.
                            if (apiError != null) {
                                ToastUtil.makeToast(activity, apiError.getError(), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.showErrorToast(activity, statusCode);
                            }
                        }
                    });
                }
            }
        });
    }
}
