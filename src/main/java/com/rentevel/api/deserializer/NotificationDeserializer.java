/*
 * Builds a Notification whose content_object is parsed into a different model depending on
 * content_type. Steps run in a fixed order: unwrap the optional "objects" envelope, resolve the
 * type, set the common id, check-in and date, then dispatch on the type. Like and follow carry a
 * user, comment and mention carry a comment, and reminder carries a check-in. For any other type
 * the notification object stays unset.
 */
package com.rentevel.api.deserializer;

import com.rentevel.api.model.Notification;
import com.rentevel.api.model.NotificationType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class NotificationDeserializer extends BaseDeserializer implements JsonDeserializer<Notification> {

    private static final String KEY_CONTENT_ID = "content_id";
    private static final String KEY_DATE_CREATED = "date_created";
    private static final String KEY_CONTENT_TYPE = "content_type";
    private static final String KEY_CONTENT_OBJECT = "content_object";
    private static final String KEY_CHECK_IN ="checkin";

    @Override
    public Notification deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context) throws JsonParseException {

        Notification notification = new Notification();

        JsonObject notificationJsonObject = json.getAsJsonObject();
        if (notificationJsonObject.has("objects")) {
            notificationJsonObject = notificationJsonObject.getAsJsonObject("objects");
        }

        // Unlike FavoriteDeserializer, the string is not upper-cased, so content_type must match a
        // constant name exactly. Any other value makes valueOf throw IllegalArgumentException.
        NotificationType type = NotificationType.valueOf(getString(notificationJsonObject, KEY_CONTENT_TYPE));
        notification.setNotificationType(type);

        // The notification id comes from "content_id", not from an "id" key.
        notification.setNotificationId(getString(notificationJsonObject, KEY_CONTENT_ID));
        // The check-in under "checkin" is read whatever the type is, so like or follow
        // notifications can carry one too.
        notification.setCheckIn(getCheckIn(notificationJsonObject, KEY_CHECK_IN, context));
        notification.setDate(getDate(notificationJsonObject, KEY_DATE_CREATED, context));

        if (NotificationType.LIKE == type || NotificationType.FOLLOW == type) {

            notification.setNotificationObject(getUser(notificationJsonObject, KEY_CONTENT_OBJECT, context));

        } else if (NotificationType.COMMENT == type || NotificationType.MENTION == type) {

            notification.setNotificationObject(getComment(notificationJsonObject, KEY_CONTENT_OBJECT, context));

        } else if (NotificationType.REMINDER == type) {

            // For reminders the content object itself is parsed as a check-in, separately from the
            // one read from "checkin".
            notification.setNotificationObject(getCheckIn(notificationJsonObject, KEY_CONTENT_OBJECT, context));
        }

        return notification;
    }

}
