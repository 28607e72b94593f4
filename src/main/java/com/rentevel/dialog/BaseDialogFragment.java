/*
 * super.onAttach runs first so the fragment is attached before injection; a subclass that
 * overrides onAttach must call super to get its fields injected.
 */
package com.rentevel.dialog;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

import com.rentevel.ElixrApplication;

/**
 * Base of the app's dialogs. A subclass's @Inject fields are filled from the app's object graph
 * when the dialog is attached, so they are set before onCreateDialog uses them.
 */
public class BaseDialogFragment extends DialogFragment {
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((ElixrApplication) activity.getApplication()).inject(this);
    }
}
