/*
 * Turns a JSON user payload into a User for Gson. deserialize first picks the object to read,
 * unwrapping an "objects" member when there is one. It then fills each User property from one JSON
 * key through the typed readers inherited from BaseDeserializer. The key constants are the only
 * place the JSON names appear, so a renamed server field means changing one constant. Nested
 * values such as the birth date, images and relationship get the Gson context along with their
 * key.
 */
package com.rentevel.api.deserializer;

import com.rentevel.api.model.User;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class UserDeserializer extends BaseDeserializer implements JsonDeserializer<User> {
    /**
     * JSON key names read by deserialize. Some constant names differ from their keys:
     * KEY_ALLOW_NOTIFY reads "should_notify", KEY_TWITTER_NAME reads "twitter_username" and
     * KEY_TUMBLR_NAME reads "tumblr_blog_name".
     */
    private static final String KEY_ID = "id";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_NAME = "name";
    private static final String KEY_BIO = "bio";
    private static final String KEY_URL = "url";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_IS_SUPERUSER = "is_superuser";
    private static final String KEY_IS_TRUSTED = "is_trusted";
    private static final String KEY_SHOW_ADS = "show_ads";
    private static final String KEY_CHECKIN_COUNT = "checkin_count";
    private static final String KEY_FAVORITES_COUNT = "favorites_count";
    private static final String KEY_FOLLOWERS_COUNT = "followers_count";
    private static final String KEY_FOLLOWING_COUNT = "following_count";
    private static final String KEY_TODO_COUNT = "todo_count";
    private static final String KEY_NOTIFICATION_COUNT = "notification_count";
    private static final String KEY_ALLOW_NOTIFY = "should_notify";
    private static final String KEY_NOTIFICATION_OPTIONS = "notification_options";
    private static final String KEY_FACEBOOK_ID = "facebook_id";
    private static final String KEY_FACEBOOK_USERNAME = "facebook_username";
    private static final String KEY_FACEBOOK_TOKEN = "facebook_token";
    private static final String KEY_FOURSQUARE_TOKEN = "foursquare_token";
    private static final String KEY_FOURSQUARE_USERNAME = "foursquare_username";
    private static final String KEY_TWITTER_TOKEN = "twitter_token";
    private static final String KEY_TWITTER_SECRET = "twitter_secret";
    private static final String KEY_TWITTER_NAME = "twitter_username";
    private static final String KEY_TUMBLR_NAME = "tumblr_blog_name";
    private static final String KEY_TUMBLR_SECRET = "tumblr_secret";
    private static final String KEY_TUMBLR_TOKEN = "tumblr_token";
    private static final String KEY_TUMBLR_URL = "tumblr_blog_url";
    private static final String KEY_AVATAR_IMAGES = "avatar_images";
    private static final String KEY_BACKGROUND_IMAGES = "background_images";
    private static final String KEY_RELATIONSHIP = "relationship";

    /**
     * Gson calls this for each User in a response. typeOfT is not consulted, and a new User is
     * built on every call, so no result is shared between parses.
     */
    @Override
    public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        User user = new User();
        // Gson's getAsJsonObject is a cast, so an array or primitive payload throws here before
        // any field is read.
        JsonObject jsonObject = json.getAsJsonObject();

        // If the object contains other objects, it will say as such. Dig down a level
        JsonObject objectToParse;
        // The wrapper is detected only by the presence of the key, and its value must itself be a
        // JSON object. Example: {"objects":{"id":"7"}} is read from the inner object and gives id
        // "7". {"id":"7"} is read as it stands.
        if (jsonObject.has("objects")) {
            objectToParse = jsonObject.getAsJsonObject("objects");
        } else {
            objectToParse = jsonObject;
        }

        // Each setter takes whatever the matching base helper returns for its key. The order of
        // these calls does not matter, since each one reads a different key from the same object.
        user.setUserId(getString(objectToParse, KEY_ID));
        user.setUsername(getString(objectToParse, KEY_USERNAME));
        user.setAccessToken(getString(objectToParse, KEY_ACCESS_TOKEN));
        user.setBirthDate(getDate(objectToParse, KEY_BIRTHDAY, context));
        user.setName(getString(objectToParse, KEY_NAME));
        user.setBio(getString(objectToParse, KEY_BIO));
        user.setUrl(getString(objectToParse, KEY_URL));
        user.setLocation(getString(objectToParse, KEY_LOCATION));
        user.setEmail(getString(objectToParse, KEY_EMAIL));
        user.setGender(getGender(objectToParse, KEY_GENDER));
        user.setSuperUser(getBooleanFromString(objectToParse, KEY_IS_SUPERUSER));
        user.setTrusted(getBooleanFromString(objectToParse, KEY_IS_TRUSTED));
        user.setShowAds(getBooleanFromString(objectToParse, KEY_SHOW_ADS));
        user.setCheckInCount(getInt(objectToParse, KEY_CHECKIN_COUNT));
        user.setFavoriteCount(getInt(objectToParse, KEY_FAVORITES_COUNT));
        user.setFollowersCount(getInt(objectToParse, KEY_FOLLOWERS_COUNT));
        user.setFollowingCount(getInt(objectToParse, KEY_FOLLOWING_COUNT));
        user.setTodoCount(getInt(objectToParse, KEY_TODO_COUNT));
        user.setNotificationCount(getInt(objectToParse, KEY_NOTIFICATION_COUNT));
        // notification_options is read as a single int, not as an object or list.
        user.setNotificationOption(getInt(objectToParse, KEY_NOTIFICATION_OPTIONS));
        // Only should_notify passes an explicit false to getBooleanFromString. The other three
        // flags use the two-argument form.
        user.setNotify(getBooleanFromString(objectToParse, KEY_ALLOW_NOTIFY, false));
        user.setFacebookId(getString(objectToParse, KEY_FACEBOOK_ID));
        user.setFacebookUsername(getString(objectToParse, KEY_FACEBOOK_USERNAME));
        user.setFacebookToken(getString(objectToParse, KEY_FACEBOOK_TOKEN));
        user.setFoursquareToken(getString(objectToParse, KEY_FOURSQUARE_TOKEN));
        user.setFoursquareUsername(getString(objectToParse, KEY_FOURSQUARE_USERNAME));
        user.setTumblrBlogName(getString(objectToParse, KEY_TUMBLR_NAME));
        user.setTumblrSecret(getString(objectToParse, KEY_TUMBLR_SECRET));
        user.setTumblrToken(getString(objectToParse, KEY_TUMBLR_TOKEN));
        user.setTumblrBlogUrl(getString(objectToParse, KEY_TUMBLR_URL));
        user.setTwitterToken(getString(objectToParse, KEY_TWITTER_TOKEN));
        user.setTwitterUsername(getString(objectToParse, KEY_TWITTER_NAME));
        user.setTwitterSecret(getString(objectToParse, KEY_TWITTER_SECRET));
        // Images and the relationship are nested structures, so, like the birth date, their
        // readers also receive the Gson context.
        user.setAvatarImages(getImages(objectToParse, KEY_AVATAR_IMAGES, context));
        user.setBackgroundImages(getImages(objectToParse, KEY_BACKGROUND_IMAGES, context));
        user.setRelationship(getRelationship(objectToParse, KEY_RELATIONSHIP, context));

        return user;
    }
}
