/*
 * Offers a chooser for logging in, signing up or signing in with Facebook. The Facebook path opens
 * a Facebook session, sends its access token to the API, and on success saves the returned access
 * token, sets the user on the user manager and posts a UserEvent on the bus. Failures become a
 * toast showing the API's error message or, if none parses, one chosen from the HTTP status.
 */
package com.rentevel.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.rentevel.R;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.User;
import com.rentevel.bus.UserEvent;
import com.rentevel.util.PrefUtil;
import com.rentevel.util.ToastUtil;
import com.rentevel.util.UserManager;
import com.facebook.Session;
import com.facebook.SessionState;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginSignUpDialogFragment extends BaseDialogFragment {

    public static final String TAG = "login_sign_up";

    /**
     * Filled by the generated inject adapter before its base-class members; read only inside the
     * Facebook callbacks.
     */
    @Inject public UserManager userManager;
    @Inject public Bus bus;
    @Inject public ElixrApi elixrApi;

    public static LoginSignUpDialogFragment newInstance() {
        return new LoginSignUpDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_login_sign_up_title);
        // The tapped row's index picks the action, so the string array must stay in the order
        // login, sign up, Facebook, cancel.
        builder.setItems(R.array.dialog_login_sign_up, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
                    loginDialogFragment.show(getFragmentManager(), "login");
                } else if (which == 1) {
                    Signup1DialogFragment signUp1DialogFragment = Signup1DialogFragment.newInstance(null);
                    signUp1DialogFragment.show(getFragmentManager(), "sign_up_1");
                } else if (which == 2) {
                    loginWithFacebook();
                } else if (which == 3) {
                    dialog.cancel();
                }
            }
        });
        builder.setCancelable(true);
        return builder.create();
    }

    private void loginWithFacebook() {
        // Captured now because getActivity() returns null once the fragment is detached, which can
        // happen before the asynchronous callbacks below run.
        final Activity activity = getActivity();
        // Passing true lets Facebook show its login UI when no session is cached; only an open
        // session with a non-null token leads to the API call.
        Session.openActiveSession(activity, true, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                Log.d("FacebookAuth", "SessionState: " + state);
                if (session.isOpened()) {

                    String facebookToken = session.getAccessToken();

                    if (facebookToken != null) {
                        elixrApi.authenticateFacebook("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", facebookToken, new Callback<User>() {
                            @Override
                            public void success(User user, Response response) {
                                // Saving the token first means subscribers to the UserEvent posted
                                // below can already read it, since the bus delivers synchronously.
                                PrefUtil.setAccessToken(activity, user.getAccessToken());
                                userManager.setUser(user);
                                bus.post(new UserEvent(user));
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                ApiError error = null;
                                try {
                                    error = (ApiError) retrofitError.getBodyAs(ApiError.class);
                                } catch (RuntimeException e) {
                                    // The body is not the API's error format, e.g. a proxy's page.
                                }
                                if (error != null) {
                                    ToastUtil.makeToast(activity, error.getError(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Reached when no ApiError could be read from the body;
                                    // ToastUtil picks the message from the status code.
                                    ToastUtil.showErrorToast(activity, retrofitError.getResponse().getStatus());
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
