/*
 * Builds the confirmation alert from the User handed to newInstance, whose email fills the
 * message. Each button opens the next sign-up fragment on this fragment's manager and gives it the
 * same User. The alert closes on either click, as AlertDialog buttons set through the builder do.
 */
package com.rentevel.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.rentevel.R;
import com.rentevel.api.model.User;

/**
 * Sign-up between the two steps: asks whether the entered email is right. Yes goes on to step
 * two, Back returns to step one with the entries kept.
 */
public class ConfirmEmailDialogFragment extends BaseDialogFragment {

    /**
     * Bundle key under which newInstance stores the User and onCreateDialog reads it back.
     */
    public static final String ARGS_USER = "user";

    /**
     * The User travels in the arguments rather than a field, so the framework can rebuild the
     * fragment with it after recreation.
     */
    public static ConfirmEmailDialogFragment newInstance(User user) {
        ConfirmEmailDialogFragment fragment = new ConfirmEmailDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A fragment created without newInstance has no arguments, so this line depends on the
        // factory having been used.
        final User user = getArguments().getParcelable(ARGS_USER);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_confirm_email_title);
        builder.setMessage(getString(R.string.dialog_confirm_email_message, user.getEmail()));
        builder.setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Step two receives the same User object, so it starts from the first step's
                // entries.
                Signup2DialogFragment.newInstance(user).show(getFragmentManager(), Signup2DialogFragment.TAG);
            }
        });
        builder.setNegativeButton(R.string.dialog_button_back, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Back rebuilds step one from the same User, which is how the entries stay filled
                // in.
                Signup1DialogFragment.newInstance(user).show(getFragmentManager(), Signup1DialogFragment.TAG);
            }
        });
        return builder.create();
    }
}
