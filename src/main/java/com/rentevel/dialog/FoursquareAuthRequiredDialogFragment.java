/*
 * Shows an alert saying a Foursquare link is needed. Connect starts SharingAccountsActivity with
 * its Foursquare action, and Cancel just closes the alert. The fragment holds no state and takes
 * no arguments.
 */
package com.rentevel.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.rentevel.R;
import com.rentevel.activity.account.SharingAccountsActivity;

/**
 * Tells the user that adding a venue needs a linked Foursquare account, and offers to connect
 * one through SharingAccountsActivity's Foursquare-only flow.
 */
public class FoursquareAuthRequiredDialogFragment extends BaseDialogFragment {

    /**
     * Tag used when the dialog is shown through a FragmentManager.
     */
    public static final String TAG = "foursquare_auth_required";

    public static FoursquareAuthRequiredDialogFragment newInstance() {
        return new FoursquareAuthRequiredDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_foursquare_auth_title);
        builder.setMessage(R.string.dialog_foursquare_auth_message);
        builder.setPositiveButton(R.string.dialog_button_connect, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), SharingAccountsActivity.class);
                // The action selects SharingAccountsActivity's Foursquare-only flow instead of its
                // default behaviour.
                intent.setAction(SharingAccountsActivity.ACTION_AUTH_FOURSQUARE);
                startActivity(intent);
            }
        });
        // A null listener still closes the dialog, so Cancel needs no handler.
        builder.setNegativeButton(R.string.dialog_button_cancel, null);
        return builder.create();
    }
}
