/*
 * Builds the overflow menu for one check-in from its arguments: whether the viewer owns it and
 * whether a view-details entry is listed. A tapped row becomes an action index (0 view details, 1
 * share, 2 delete or report, 3 cancel), shifted up by one when the details entry is absent. Owners
 * delete through ElixrService plus a DeleteCheckInEvent on the bus; other users report it when
 * logged in, or see the login and sign-up chooser otherwise.
 */
package com.rentevel.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.activity.detail.CheckInDetailActivity;
import com.rentevel.api.model.CheckIn;
import com.rentevel.bus.DeleteCheckInEvent;
import com.rentevel.service.ElixrService;
import com.rentevel.util.UserManager;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class MoreDialogFragment extends BaseDialogFragment {

    public static final String TAG = "more";
    private static final String ARGS_DETAIL = "detail";
    private static final String ARGS_CHECK_IN = "check_in";
    private static final String ARGS_OWNER = "owner";

    @Inject public UserManager userManager;
    @Inject public Bus bus;

    /**
     * isDetail selects the item lists that begin with the view-details entry; the check-in is
     * stored as a Parcelable argument so it survives fragment re-creation.
     */
    public static MoreDialogFragment newInstance(CheckIn checkIn, boolean isOwner, boolean isDetail) {
        MoreDialogFragment fragment = new MoreDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARGS_OWNER, isOwner);
        args.putBoolean(ARGS_DETAIL, isDetail);
        args.putParcelable(ARGS_CHECK_IN, checkIn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final boolean isOwner = getArguments().getBoolean(ARGS_OWNER);
        final boolean isDetail = getArguments().getBoolean(ARGS_DETAIL);
        final CheckIn checkIn = getArguments().getParcelable(ARGS_CHECK_IN);

        // Four arrays cover the owner and detail combinations, and the click handler relies on
        // each listing its entries in the index order described above.
        int itemsId;
        if (isDetail) {
            if (isOwner) {
                itemsId = R.array.more_owner_choices_detail;
            } else {
                itemsId = R.array.more_choices_detail;
            }
        } else {
            if (isOwner) {
                itemsId = R.array.more_owner_choices;
            } else {
                itemsId = R.array.more_choices;
            }
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(itemsId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without the detail flag the list starts at the share entry, so shift the index
                if (!isDetail) which += 1;
                // Example: with isDetail false, tapping the first row gives which 0, shifted to 1,
                // so it shares; with isDetail true the same tap opens the detail screen.
                if (which == 0) {
                    Intent intent = new Intent(getActivity(), CheckInDetailActivity.class);
                    intent.putExtra(Extras.CHECK_IN, checkIn);
                    startActivity(intent);
                } else if (which == 1) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, checkIn.getShareUrl());
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                } else if (which == 2) {
                    if (isOwner) {
                        // startService returns at once, so the event is posted before the service
                        // has run the deletion.
                        Intent intent = new Intent(ElixrService.ACTION_DELETE_CHECK_IN, null, getActivity(), ElixrService.class);
                        intent.putExtra(Extras.CHECK_IN, checkIn);
                        getActivity().startService(intent);
                        bus.post(new DeleteCheckInEvent(checkIn));
                    } else {
                        // Reporting needs a signed-in user; otherwise the login and sign-up
                        // chooser is shown instead.
                        if (userManager.isLoggedIn()) {
                            ReportCheckInDialogFragment reportCheckInDialogFragment = ReportCheckInDialogFragment.newInstance(checkIn);
                            reportCheckInDialogFragment.show(getFragmentManager(), "report_check_in");
                        } else {
                            LoginSignUpDialogFragment fragment = LoginSignUpDialogFragment.newInstance();
                            fragment.show(getFragmentManager(), "login_sign_up");
                        }
                    }
                } else if (which == 3) {
                    dialog.cancel();
                }
            }
        });
        builder.setCancelable(true);
        return builder.create();
    }
}
