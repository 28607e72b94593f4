/*
 * One page of users: the JSON "objects" array fills users, and meta holds the paging data.
 */
package com.rentevel.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserList {
    @SerializedName("objects")
    private List<User> users;
    private Meta meta;

    public List<User> getUsers() {
        return users;
    }

    public Meta getMeta() {
        return meta;
    }
}
