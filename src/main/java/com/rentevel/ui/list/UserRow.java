/*
 * Describes a list row for a user, holding an avatar URL, a name and a username, and uses the
 * row_user layout. The constructor sets the values once. Holder binds the avatar, username and
 * name widgets of an inflated row.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;

public class UserRow extends ListViewRow {

    /**
     * Holds the address as text only. Nothing here loads the image or checks the value for null.
     */
    private String avatarUrl;
    private String name;
    private String username;

    public UserRow(int rowId, String avatarUrl, String name, String username) {
        this.rowId = rowId;
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.username = username;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.row_user;
    }

    public static class Holder {
        @InjectView(R.id.avatar)
        public ImageView avatarImageView;
        @InjectView(R.id.username)
        public TextView usernameTextView;
        @InjectView(R.id.name)
        public TextView nameTextView;

        public Holder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
