/*
 * Immutable bus message: a final reference to the removed comment, set once in the constructor.
 */
package com.rentevel.bus;

import com.rentevel.api.model.Comment;

/**
 * A comment that was deleted.
 */
public class DeleteCommentEvent {

    private final Comment comment;

    public DeleteCommentEvent(Comment comment) {
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }
}
