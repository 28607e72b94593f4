/*
 * Inflates a username and password form into an alert whose Login button is rewired once the
 * dialog is shown. A click shows a ProgressDialogFragment and calls ElixrApi.authenticate with
 * both fields. The callback then either stores the token, sets the user and posts a UserEvent
 * before closing the form, or toasts the error and leaves the form open for another try.
 */
package com.rentevel.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.rentevel.R;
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
 * Logs in with username (or email) and password. On success the token is stored, the user set
 * and announced on the bus, as the other logins do; on failure the dialog stays open.
 */
public class LoginDialogFragment extends BaseDialogFragment {

    /**
     * The injected fields are used only from the click handler and its callback.
     */
    @Inject public UserManager userManager;
    @Inject public Bus bus;
    @Inject public ElixrApi elixrApi;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_login_title);
        // A null root is passed because the AlertDialog gives the view its parent through setView.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_login, null);
        builder.setView(dialogView);
        final EditText usernameEditText = (EditText) dialogView.findViewById(R.id.username);
        final EditText passwordEditText = (EditText) dialogView.findViewById(R.id.password);
        // The positive click is replaced in onShow, so a failed login leaves the dialog open.
        builder.setPositiveButton(R.string.dialog_button_login, null);
        builder.setNegativeButton(R.string.dialog_button_cancel, null);
        // The created dialog is kept in a final local so that onShow can reach its positive
        // button.
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton is reached in onShow, once the dialog exists on screen. Setting the
                // button's own click listener bypasses the builder's handling, which would
                // otherwise dismiss the dialog on every click.
                dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Visible for the length of the request and dismissed in both callback
                        // branches.
                        final ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance(getString(R.string.progress_dialog_logging_in));
                        progressDialogFragment.show(getFragmentManager(), ProgressDialogFragment.TAG);
                        // Field text is read at click time, so each retry sends the current
                        // entries.
                        elixrApi.authenticate("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET",
                                usernameEditText.getText().toString(), passwordEditText.getText().toString(),
                                new ElixrCallback<User>() {
                            @Override
                            public void success(User user, Response response) {
                                progressDialogFragment.dismiss();
                                // Same order as FacebookAuth: token saved, user set, then the
                                // event posted, so bus subscribers find both already in place.
                                PrefUtil.setAccessToken(getActivity(), user.getAccessToken());
                                userManager.setUser(user);
                                bus.post(new UserEvent(user));
                                // Only success closes the form.
                                dialog.dismiss();
                            }

                            @Override
                            public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
                                progressDialogFragment.dismiss();
                                // apiError carries the server's message when one was parsed;
                                // otherwise the status code chooses the toast.
                                if (apiError != null) {
                                    ToastUtil.makeToast(getActivity(), apiError.getError(), Toast.LENGTH_SHORT).show();
                                } else {
                                    ToastUtil.showErrorToast(getActivity(), statusCode);
                                }
                            }
                        });
                    }
                });
            }
        });
        return dialog;
    }
}
