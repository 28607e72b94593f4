/*
 * Static getters and setters over one SharedPreferences file: each pairs a key with a type and a
 * default. Every setter commits with apply, so the new value is readable at once while the disk
 * write happens in the background. A location is split across several keys, and the signed-in user
 * is kept as Gson JSON that only this package can write.
 */
package com.rentevel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.google.gson.Gson;
import com.rentevel.api.model.User;

/**
 * Values kept on the device between runs, in one private preferences file.
 */
public final class PrefUtil {

    /**
     * Renaming the file or any key below makes values stored earlier unreachable.
     */
    private static final String PREFS_NAME = "elixr";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_SAVE_ORIGINAL_PHOTOS = "save_original_photos";
    private static final String KEY_RATING_REMINDERS = "rating_reminders";
    private static final String KEY_CAMERA_GRID = "camera_grid";
    private static final String KEY_LOCATION_PROVIDER = "location_provider";
    private static final String KEY_LOCATION_LATITUDE = "location_latitude";
    private static final String KEY_LOCATION_LONGITUDE = "location_longitude";
    private static final String KEY_LOCATION_ACCURACY = "location_accuracy";
    private static final String KEY_LOCATION_TIME = "location_time";
    private static final String KEY_USER = "user";

    private PrefUtil() {}

    private static SharedPreferences getPrefs(Context context) {
        // Android returns the same SharedPreferences object for a name within a process, so a
        // value written through one call is seen by the next.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getAccessToken(Context context) {
        // Null when no token was stored or setAccessToken(null) cleared it.
        return getPrefs(context).getString(KEY_ACCESS_TOKEN, null);
    }

    public static void setAccessToken(Context context, String accessToken) {
        // Passing null removes the key, so getAccessToken returns null again.
        getPrefs(context).edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    public static String getRegistrationId(Context context) {
        return getPrefs(context).getString(KEY_REGISTRATION_ID, null);
    }

    public static void setRegistrationId(Context context, String registrationId) {
        getPrefs(context).edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
    }

    /**
     * Integer.MIN_VALUE when no version was stored.
     */
    public static int getAppVersion(Context context) {
        // Below any real version code, so "nothing stored" compares as an older version.
        return getPrefs(context).getInt(KEY_APP_VERSION, Integer.MIN_VALUE);
    }

    public static void setAppVersion(Context context, int appVersion) {
        getPrefs(context).edit().putInt(KEY_APP_VERSION, appVersion).apply();
    }

    public static boolean getSaveOriginalPhotos(Context context) {
        return getPrefs(context).getBoolean(KEY_SAVE_ORIGINAL_PHOTOS, false);
    }

    public static void setSaveOriginalPhotos(Context context, boolean saveOriginalPhotos) {
        getPrefs(context).edit().putBoolean(KEY_SAVE_ORIGINAL_PHOTOS, saveOriginalPhotos).apply();
    }

    public static boolean getRatingReminders(Context context) {
        // Defaults to true, unlike the other switches, so reminders are on until turned off.
        return getPrefs(context).getBoolean(KEY_RATING_REMINDERS, true);
    }

    public static void setRatingReminders(Context context, boolean ratingReminders) {
        getPrefs(context).edit().putBoolean(KEY_RATING_REMINDERS, ratingReminders).apply();
    }

    public static boolean getCameraGrid(Context context) {
        return getPrefs(context).getBoolean(KEY_CAMERA_GRID, false);
    }

    public static void setCameraGrid(Context context, boolean cameraGrid) {
        getPrefs(context).edit().putBoolean(KEY_CAMERA_GRID, cameraGrid).apply();
    }

    /**
     * Null when no location was stored. Provider, position, accuracy and time are kept.
     */
    public static Location getLocation(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // The time key alone marks a stored location, since setLocation always writes it.
        if (!prefs.contains(KEY_LOCATION_TIME)) {
            return null;
        }
        Location location = new Location(prefs.getString(KEY_LOCATION_PROVIDER, null));
        // Doubles are kept as their raw long bits because SharedPreferences has no double type;
        // longBitsToDouble gives back exactly the stored value, where a float would lose
        // precision.
        location.setLatitude(Double.longBitsToDouble(prefs.getLong(KEY_LOCATION_LATITUDE, 0)));
        location.setLongitude(Double.longBitsToDouble(prefs.getLong(KEY_LOCATION_LONGITUDE, 0)));
        // Without this key, the returned Location has no accuracy, matching a fix that had none.
        if (prefs.contains(KEY_LOCATION_ACCURACY)) {
            location.setAccuracy(prefs.getFloat(KEY_LOCATION_ACCURACY, 0));
        }
        location.setTime(prefs.getLong(KEY_LOCATION_TIME, 0));
        return location;
    }

    public static void setLocation(Context context, Location location) {
        SharedPreferences.Editor editor = getPrefs(context).edit()
                .putString(KEY_LOCATION_PROVIDER, location.getProvider())
                .putLong(KEY_LOCATION_LATITUDE, Double.doubleToRawLongBits(location.getLatitude()))
                .putLong(KEY_LOCATION_LONGITUDE, Double.doubleToRawLongBits(location.getLongitude()))
                .putLong(KEY_LOCATION_TIME, location.getTime());
        if (location.hasAccuracy()) {
            editor.putFloat(KEY_LOCATION_ACCURACY, location.getAccuracy());
        } else {
            // Removing the key stops an earlier fix's accuracy from being read back with this one.
            editor.remove(KEY_LOCATION_ACCURACY);
        }
        // One apply for all keys, so the parts of a location are written together.
        editor.apply();
    }

    /**
     * The signed-in user as last stored by UserManager, or null.
     */
    public static User getUser(Context context) {
        String json = getPrefs(context).getString(KEY_USER, null);
        // A new Gson on each call; JSON fields that User doesn't have are skipped, and User fields
        // missing from the JSON keep their defaults.
        return (json != null) ? new Gson().fromJson(json, User.class) : null;
    }

    /**
     * Package-private, so only this package (UserManager) writes the user; null removes the key.
     */
    static void setUser(Context context, User user) {
        getPrefs(context).edit().putString(KEY_USER, (user != null) ? new Gson().toJson(user) : null).apply();
    }
}
