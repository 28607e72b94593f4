/*
 * One page of menu items: the JSON "objects" array fills menuItems, with the paging meta beside
 * it.
 */
package com.rentevel.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuItemList {
    @SerializedName("objects")
    private List<MenuItem> menuItems;
    private Meta meta;

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public Meta getMeta() {
        return meta;
    }
}
