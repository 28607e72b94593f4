/*
 * Bus message built by one of two constructors: the user constructor leaves error null and the
 * error constructor leaves user null, so a non-null getUser() marks success.
 */
package com.rentevel.bus;

import com.rentevel.api.model.User;

/**
 * The result of an unfollow: the unfollowed user on success, otherwise the error message;
 * getUser() is then null.
 */
public class UnfollowUserEvent {

    private final User user;
    private final String error;

    public UnfollowUserEvent(User user) {
        this.user = user;
        this.error = null;
    }

    public UnfollowUserEvent(String error) {
        this.user = null;
        this.error = error;
    }

    public User getUser() {
        return user;
    }
}
