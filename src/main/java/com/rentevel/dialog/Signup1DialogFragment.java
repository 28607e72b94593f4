/*
 * Runs the first sign-up step: it collects a name, email and password and keeps Next enabled only
 * while all three are non-empty. On Next it asks ElixrApi.verifyEmail about the email. A 404
 * failure means the email can be used, so it fills a User and opens ConfirmEmailDialogFragment. A
 * success means the email is already registered, so it only shows a toast. An optional User
 * argument prefills the fields, and all button and watcher wiring happens in onShow, because the
 * dialog's buttons can only be fetched once it is shown.
 */
package com.rentevel.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rentevel.R;
import com.rentevel.api.ElixrApi;
import com.rentevel.api.ElixrCallback;
import com.rentevel.api.model.ApiError;
import com.rentevel.api.model.User;
import com.rentevel.util.ToastUtil;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class Signup1DialogFragment extends BaseDialogFragment {

    public static final String TAG = "sign_up_1";

    public static final String ARGS_USER = "user";

    @Inject public ElixrApi elixrApi;

    private EditText nameEditText;
    private EditText emailEditText;
    private EditText passwordEditText;
    private Button nextButton;

    /**
     * The user may be null, and onCreateDialog then leaves the fields empty.
     */
    public static Signup1DialogFragment newInstance(User user) {
        Signup1DialogFragment frag = new Signup1DialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_USER, user);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        User user = null;
        // The fragment can also be created without newInstance, so the arguments bundle may be
        // absent.
        if (getArguments() != null) {
            user = getArguments().getParcelable(ARGS_USER);
        }
        // A final copy is needed so the anonymous callbacks below can capture the user.
        final User givenUser = user;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_signup_1, null);
        builder.setView(dialogView);
        nameEditText = (EditText) dialogView.findViewById(R.id.name);
        emailEditText = (EditText) dialogView.findViewById(R.id.email);
        passwordEditText = (EditText) dialogView.findViewById(R.id.password);
        if (user != null) {
            nameEditText.setText(user.getName());
            emailEditText.setText(user.getEmail());
            passwordEditText.setText(user.getPassword());
        }
        // The listeners are null here because the real click handler is set on the button in
        // onShow. That handler replaces the default one, so the dialog does not close while the
        // email is being checked.
        builder.setPositiveButton(R.string.dialog_button_next, null);
        builder.setNegativeButton(R.string.dialog_button_cancel, null);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                // getButton yields the button only after the dialog is shown, which is why this
                // wiring lives in onShow and not in onCreateDialog.
                nextButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
                // This runs once for prefilled values before the watchers exist. For example, a
                // passed user with all three fields set enables Next right away.
                validate();
                // One shared watcher serves all three fields, so an edit to any of them re-checks
                // all three.
                nameEditText.addTextChangedListener(textWatcher);
                emailEditText.addTextChangedListener(textWatcher);
                passwordEditText.addTextChangedListener(textWatcher);
	            if (nextButton != null) {
	                nextButton.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
		                    // disable the button while verifying
		                    nextButton.setEnabled(false);
	                        // fire email verification
                            final ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance(getString(R.string.progress_dialog_verifying_email));
                            progressDialogFragment.show(getFragmentManager(), ProgressDialogFragment.TAG);
                            final String name = nameEditText.getText().toString();
                            final String email = emailEditText.getText().toString();
                            final String password = passwordEditText.getText().toString();
	                        // Any failure re-enables Next except a 404, which moves on to the
	                        // confirmation step.
	                        elixrApi.verifyEmail(email, new ElixrCallback<Void>() {
		                        @Override public void failure(ApiError apiError, RetrofitError retrofitError, int statusCode) {
			                        progressDialogFragment.dismiss();
			                        if (statusCode == 404) {
                                        // proceed to confirm email; the user step 2's Back
                                        // handed in keeps its username and age.
                                        User user = (givenUser != null) ? givenUser : new User();
                                        user.setUserId("");
                                        user.setName(name);
                                        user.setEmail(email);
                                        user.setPassword(password);
                                        // The confirmation dialog is shown before this one is
                                        // dismissed, so the user sees the next step without a gap.
                                        ConfirmEmailDialogFragment confirmEmailFragment = ConfirmEmailDialogFragment.newInstance(user);
                                        confirmEmailFragment.show(getFragmentManager(), "confirm_email");
                                        dialog.dismiss();
			                        } else if (apiError != null) {
				                        // The server's error text is shown, and Next is re-enabled
				                        // so the user can correct the email and retry.
				                        ToastUtil.makeToast(getActivity(), apiError.getError(), Toast.LENGTH_SHORT).show();
				                        nextButton.setEnabled(true);
			                        } else {
				                        // With no parsed ApiError, for example on a network
				                        // failure, the toast is chosen from the status code alone.
				                        ToastUtil.showErrorToast(getActivity(), statusCode);
				                        nextButton.setEnabled(true);
			                        }
		                        }

		                        // A successful call means the email is already taken, so the
		                        // dialog stays open on this step.
		                        @Override public void success(Void aVoid, Response response) {
			                        progressDialogFragment.dismiss();
                                    // email is registered
                                    ToastUtil.makeToast(getActivity(), R.string.error_email_registered, Toast.LENGTH_SHORT).show();
                                    nextButton.setEnabled(true);
		                        }
	                        });
	                    }
	                });
	            }
	        }
        });
        return dialog;
    }

    // enable next button if name, email, and password are not empty
    private void validate() {
	    // nextButton is null until onShow runs, so any call before that changes nothing. Example:
	    // name "A", email "", password "x" stops at the email check and disables Next.
	    if (nextButton != null) {
	        String name = nameEditText.getText().toString();
		    if (TextUtils.isEmpty(name)) {
			    nextButton.setEnabled(false);
		    } else {
				String email = emailEditText.getText().toString();
			    if (TextUtils.isEmpty(email)) {
				    nextButton.setEnabled(false);
			    } else {
				    String password = passwordEditText.getText().toString();
				    if (TextUtils.isEmpty(password)) {
					    nextButton.setEnabled(false);
				    } else {
					    nextButton.setEnabled(true);
				    }
			    }
		    }
	    }
    }

    /**
     * Created as a field initializer, so it exists before onShow attaches it. Only onTextChanged
     * acts, and it runs validate on every keystroke in any of the three fields.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            validate();
        }
        @Override public void afterTextChanged(Editable s) {}
    };


}
