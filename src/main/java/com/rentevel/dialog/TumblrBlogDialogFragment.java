/*
 * Shows a list dialog of Tumblr blog names passed in through the fragment arguments. Tapping a row
 * hands the matching `TumblrBlog` to the hosting activity, but only if that activity implements
 * `TumblrBlogDialogFragmentListener`.
 */
package com.rentevel.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.rentevel.tumblr.TumblrBlog;

import java.util.ArrayList;

public class TumblrBlogDialogFragment extends BaseDialogFragment {
    public static final String TAG = TumblrBlogDialogFragment.class.getName();

    private static final String ARGS_BLOGS = "ARGS_BLOGS";

    /**
     * Set in `onAttach` only when the activity implements the interface; otherwise it stays null
     * and taps pass nothing on.
     */
    private TumblrBlogDialogFragmentListener tumblrBlogDialogFragmentListener;

    public interface TumblrBlogDialogFragmentListener {
        void onBlogChoice(TumblrBlog blog);
    }
    
    /**
     * Keeping the list in the arguments lets `onCreateDialog` read it again whenever the dialog is
     * rebuilt.
     */
    public static TumblrBlogDialogFragment newInstance(ArrayList<TumblrBlog> blogs) {
        TumblrBlogDialogFragment tumblrBlogDialogFragment = new TumblrBlogDialogFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList(ARGS_BLOGS, blogs);
        tumblrBlogDialogFragment.setArguments(args);

        return tumblrBlogDialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof TumblrBlogDialogFragmentListener) {
            tumblrBlogDialogFragmentListener = (TumblrBlogDialogFragmentListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<TumblrBlog> blogs = getArguments().getParcelableArrayList(ARGS_BLOGS);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The names array is built in the same order as `blogs`, so the tapped index `which` picks
        // the matching blog. An empty list gives a dialog with no rows.
        String[] blogNames = new String[blogs.size()];
        for (int x = 0; x < blogs.size(); x++) {
            blogNames[x] = blogs.get(x).getName();
        }
        builder.setItems(blogNames, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (tumblrBlogDialogFragmentListener != null) {
                    tumblrBlogDialogFragmentListener.onBlogChoice(blogs.get(which));
                }
            }
        });

        return builder.create();
    }
}
