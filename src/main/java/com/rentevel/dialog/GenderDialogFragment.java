/*
 * Shows two items, male then female, and maps the tapped index to a Gender for the host activity.
 * onAttach keeps the activity as the listener when it implements GenderDialogListener. Otherwise a
 * tap only closes the dialog.
 */
package com.rentevel.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.rentevel.R;
import com.rentevel.api.model.Gender;

/**
 * Asks for male or female and reports the choice to the host activity.
 */
public class GenderDialogFragment extends BaseDialogFragment {

    public static final String TAG = "gender";

    /**
     * Set in onAttach; it stays null when the host does not implement the interface.
     */
    private GenderDialogListener genderDialogListener;

    public interface GenderDialogListener {
        void onGenderChoice(Gender gender);
    }

    public static GenderDialogFragment newInstance() {
        return new GenderDialogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The instanceof check lets the dialog be shown from any activity without a
        // ClassCastException.
        if (activity instanceof GenderDialogListener) {
            genderDialogListener = (GenderDialogListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.label_gender);
        // Item order matters: index 0 must be male and index 1 female to match the mapping in
        // onClick.
        String[] genders = {getString(R.string.edit_profile_gender_male), getString(R.string.edit_profile_gender_female)};
        builder.setItems(genders, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (genderDialogListener != null) {
                    // which is the tapped item's index, so 0 gives MALE and any other index gives
                    // FEMALE.
                    genderDialogListener.onGenderChoice(which == 0 ? Gender.MALE : Gender.FEMALE);
                }
            }
        });
        return builder.create();
    }
}
