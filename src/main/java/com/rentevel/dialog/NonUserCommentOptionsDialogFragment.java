/*
 * Shows the actions for one comment, chosen by whether its author equals the current user. Row 0
 * hands "@username" to the hosting activity through ReplyToCommentDialogListener. Row 1 opens a
 * report dialog for another user's comment, or for the user's own comment starts deletion in
 * ElixrService and posts a DeleteCommentEvent on the bus.
 */
package com.rentevel.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.rentevel.Extras;
import com.rentevel.R;
import com.rentevel.api.model.Comment;
import com.rentevel.bus.DeleteCommentEvent;
import com.rentevel.service.ElixrService;
import com.rentevel.util.UserManager;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class NonUserCommentOptionsDialogFragment extends BaseDialogFragment {

    public static final String TAG = "non_user_comment_options_dialog";
    private static final String ARGS_COMMENT = "comment";

    /**
     * The hosting activity must implement this, because the reply row casts getActivity() to it
     * and a ClassCastException is thrown otherwise.
     */
    public static interface ReplyToCommentDialogListener {
        public void usernameToReplyTo(String username);
    }

    @Inject public Bus bus;
    @Inject public UserManager userManager;

    public static NonUserCommentOptionsDialogFragment newInstance(Comment comment) {
        NonUserCommentOptionsDialogFragment fragment = new NonUserCommentOptionsDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_COMMENT, comment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Comment comment = getArguments().getParcelable(ARGS_COMMENT);
        int itemsId;
        // The comment must carry a user, since getUser() is dereferenced here and in the click
        // handler; the outcome depends on how User defines equals.
        if (comment.getUser().equals(userManager.getUser())) {
            itemsId = R.array.user_owned_comment_choices;
        } else {
            itemsId = R.array.non_user_owned_comment_choices;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(itemsId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    ReplyToCommentDialogListener listener = (ReplyToCommentDialogListener) getActivity();
                    listener.usernameToReplyTo("@" + comment.getUser().getUsername());
                } else if (which == 1 && !comment.getUser().equals(userManager.getUser())) {
                    ReportCommentDialogFragment reportCommentDialogFragment = ReportCommentDialogFragment.newInstance(comment);
                    reportCommentDialogFragment.show(getFragmentManager(), "report_comment");
                } else if (which == 1 && comment.getUser().equals(userManager.getUser())) {
                    Intent intent = new Intent(ElixrService.ACTION_DELETE_COMMENT, null, getActivity(), ElixrService.class);
                    intent.putExtra(Extras.COMMENT, comment);
                    getActivity().startService(intent);
                    bus.post(new DeleteCommentEvent(comment));
                } else if (which == 3) {
                    dialog.cancel();
                }
            }
        });
        builder.setCancelable(true);
        return builder.create();
    }
}
