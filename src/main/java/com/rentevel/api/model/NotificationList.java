/*
 * One page of notifications: the JSON "objects" array fills notifications, and meta carries the
 * paging data for the next page.
 */
package com.rentevel.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationList {
    @SerializedName("objects")
    private List<Notification> notifications;
    private Meta meta;

    public List<Notification> getNotifications() {
        return notifications;
    }

    public Meta getMeta() {
        return meta;
    }
}
