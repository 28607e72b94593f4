/*
 * Turns an error response body into an ApiError holding the message text and status code, both
 * read from an object nested under the "error" key. Any other shape yields null rather than an
 * exception, so callers must check the result for null.
 */
package com.rentevel.api.deserializer;

import com.rentevel.api.model.ApiError;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ApiErrorDeserializer extends BaseDeserializer implements JsonDeserializer<ApiError> {

    private static final String KEY_STATUS_CODE = "status_code";
    private static final String KEY_ERROR = "error";
    private static final String KEY_ERROR_TEXT = "error_text";

    @Override
    public ApiError deserialize(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {

        if (json.isJsonObject()) {
            JsonObject errorJsonObject = json.getAsJsonObject();
            if (errorJsonObject.has(KEY_ERROR)) {
                // The outer object is replaced by the nested one, so both fields are read from
                // inside "error" and not from the top level. A non-object value under "error"
                // fails the JsonObject cast.
                errorJsonObject = errorJsonObject.getAsJsonObject(KEY_ERROR);

                String errorText = getString(errorJsonObject, KEY_ERROR_TEXT);
                int statusCode = getInt(errorJsonObject, KEY_STATUS_CODE);

                return new ApiError(errorText, statusCode);
            }
        }

        // Reached for a non-object body or for an object without "error"; Gson hands this null
        // back as the parsed result.
        return null;
    }

}
