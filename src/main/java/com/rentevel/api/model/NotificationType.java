/*
 * The kinds of notification; each one matches a single is... predicate on Notification.
 */
package com.rentevel.api.model;

public enum NotificationType {

    LIKE, FOLLOW, COMMENT, MENTION, REMINDER

}
