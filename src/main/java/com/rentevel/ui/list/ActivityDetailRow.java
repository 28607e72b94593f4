/*
 * Carries the data for one activity detail entry and names the row_activity_detail layout used to
 * show it. The nested Holder caches that layout's four subviews, which ButterKnife fills when the
 * holder is constructed.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;
import com.rentevel.api.model.User;

public class ActivityDetailRow extends ListViewRow {

    /**
     * These fields are public as well as exposed by getters, so callers can change them after
     * construction. The getters return whatever the fields currently hold.
     */
    public String avatarUrl;
    public String timeStamp;
    public String message;
    public String comment;
    public User user;

    public ActivityDetailRow(int rowId, String avatarUrl, String timeStamp, String message, String comment, User user) {
        this.rowId = rowId;
        this.avatarUrl = avatarUrl;
        this.timeStamp = timeStamp;
        this.message = message;
        this.comment = comment;
        this.user = user;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getMessage() {
        return message;
    }

    public String getComment() {
        return comment;
    }

    public User getUser() {
        return user;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.row_activity_detail;
    }

    public static class Holder {
        @InjectView(R.id.avatar)
        public ImageView avatarImageView;

        @InjectView(R.id.activity_label)
        public TextView messageTextView;

        @InjectView(R.id.comment)
        public TextView commentTextView;

        @InjectView(R.id.timestamp)
        public TextView timestampTextView;

        /**
         * Throws IllegalStateException from the injector if view lacks any of the four ids.
         */
        public Holder(View view) {
            ButterKnife.inject(this,view);
        }
    }

}
