/*
 * Shows a titled list of sources and forwards the tapped row's position. onAttach runs before
 * onCreateDialog, so the activity fallback is in place before any row can be tapped; a tap with no
 * listener does nothing.
 */
package com.rentevel.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.rentevel.R;

/**
 * Asks where the avatar comes from and reports the position: 0 gallery, 1 camera, 2 Gravatar.
 * The listener is the one set, or else the host activity when it implements the interface.
 */
public class AvatarSourceDialogFragment extends BaseDialogFragment {

    public static final String TAG = "avatar_source";

    private AvatarSourceDialogListener avatarSourceDialogListener;

    public interface AvatarSourceDialogListener {
        void onAvatarSource(int source);
    }

    public static AvatarSourceDialogFragment newInstance() {
        return new AvatarSourceDialogFragment();
    }

    public void setAvatarSourceDialogListener(AvatarSourceDialogListener avatarSourceDialogListener) {
        this.avatarSourceDialogListener = avatarSourceDialogListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The null check comes first, so a listener set before attach takes precedence over the
        // activity; the activity is used only when it implements the interface.
        if (avatarSourceDialogListener == null && activity instanceof AvatarSourceDialogListener) {
            avatarSourceDialogListener = (AvatarSourceDialogListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_avatar_source_title);
        // Positions follow the order of the string array resource, so that array's order decides
        // what each reported number means.
        builder.setItems(R.array.dialog_avatar_source, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener the tap is dropped, though the dialog still dismisses, as
                // AlertDialog list items do by default.
                if (avatarSourceDialogListener != null) {
                    avatarSourceDialogListener.onAvatarSource(which);
                }
            }
        });
        return builder.create();
    }
}
