/*
 * Models the account header as a list row holding one User and tells the list which layout to
 * inflate for it. It also nests the holder whose annotated fields ButterKnife fills from that
 * inflated layout.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;
import com.rentevel.api.model.User;

public class AccountHeaderRow extends ListViewRow {

    private User user;

    public AccountHeaderRow(int rowId, User user) {
        // rowId is inherited from ListViewRow; user is kept as passed, with no null check.
        this.rowId = rowId;
        this.user = user;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.row_account_header;
    }

    public User getUser() {
        return user;
    }

    public static class AccountHeaderRowHolder {
        @InjectView(R.id.avatar)
        public ImageView avatarImageView;
        @InjectView(R.id.background)
        public ImageView backgroundImageView;
        @InjectView(R.id.edit_button)
        public TextView editButton;
        @InjectView(R.id.name)
        public TextView nameTextView;
        @InjectView(R.id.bio)
        public TextView bioTextView;
        @InjectView(R.id.location)
        public TextView locationTextView;
        @InjectView(R.id.url)
        public TextView urlTextView;

        /**
         * view must contain every annotated id, otherwise the injector throws
         * IllegalStateException.
         */
        public AccountHeaderRowHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
