package com.rentevel.api.deserializer;

import com.rentevel.api.model.Beverage;
import com.rentevel.api.model.BeverageSubtype;
import com.rentevel.api.model.BeverageType;
import com.rentevel.api.model.Bottler;
import com.rentevel.api.model.BottlerType;
import com.rentevel.api.model.CheckIn;
import com.rentevel.api.model.Comment;
import com.rentevel.api.model.Gender;
import com.rentevel.api.model.Hours;
import com.rentevel.api.model.Images;
import com.rentevel.api.model.Relationship;
import com.rentevel.api.model.RelationshipType;
import com.rentevel.api.model.Style;
import com.rentevel.api.model.User;
import com.rentevel.api.model.Venue;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * Read helpers for the deserializers. A missing key or a JSON null gives null, or the fallback for
 * numbers and booleans. Nested objects go through the context, so their registered deserializers
 * apply.
 */
public abstract class BaseDeserializer {

    private static JsonElement get(JsonObject jsonObject, String key) {
        JsonElement element = jsonObject.get(key);
        return (element == null || element.isJsonNull()) ? null : element;
    }

    private static <T> T get(JsonObject jsonObject, String key, Type type, JsonDeserializationContext context) {
        JsonElement element = get(jsonObject, key);
        return (element != null) ? context.<T>deserialize(element, type) : null;
    }

    /**
     * Matches the constant's name, ignoring case: "brewery" gives BREWERY. Unknown or missing
     * values give null.
     */
    private static <E extends Enum<E>> E getEnum(JsonObject jsonObject, String key, Class<E> type) {
        String value = getString(jsonObject, key);
        if (value != null) {
            for (E constant : type.getEnumConstants()) {
                if (constant.name().equalsIgnoreCase(value)) {
                    return constant;
                }
            }
        }
        return null;
    }

    protected static String getString(JsonObject jsonObject, String key) {
        JsonElement element = get(jsonObject, key);
        return (element != null) ? element.getAsString() : null;
    }

    protected static int getInt(JsonObject jsonObject, String key) {
        return getInt(jsonObject, key, 0);
    }

    protected static int getInt(JsonObject jsonObject, String key, int fallback) {
        JsonElement element = get(jsonObject, key);
        return (element != null) ? element.getAsInt() : fallback;
    }

    protected static double getDouble(JsonObject jsonObject, String key) {
        return getDouble(jsonObject, key, 0);
    }

    protected static double getDouble(JsonObject jsonObject, String key, double fallback) {
        JsonElement element = get(jsonObject, key);
        return (element != null) ? element.getAsDouble() : fallback;
    }

    protected static boolean getBooleanFromString(JsonObject jsonObject, String key) {
        return getBooleanFromString(jsonObject, key, false);
    }

    /**
     * "true" in any case, quoted or not, is true; any other value is false.
     */
    protected static boolean getBooleanFromString(JsonObject jsonObject, String key, boolean fallback) {
        String value = getString(jsonObject, key);
        return (value != null) ? Boolean.parseBoolean(value) : fallback;
    }

    protected static Date getDate(JsonObject jsonObject, String key, JsonDeserializationContext context) {
        return get(jsonObject, key, Date.class, context);
    }

    protected static Images getImages(JsonObject jsonObject, String key, JsonDeserializationContext context) {
        return get(jsonObject, key, Images.class, context);
    }

    protected static User getUser(JsonObject jsonObject, String key, JsonDeserializationContext context) {
        return get(jsonObject, key, User.class, context);
    }

    protected static CheckIn getCheckIn(JsonObject jsonObject, String key, JsonDeserializationContext context) {
        return get(jsonObject, key, CheckIn.class, context);
    }

    protected static Comment getComment(JsonObject jsonObject, String key, JsonDeserializationContext context) {
        return get(jsonObject, key, Comment.class, context);
    }

    protected static List<Comment> getComments(JsonObject jsonObject, String key, JsonDeserializationContext context) {
        return get(jsonObject, key, new TypeToken<List<Comment>>() {}.getType(), context);
    }

    protected static Beverage getBeverage(JsonObject jsonObject, String key, JsonDeserializationContext context) {
        return get(jsonObject, key, Beverage.class, context);
    }

    protected static Bottler getBottler(JsonObject jsonObject, String key, JsonDeserializationContext context) {
        return get(jsonObject, key, Bottler.class, context);
    }

    protected static Style getStyle(JsonObject jsonObject, String key, JsonDeserializationContext context) {
        return get(jsonObject, key, Style.class, context);
    }

    protected static Venue getVenue(JsonObject jsonObject, String key, JsonDeserializationContext context) {
        return get(jsonObject, key, Venue.class, context);
    }

    protected static Relationship getRelationship(JsonObject jsonObject, String key, JsonDeserializationContext context) {
        return get(jsonObject, key, Relationship.class, context);
    }

    protected static List<Hours> getHours(JsonObject jsonObject, String key, JsonDeserializationContext context) {
        return get(jsonObject, key, new TypeToken<List<Hours>>() {}.getType(), context);
    }

    protected static RelationshipType getRelationshipType(JsonObject jsonObject, String key) {
        return getEnum(jsonObject, key, RelationshipType.class);
    }

    protected static Gender getGender(JsonObject jsonObject, String key) {
        return getEnum(jsonObject, key, Gender.class);
    }

    protected static BottlerType getBottlerType(JsonObject jsonObject, String key) {
        return getEnum(jsonObject, key, BottlerType.class);
    }

    protected static BeverageType getBeverageType(JsonObject jsonObject, String key) {
        return getEnum(jsonObject, key, BeverageType.class);
    }

    protected static BeverageSubtype getBeverageSubtype(JsonObject jsonObject, String key) {
        return getEnum(jsonObject, key, BeverageSubtype.class);
    }
}
