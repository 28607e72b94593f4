/*
 * Builds a Venue from a JSON venue payload for Gson, in the same way as the user reader. It
 * unwraps an "objects" member if there is one, then copies each keyed value into the Venue through
 * the BaseDeserializer helpers. Coordinates and drink counts call the helper forms that take an
 * extra argument. Nested images and opening hours are given the Gson context.
 */
package com.rentevel.api.deserializer;

import com.rentevel.api.model.Venue;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class VenueDeserializer extends BaseDeserializer implements JsonDeserializer<Venue> {
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_SHORT_DESCRIPTION = "short_description";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_CITY = "city";
    private static final String KEY_PHONE_NUMBER = "phone_number";
    private static final String KEY_STATE = "state";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_BACKGROUND_IMAGES = "background_images";
    private static final String KEY_BEER_COUNT = "beer_count";
    private static final String KEY_BEER_RATING = "beer_rating";
    private static final String KEY_WINE_COUNT = "wine_count";
    private static final String KEY_WINE_RATING = "wine_rating";
    private static final String KEY_SPIRIT_COUNT = "spirit_count";
    private static final String KEY_SPIRIT_RATING = "spirit_rating";
    private static final String KEY_COCKTAIL_COUNT = "cocktail_count";
    private static final String KEY_COCKTAIL_RATING = "cocktail_rating";
    private static final String KEY_HOURS = "hours";
    private static final String KEY_WEBSITE = "website";

    @Override
    public Venue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Venue venue = new Venue();
        JsonObject jsonObject = json.getAsJsonObject();

        // If the object contains other objects, it will say as such. Dig down a level
        JsonObject objectToParse;
        // Same unwrap rule as the user reader: the "objects" value must be a JSON object, or
        // getAsJsonObject fails.
        if (jsonObject.has("objects")) {
            objectToParse = jsonObject.getAsJsonObject("objects");
        } else {
            objectToParse = jsonObject;
        }

        venue.setVenueId(getString(objectToParse, KEY_ID));
        venue.setName(getString(objectToParse, KEY_NAME));
        venue.setVenueDescription(getString(objectToParse, KEY_DESCRIPTION));
        venue.setShortDescription(getString(objectToParse, KEY_SHORT_DESCRIPTION));
        venue.setAddress(getString(objectToParse, KEY_ADDRESS));
        venue.setCity(getString(objectToParse, KEY_CITY));
        venue.setPhoneNumber(getString(objectToParse, KEY_PHONE_NUMBER));
        venue.setState(getString(objectToParse, KEY_STATE));
        // Both coordinates pass -1.0 as getDouble's extra argument, while the drink counts below
        // pass 0 to getInt.
        venue.setLongitude(getDouble(objectToParse, KEY_LONGITUDE, -1.0));
        venue.setLatitude(getDouble(objectToParse, KEY_LATITUDE, -1.0));
        venue.setBackgroundImages(getImages(objectToParse, KEY_BACKGROUND_IMAGES, context));
        // Each drink category is stored as a count read by getInt and a rating read by getString.
        // The rating therefore stays as the server's text and is not parsed to a number here.
        venue.setBeerCount(getInt(objectToParse, KEY_BEER_COUNT, 0));
        venue.setBeerRating(getString(objectToParse, KEY_BEER_RATING));
        venue.setWineCount(getInt(objectToParse, KEY_WINE_COUNT, 0));
        venue.setWineRating(getString(objectToParse, KEY_WINE_RATING));
        venue.setSpiritCount(getInt(objectToParse, KEY_SPIRIT_COUNT, 0));
        venue.setSpiritRating(getString(objectToParse, KEY_SPIRIT_RATING));
        venue.setCocktailCount(getInt(objectToParse, KEY_COCKTAIL_COUNT, 0));
        venue.setCocktailRating(getString(objectToParse, KEY_COCKTAIL_RATING));
        // Opening hours and background images are nested values, so their readers receive the Gson
        // context along with the key.
        venue.setHours(getHours(objectToParse, KEY_HOURS, context));
        venue.setWebsiteUrl(getString(objectToParse, KEY_WEBSITE));

        return venue;
    }
}
