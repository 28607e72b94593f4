/*
 * Immutable bus message whose single user reference is fixed at construction and may be null.
 */
package com.rentevel.bus;

import com.rentevel.api.model.User;

/**
 * The signed-in user changed: logged in, signed up or saved. A null user means signed out.
 */
public class UserEvent {

    private final User user;

    public UserEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
