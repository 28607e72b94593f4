/*
 * Maps a JSON object of image URLs onto an Images holder with full, small, standard and thumbnail
 * URLs. Unlike the entity deserializers here, it does not unwrap an "objects" envelope, so it
 * expects the bare URL object.
 */
package com.rentevel.api.deserializer;

import com.rentevel.api.model.Images;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ImagesDeserializer extends BaseDeserializer implements JsonDeserializer<Images> {

    private static final String KEY_FULL_RESOLUTION_URL = "full_resolution_url";
    private static final String KEY_SMALL_RESOLUTION_URL = "small_resolution_url";
    private static final String KEY_STANDARD_RESOLUTION_URL = "standard_resolution_url";
    /**
     * The thumbnail key is "thumbnail_url", not "thumbnail_resolution_url", so it does not follow
     * the naming of the other three keys.
     */
    private static final String KEY_THUMBNAIL_RESOLUTION_URL = "thumbnail_url";

    @Override
    public Images deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) throws JsonParseException {

        Images images = new Images();

        // Throws IllegalStateException when the element is not an object, for example a JSON array
        // of image entries.
        JsonObject imagesJson = json.getAsJsonObject();

        images.setFullUrl(getString(imagesJson, KEY_FULL_RESOLUTION_URL));
        images.setSmallUrl(getString(imagesJson, KEY_SMALL_RESOLUTION_URL));
        images.setStandardUrl(getString(imagesJson, KEY_STANDARD_RESOLUTION_URL));
        images.setThumbnailUrl(getString(imagesJson, KEY_THUMBNAIL_RESOLUTION_URL));

        return images;
    }

}
