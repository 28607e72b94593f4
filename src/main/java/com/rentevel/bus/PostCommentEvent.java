/*
 * Bus message for one outcome of posting a comment; each constructor sets one final field and
 * leaves the other null.
 */
package com.rentevel.bus;

import com.rentevel.api.model.Comment;

/**
 * The result of posting a comment: the stored comment on success, otherwise the error message.
 */
public class PostCommentEvent {

    private final Comment comment;
    private final String error;

    public PostCommentEvent(Comment comment) {
        this.comment = comment;
        this.error = null;
    }

    public PostCommentEvent(String error) {
        this.comment = null;
        this.error = error;
    }

    /**
     * Success is judged by the comment alone, so an event built with a null error message still
     * reports false.
     */
    public boolean isSuccessful() {
        return comment != null;
    }

    public Comment getComment() {
        return comment;
    }
}
