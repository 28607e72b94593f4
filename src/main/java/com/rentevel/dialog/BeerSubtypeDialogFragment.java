/*
 * Shows a titled list dialog and turns the tapped position into a BeverageSubtype constant for the
 * listener. There is no setter: the listener can only be the host activity, and only when it
 * implements the interface.
 */
package com.rentevel.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.rentevel.R;
import com.rentevel.api.model.BeverageSubtype;

/**
 * Asks how a beer was served (draft, bottle or can) and reports the choice to the host activity.
 */
public class BeerSubtypeDialogFragment extends BaseDialogFragment {

    private BeerSubtypeDialogListener beerSubtypeDialogListener;

    public interface BeerSubtypeDialogListener {
        void onBeerSubtypeChoice(BeverageSubtype choice);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // When the host does not implement the interface, the field stays null and taps are
        // ignored.
        if (activity instanceof BeerSubtypeDialogListener) {
            beerSubtypeDialogListener = (BeerSubtypeDialogListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_beer_subtype_title);
        // The items are in BeverageSubtype order, so the position picks the constant.
        builder.setItems(R.array.dialog_beer_subtype, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (beerSubtypeDialogListener != null) {
                    // The position indexes values() directly, so position 1 picks the second
                    // declared constant; the array and the enum must have the same length and
                    // order.
                    beerSubtypeDialogListener.onBeerSubtypeChoice(BeverageSubtype.values()[which]);
                }
            }
        });
        return builder.create();
    }
}
