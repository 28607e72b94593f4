/*
 * Builds a Favorite whose type comes from the "content_type" string and whose payload is parsed
 * according to that type. The envelope is unwrapped, then the type is resolved, then a switch
 * picks the content parser. Only beverage favorites receive an object; other types come back with
 * the type set and no object assigned.
 */
package com.rentevel.api.deserializer;

import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.Favorite;
import com.rentevel.api.model.FavoriteType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class FavoriteDeserializer extends BaseDeserializer implements JsonDeserializer<Favorite> {

    private static final String KEY_CONTENT_TYPE = "content_type";
    private static final String KEY_CONTENT_OBJECT = "content_object";

    @Override
    public Favorite deserialize(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {

        Favorite favorite = new Favorite();

        JsonObject favoriteJsonObject = json.getAsJsonObject();
        if (favoriteJsonObject.has("objects")) {
            favoriteJsonObject = favoriteJsonObject.getAsJsonObject("objects");
        }

        String contentType = getString(favoriteJsonObject, KEY_CONTENT_TYPE);
        // The string is upper-cased to match the enum constant, so "beverage" maps to BEVERAGE. A
        // value with no matching constant makes valueOf throw IllegalArgumentException, which
        // aborts the whole parse.
        FavoriteType type = FavoriteType.valueOf(contentType.toUpperCase());
        favorite.setFavoriteType(type);

        switch (type) {
            case BEVERAGE:
                // The favorited beverage sits under "content_object", not at the top level of the
                // favorite.
                Beverage beverage = getBeverage(favoriteJsonObject, KEY_CONTENT_OBJECT, context);
                favorite.setObject(beverage);
                break;

            default:
                break;
        }

        return favorite;
    }

}
