/*
 * Builds a Bottler from a JSON object. Identity, type, coordinates, address parts, descriptions
 * and check-in count are copied field by field, and the background images go through a helper that
 * receives the Gson context. An optional "objects" envelope is unwrapped first, so lookups work on
 * both bare and wrapped payloads.
 */
package com.rentevel.api.deserializer;

import com.rentevel.api.model.Bottler;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class BottlerDeserializer extends BaseDeserializer implements JsonDeserializer<Bottler> {

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_CITY = "city";
    private static final String KEY_STATE = "state";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_CHECK_IN_COUNT = "checkin_count";
    private static final String KEY_SHORT_DESCRIPTION = "short_description";
    /**
     * The type lives under "bottler_type" rather than "type", so this key differs from
     * BeverageDeserializer's KEY_TYPE even though the constant names match.
     */
    private static final String KEY_TYPE = "bottler_type";
    private static final String KEY_BACKGROUND_IMAGES = "background_images";

    @Override
    public Bottler deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context) throws JsonParseException {

        Bottler bottler = new Bottler();

        // Non-object input makes getAsJsonObject throw IllegalStateException before any field is
        // set.
        JsonObject bottlerJsonObject = json.getAsJsonObject();
        if (bottlerJsonObject.has("objects")) {
            bottlerJsonObject = bottlerJsonObject.getAsJsonObject("objects");
        }

        bottler.setBottlerId(getString(bottlerJsonObject, KEY_ID));
        bottler.setName(getString(bottlerJsonObject, KEY_NAME));
        bottler.setBottlerType(getBottlerType(bottlerJsonObject, KEY_TYPE));
        // Latitude and longitude use the two-argument getDouble, unlike the beverage rating, which
        // passes -1.0 as an extra argument.
        bottler.setLatitude(getDouble(bottlerJsonObject, KEY_LATITUDE));
        bottler.setLongitude(getDouble(bottlerJsonObject, KEY_LONGITUDE));
        bottler.setAddress(getString(bottlerJsonObject, KEY_ADDRESS));
        bottler.setCheckInCount(getInt(bottlerJsonObject, KEY_CHECK_IN_COUNT));
        bottler.setCity(getString(bottlerJsonObject, KEY_CITY));
        bottler.setBottlerDescription(getString(bottlerJsonObject, KEY_DESCRIPTION));
        bottler.setShortDescription(getString(bottlerJsonObject, KEY_SHORT_DESCRIPTION));
        bottler.setState(getString(bottlerJsonObject, KEY_STATE));

        // getImages is passed the Gson context along with the key, as are the other nested-value
        // helpers in these deserializers.
        bottler.setBackgroundImages(getImages(bottlerJsonObject, KEY_BACKGROUND_IMAGES, context));

        return bottler;
    }

}
