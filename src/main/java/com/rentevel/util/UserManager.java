/*
 * Keeps the signed-in user in memory, loaded from PrefUtil once at construction, and writes every
 * change back through PrefUtil.setUser.
 */
package com.rentevel.util;

import android.content.Context;

import com.rentevel.api.model.User;

/**
 * Holds the signed-in user for the whole app (one instance, from the Dagger graph) and keeps it
 * in PrefUtil, so a restart finds the same user.
 */
public class UserManager {

    private final Context context;
    private User user;

    public UserManager(Context context) {
        this.context = context;
        // Read only here, so a change stored later through another instance or through PrefUtil
        // isn't seen by this one.
        this.user = PrefUtil.getUser(context);
    }

    /**
     * Null when nobody is signed in.
     */
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        PrefUtil.setUser(context, user);
    }

    public boolean isLoggedIn() {
        return user != null;
    }
}
