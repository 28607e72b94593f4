/*
 * Holds one comment's id, author avatar URL, text, username and timestamp for the row_comment
 * layout. It also nests the Holder that caches the four views shown for it. The comment id is
 * returned by getCommentId, but no holder field displays it.
 */
package com.rentevel.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;

public class CommentRow extends ListViewRow {

    private String avatarUrl;
    private String commentId;
    private String comment;
    private String username;
    private String timeStamp;

    /**
     * Argument order is rowId, commentId, avatarUrl, comment, username, timeStamp. Five of these
     * are Strings, so swapped arguments compile without error and are stored as passed.
     */
    public CommentRow(int rowId,String commentId, String avatarUrl, String comment, String username, String timeStamp) {
        this.rowId = rowId;
        this.commentId = commentId;
        this.avatarUrl = avatarUrl;
        this.comment = comment;
        this.username = username;
        this.timeStamp = timeStamp;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getComment() {
        return comment;
    }

    public String getUsername() {
        return username;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.row_comment;
    }

    public static class Holder {
        @InjectView(R.id.avatar)
        public ImageView avatarImageView;

        @InjectView(R.id.comment)
        public TextView commentTextView;

        @InjectView(R.id.username)
        public TextView usernameTextView;

        @InjectView(R.id.timestamp)
        public TextView timestampTextView;

        /**
         * Throws from the injector if view lacks any of the four ids.
         */
        public Holder(View view) {
            ButterKnife.inject(this,view);
        }
    }

}
