/*
 * Returns a new ServiceUser for any input, without setting any of its fields from the JSON.
 */
package com.rentevel.api.deserializer;

import com.rentevel.api.model.ServiceUser;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ServiceUserDeserializer implements JsonDeserializer<ServiceUser> {

    @Override
    public ServiceUser deserialize(JsonElement json, Type typeOfT,
                                   JsonDeserializationContext context) throws JsonParseException {

        ServiceUser serviceUser = new ServiceUser();

        if (json.isJsonObject()) {
            // If "objects" holds a non-object value, the JsonObject cast throws here. A missing
            // key passes and still yields the empty user.
            json.getAsJsonObject().getAsJsonObject("objects");
        }

        return serviceUser;
    }

}
