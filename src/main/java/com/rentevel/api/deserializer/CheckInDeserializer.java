/*
 * Builds a CheckIn from a JSON object, the richest payload here. Scalar fields are copied
 * directly. The creation date, comments, beverage, images, user and venue are resolved by
 * base-class helpers that receive the Gson context. An optional "objects" envelope is unwrapped
 * first, so a wrapped and a bare check-in parse the same way.
 */
package com.rentevel.api.deserializer;

import com.rentevel.api.model.CheckIn;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CheckInDeserializer extends BaseDeserializer implements JsonDeserializer<CheckIn> {

    private static final String KEY_ID = "id";
    private static final String KEY_DATE_CREATED = "date_created";
    private static final String KEY_IS_LIKED = "is_liked";
    private static final String KEY_IS_NON_ALCOHOLIC = "is_non_alcoholic";
    private static final String KEY_LIKE_COUNT = "like_count";
    private static final String KEY_RATING = "rating";
    private static final String KEY_SUBTYPE = "subtype";
    private static final String KEY_SHARE_URL = "share_url";
    private static final String KEY_VENUE = "venue";
    private static final String KEY_USER = "user";
    private static final String KEY_IMAGES = "images";
    private static final String KEY_COMMENTS = "comments";
    private static final String KEY_COMMENTS_COUNT = "comment_count";
    private static final String KEY_BEVERAGE = "beverage";
    private static final String KEY_PRIVATE = "is_private";

    @Override
    public CheckIn deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context) throws JsonParseException {

        CheckIn checkIn = new CheckIn();

        // Throws IllegalStateException for non-object input, before the envelope check.
        JsonObject checkInJsonObject = json.getAsJsonObject();
        if (checkInJsonObject.has("objects")) {
            checkInJsonObject = checkInJsonObject.getAsJsonObject("objects");
        }

        checkIn.setCheckInId(getString(checkInJsonObject, KEY_ID));
        // date_created goes through getDate with the context rather than through getString, so its
        // conversion to a Date is left to that helper.
        checkIn.setDate(getDate(checkInJsonObject, KEY_DATE_CREATED, context));
        checkIn.setLiked(getBooleanFromString(checkInJsonObject, KEY_IS_LIKED));
        checkIn.setNonAlcoholic(getBooleanFromString(checkInJsonObject, KEY_IS_NON_ALCOHOLIC));
        checkIn.setLikeCount(getInt(checkInJsonObject, KEY_LIKE_COUNT));
        // The rating is kept as a string here, whereas BeverageDeserializer reads its rating with
        // getDouble.
        checkIn.setRating(getString(checkInJsonObject, KEY_RATING));
        checkIn.setShareUrl(getString(checkInJsonObject, KEY_SHARE_URL));
        checkIn.setBeverageSubtype(getBeverageSubtype(checkInJsonObject, KEY_SUBTYPE));
        // comment_count is read separately from the comments list. The stored count is whatever
        // the payload says, not the size of the parsed list.
        checkIn.setCommentCount(getInt(checkInJsonObject, KEY_COMMENTS_COUNT));
        checkIn.setComments(getComments(checkInJsonObject, KEY_COMMENTS, context));
        checkIn.setBeverage(getBeverage(checkInJsonObject, KEY_BEVERAGE, context));
        checkIn.setImages(getImages(checkInJsonObject, KEY_IMAGES, context));
        checkIn.setUser(getUser(checkInJsonObject, KEY_USER, context));
        checkIn.setVenue(getVenue(checkInJsonObject, KEY_VENUE, context));
        // is_private uses the same string-to-boolean helper as the liked and non-alcoholic flags.
        checkIn.setIsPrivate(getBooleanFromString(checkInJsonObject, KEY_PRIVATE));

        return checkIn;
    }

}
