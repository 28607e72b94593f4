/*
 * Describes one row in a list of users that can be followed, tied to the row_follow_user layout.
 * The row keeps display strings, a following flag and a User object, all fixed at construction.
 * Its nested Holder gets the avatar, name, username and button views through ButterKnife.inject.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;
import com.rentevel.api.model.User;

public class FollowUserRow extends ListViewRow {

    private String name;
    private String username;
    private String avatarUrl;
    /**
     * Set only in the constructor and with no setter, so showing a changed follow state takes a
     * new row.
     */
    private boolean following;

    private User user;

    public FollowUserRow(int rowId, String avatarUrl, String name, String username, boolean following, User user) {
        this.rowId = rowId;
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.username = username;
        this.following = following;
        this.user = user;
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

    public boolean isFollowing() {
        return following;
    }

    public User getUser() {
        return user;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.row_follow_user;
    }

    public static class Holder {

        @InjectView(R.id.avatar)
        public ImageView avatarImageView;

        @InjectView(R.id.username)
        public TextView usernameTextView;

        @InjectView(R.id.name)
        public TextView nameTextView;

        @InjectView(R.id.follow_button)
        public Button followButton;

        public Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
