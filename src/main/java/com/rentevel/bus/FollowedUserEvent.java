/*
 * Bus message with one constructor for each outcome; each constructor fills one field and leaves
 * the other null.
 */
package com.rentevel.bus;

import com.rentevel.api.model.User;

/**
 * The result of a follow: the followed user on success, otherwise the error message.
 */
public class FollowedUserEvent {

    private final User user;
    private final String error;

    public FollowedUserEvent(User user) {
        this.user = user;
        this.error = null;
    }

    public FollowedUserEvent(String error) {
        this.user = null;
        this.error = error;
    }
}
