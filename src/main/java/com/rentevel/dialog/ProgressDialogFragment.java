/*
 * Shows an indeterminate progress dialog that cannot be cancelled, with an optional message and a
 * red spinner drawable.
 */
package com.rentevel.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.rentevel.R;

public class ProgressDialogFragment extends BaseDialogFragment {

    public static final String TAG = AvatarSourceDialogFragment.class.getName();

    private static final String ARG_MESSAGE = "message";

    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();

        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments may be absent when the fragment is built without newInstance; then, as with a
        // null or empty message, no message is set.
        String msg = null;
        Bundle args = getArguments();
        if( args != null ) {
            msg = args.getString(ARG_MESSAGE);
        }
        ProgressDialog dialog = new ProgressDialog(getActivity());

        dialog.setIndeterminate(true);
        // Back presses and outside taps cannot dismiss it, so whoever shows it must dismiss it
        // when the work ends.
        dialog.setCancelable(false);

        if(!TextUtils.isEmpty(msg)) dialog.setMessage(msg);

        Drawable indeterminate = getResources().getDrawable(R.drawable.progress_spinner_red);
        dialog.setIndeterminateDrawable(indeterminate);

        return dialog;
    }
}
