/*
 * One entry in the notification feed: a type, a date, an optional check-in and a payload whose
 * class depends on the type. Each is... predicate compares the stored type with one constant, so
 * at most one is true, and all are false while the type is null.
 */
package com.rentevel.api.model;

import java.util.Date;

public class Notification {
    private String notificationId;
    private NotificationType notificationType;
    private CheckIn checkIn;
    private Date date;
    /**
     * Typed as Object because its class varies with notificationType, so a reader has to choose
     * the cast from the type.
     */
    private Object notificationObject;

    public Notification() {}

    public void setNotificationId(String notificationId) { this.notificationId = notificationId; }

    public void setNotificationType(NotificationType notificationType) { this.notificationType = notificationType; }

    /**
     * The enum is compared with ==, so a notification with no type answers false here instead of
     * throwing.
     */
    public boolean isLike() { return notificationType == NotificationType.LIKE; }

    public boolean isFollow() { return notificationType == NotificationType.FOLLOW; }

    public boolean isComment() { return notificationType == NotificationType.COMMENT; }

    public boolean isMention() { return notificationType == NotificationType.MENTION; }

    public boolean isReminder() { return notificationType == NotificationType.REMINDER; }

    public CheckIn getCheckIn() { return checkIn; }

    public void setCheckIn(CheckIn checkIn) { this.checkIn = checkIn; }

    public Date getDate() { return date; }

    public void setDate(Date date) { this.date = date; }

    /**
     * A User for likes and follows, a Comment for comments and mentions, a CheckIn for reminders.
     */
    public Object getNotificationObject() { return notificationObject; }

    public void setNotificationObject(Object notificationObject) { this.notificationObject = notificationObject; }
}
