/*
 * Retrofit converter that first parses the whole body as a JsonObject with GsonConverter. It then
 * takes the "response" object and deserialises the value of its first member into the requested
 * type. For a venue search, the "venues" array becomes List<FoursquareVenue>.
 */
package com.rentevel.foursquare.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedInput;

/**
 * Foursquare wraps every reply as {"meta": {...}, "response": {"venues": [...]}}. This reads the
 * value of the single member of "response" as the callback's type.
 */
public class FoursquareConverter extends GsonConverter {

    /**
     * Same Gson that is passed to the superclass; it is used for the second, typed parse.
     */
    private final Gson gson;

    public FoursquareConverter(Gson gson) {
        super(gson);
        this.gson = gson;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // The first pass ignores the requested type, so the envelope can be unwrapped before
        // typing.
        JsonObject root = (JsonObject) super.fromBody(body, JsonObject.class);
        JsonObject response = root.getAsJsonObject("response");
        for (Map.Entry<String, JsonElement> member : response.entrySet()) {
            // Returns on the first member; any later members of "response" are never read.
            return gson.fromJson(member.getValue(), type);
        }
        // Reached only when "response" has no members.
        throw new ConversionException("Empty Foursquare response");
    }
}
