/*
 * Lets the user pick why a check-in is being reported, then passes the check-in and the chosen
 * abuse type on to a ReportCommentDialogFragment, which is shown in its place.
 */
package com.rentevel.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.rentevel.R;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.CheckInAbuseType;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class ReportCheckInDialogFragment extends BaseDialogFragment {

    public static final String TAG = "report_check_in";
    private static final String ARGS_CHECK_IN = "check_in";

    @Inject public Bus bus;

    public static ReportCheckInDialogFragment newInstance(CheckIn checkIn) {
        ReportCheckInDialogFragment fragment = new ReportCheckInDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_CHECK_IN, checkIn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final CheckIn checkIn = getArguments().getParcelable(ARGS_CHECK_IN);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(R.array.report_check_in_choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Row 4 is cancel; rows 0 to 3 map in order to incorrect drink name, incorrect
                // venue, not a drink and offensive, so the string array must keep that order.
                if (which == 4) {
                    dialog.cancel();
                } else {
                    CheckInAbuseType checkInAbuseType;
                    if (which == 0) {
                        checkInAbuseType = CheckInAbuseType.INCORRECT_DRINK_NAME;
                    } else if (which == 1) {
                        checkInAbuseType = CheckInAbuseType.INCORRECT_VENUE;
                    } else if (which == 2) {
                        checkInAbuseType = CheckInAbuseType.NOT_A_DRINK;
                    } else {
                        // Any index other than 0, 1, 2 and 4 lands here, so row 3 and any extra
                        // row are reported as offensive.
                        checkInAbuseType = CheckInAbuseType.OFFENSIVE;
                    }
                    // The report dialog used for comments also accepts a check-in with its abuse
                    // type, and is shown under the tag report_comment.
                    ReportCommentDialogFragment reportCommentDialogFragment = ReportCommentDialogFragment.newInstance(checkIn, checkInAbuseType);
                    reportCommentDialogFragment.show(getFragmentManager(), "report_comment");
                }
            }
        });
        builder.setCancelable(true);
        return builder.create();
    }
}
