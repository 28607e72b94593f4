/*
 * Converts a JSON number of seconds since the Unix epoch into a java.util.Date by scaling it to
 * milliseconds.
 */
package com.rentevel.api.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT,
                            JsonDeserializationContext context) throws JsonParseException {

        long dateTime = json.getAsLong();
        // Date counts milliseconds, so 1500000000 seconds becomes 1500000000000 ms. A non-numeric
        // element throws in getAsLong before this point.
        dateTime *= 1000L;

        Date date = new Date();
        date.setTime(dateTime);

        return date;
    }

}
