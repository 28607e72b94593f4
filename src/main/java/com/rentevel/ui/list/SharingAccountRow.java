/*
 * Holds a label and a username for one sharing account row drawn with row_sharing_account; the
 * constructor fixes both and getters read them. The nested Holder gets the two TextViews and the
 * ImageButton through ButterKnife.inject when built from an inflated row.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;

public class SharingAccountRow extends ListViewRow {

    private String label;
    private String username;

    public SharingAccountRow(int rowId, String label, String username) {
        this.rowId = rowId;
        this.label = label;
        this.username = username;
    }

    public String getLabel() {
        return label;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.row_sharing_account;
    }

    public static class Holder {

        @InjectView(R.id.label)
        public TextView labelTextView;

        @InjectView(R.id.username)
        public TextView usernameTextView;

        @InjectView(R.id.account_button)
        public ImageButton accountButton;

        public Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
