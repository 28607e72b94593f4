/*
 * Shows a titled list dialog of account names taken from the fragment arguments. Picking a row
 * hands the matching `Account` to the hosting activity, if that activity implements
 * `TwitterAccountDialogFragmentListener`. The listener is captured in `onAttach`, and the list is
 * read in `onCreateDialog`.
 */
package com.rentevel.dialog;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.rentevel.R;

import java.util.ArrayList;

public class TwitterAccountDialogFragment extends BaseDialogFragment {
    public static final String TAG = TwitterAccountDialogFragment.class.getName();

    private static final String ARGS_ACCOUNTS = "ARGS_ACCOUNTS";

    /**
     * Stays null when the activity does not implement the interface, in which case a tap selects
     * nothing.
     */
    private TwitterAccountDialogFragmentListener twitterAccountDialogFragmentListener;

    public interface TwitterAccountDialogFragmentListener {
        void onTwitterAccountChoice(Account account);
    }
    
    /**
     * The accounts are stored as a parcelable list in the arguments so the dialog can rebuild the
     * same rows after recreation.
     */
    public static TwitterAccountDialogFragment newInstance(ArrayList<Account> accounts) {
        TwitterAccountDialogFragment twitterAccountDialogFragment = new TwitterAccountDialogFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList(ARGS_ACCOUNTS, accounts);
        twitterAccountDialogFragment.setArguments(args);

        return twitterAccountDialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof TwitterAccountDialogFragmentListener) {
            twitterAccountDialogFragmentListener = (TwitterAccountDialogFragmentListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<Account> accounts = getArguments().getParcelableArrayList(ARGS_ACCOUNTS);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getString(R.string.select_a_twitter_account_title));

        // Each row shows the account's `name` field, in list order; the clicked index `which`
        // therefore maps straight back to `accounts.get(which)`. Example: with two accounts,
        // tapping the second row passes the second `Account` on.
        String[] accountNames = new String[accounts.size()];
        for (int x = 0; x < accounts.size(); x++) {
            accountNames[x] = accounts.get(x).name;
        }
        builder.setItems(accountNames, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (twitterAccountDialogFragmentListener != null) {
                    twitterAccountDialogFragmentListener.onTwitterAccountChoice(accounts.get(which));
                }
            }
        });

        return builder.create();
    }
}
