/*
 * Shows a dialog with a single text field for a report note and, on Submit, sends either a
 * check-in report or a comment report to ElixrService through startService. The two newInstance
 * factories decide which kind by storing either a check-in with an abuse type or a comment in the
 * arguments bundle. onCreateDialog reads all three keys back, and any key that was not stored
 * comes back null. The Submit handler then picks the branch from whichever value is present.
 */
package com.rentevel.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.EditText;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.CheckInAbuseType;
import com.rentevel.api.model.Comment;
import com.rentevel.service.ElixrService;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class ReportCommentDialogFragment extends BaseDialogFragment {

    public static final String TAG = "report_comment";

    private static final String ARGS_COMMENT = "comment";
    private static final String ARGS_CHECK_IN = "check_in";
    private static final String ARGS_ABUSE_TYPE = "abuse_type";

    @Inject public Bus bus;

    /**
     * The comment key is left unset, so onCreateDialog reads the comment as null and Submit takes
     * the check-in branch.
     */
    public static ReportCommentDialogFragment newInstance(CheckIn checkIn, CheckInAbuseType abuseType) {
        ReportCommentDialogFragment frag = new ReportCommentDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_CHECK_IN, checkIn);
        args.putParcelable(ARGS_ABUSE_TYPE, abuseType);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The check-in and abuse type keys are left unset, so Submit falls through to the comment
     * branch.
     */
    public static ReportCommentDialogFragment newInstance(Comment comment) {
        ReportCommentDialogFragment frag = new ReportCommentDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_COMMENT, comment);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() is dereferenced without a null check, so the fragment must be created
        // through one of the newInstance methods.
        final CheckInAbuseType abuseType = getArguments().getParcelable(ARGS_ABUSE_TYPE);
        final CheckIn checkIn = getArguments().getParcelable(ARGS_CHECK_IN);
        final Comment comment = getArguments().getParcelable(ARGS_COMMENT);
        // The root view of dialog_report_comment must itself be an EditText, or this cast throws.
        final EditText commentTextView = (EditText) getActivity().getLayoutInflater().inflate(R.layout.dialog_report_comment, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(commentTextView);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(R.string.dialog_button_submit, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                final String note = commentTextView.getText().toString();
                // A check-in takes precedence over a comment. If neither is present, Submit starts
                // no service.
                if (checkIn != null) {
                    Intent reportIntent = new Intent(ElixrService.ACTION_REPORT_CHECK_IN, null, getActivity(), ElixrService.class);
                    reportIntent.putExtra(Extras.CHECK_IN, checkIn);
                    // The cast selects the Parcelable overload of putExtra, matching how the abuse
                    // type was stored in the arguments.
                    reportIntent.putExtra(Extras.CHECK_IN_ABUSE_TYPE, (Parcelable) abuseType);
                    // The note is sent even when the user typed nothing, in which case it is an
                    // empty string.
                    reportIntent.putExtra(Intent.EXTRA_TEXT, note);
                    getActivity().startService(reportIntent);

                } else if (comment != null) {
                    Intent reportIntent = new Intent(ElixrService.ACTION_REPORT_COMMENT, null, getActivity(), ElixrService.class);
                    reportIntent.putExtra(Extras.COMMENT, comment);
                    reportIntent.putExtra(Intent.EXTRA_TEXT, note);
                    getActivity().startService(reportIntent);
                }
            }
        });
        return builder.create();
    }

}
