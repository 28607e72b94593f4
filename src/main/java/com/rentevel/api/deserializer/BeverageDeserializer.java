/*
 * Builds a Beverage from a JSON object by copying each known key through a base-class helper into
 * the matching setter. The nested bottler, style and background-image values go to helpers that
 * also receive the Gson context. The payload may arrive bare or wrapped in an "objects" member.
 * The unwrap step runs first, so every lookup sees the same object.
 */
package com.rentevel.api.deserializer;

import com.rentevel.api.model.Beverage;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class BeverageDeserializer extends BaseDeserializer implements JsonDeserializer<Beverage> {

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_IS_FAVORITED = "is_favorited";
    private static final String KEY_RATING = "rating";
    private static final String KEY_RATING_COUNT = "ratings_count";
    private static final String KEY_STYLE = "style";
    private static final String KEY_TYPE = "type";
    private static final String KEY_BOTTLER = "bottler";
    private static final String KEY_BACKGROUND_IMAGES = "background_images";
    private static final String KEY_IS_TODO = "is_todo";
    private static final String KEY_LAST_CHECKIN_ID = "last_checkin_id";

    @Override
    public Beverage deserialize(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {

        Beverage beverage = new Beverage();

        // getAsJsonObject throws IllegalStateException when the element is not a JSON object, so
        // arrays or primitives stop here instead of producing an empty Beverage.
        JsonObject beverageJsonObject = json.getAsJsonObject();
        // Unwraps a single-item envelope. When "objects" is present, every field is read from
        // inside it, so one deserializer handles both response shapes.
        if (beverageJsonObject.has("objects")) {
            beverageJsonObject = beverageJsonObject.getAsJsonObject("objects");
        }

        beverage.setBeverageId(getString(beverageJsonObject, KEY_ID));
        beverage.setName(getString(beverageJsonObject, KEY_NAME));
        beverage.setBeverageDescription(getString(beverageJsonObject, KEY_DESCRIPTION));
        beverage.setFavorite(getBooleanFromString(beverageJsonObject, KEY_IS_FAVORITED));
        beverage.setTodo(getBooleanFromString(beverageJsonObject, KEY_IS_TODO));
        // The JSON key is "ratings_count", plural, even though the constant name is singular.
        beverage.setRatingCount(getInt(beverageJsonObject, KEY_RATING_COUNT));
        beverage.setBottler(getBottler(beverageJsonObject, KEY_BOTTLER, context));
        beverage.setStyle(getStyle(beverageJsonObject, KEY_STYLE, context));
        beverage.setBeverageType(getBeverageType(beverageJsonObject, KEY_TYPE));
        beverage.setBackgroundImages(getImages(beverageJsonObject, KEY_BACKGROUND_IMAGES, context));
        // getDouble receives -1.0 as an extra argument here. BottlerDeserializer calls the
        // two-argument form for latitude and longitude.
        beverage.setRating(getDouble(beverageJsonObject, KEY_RATING, -1.0));
        beverage.setLastCheckInId(getString(beverageJsonObject, KEY_LAST_CHECKIN_ID));

        return beverage;
    }

}
