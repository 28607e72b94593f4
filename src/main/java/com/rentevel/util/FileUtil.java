/*
 * Builds File paths for JPEGs under the app's external pictures directory: one fixed scratch file,
 * and new time-stamped names with an optional suffix. Only paths are produced; nothing is created
 * or written here.
 */
package com.rentevel.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Image files in the app's own pictures folder on external storage, where other activities (the
 * crop screen, Instagram) can read them by file Uri.
 */
public final class FileUtil {

    private static final String TEMPORARY_FILE_NAME = "temp.jpg";

    private FileUtil() {
    }

    /**
     * Always the same file, overwritten by each use.
     */
    public static File getTemporaryFile(Context context) {
        // Every caller shares this one path, so it holds only the most recently written image.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), TEMPORARY_FILE_NAME);
    }

    public static File getOutputMediaFile(Context context) {
        // The empty suffix gives plain names such as IMG_<stamp>.jpg.
        return getOutputMediaFile(context, "");
    }

    /**
     * A new file named after the current time, down to the millisecond, with the suffix before
     * the extension: e.g. IMG_20140302_181500_123_filtered.jpg.
     */
    public static File getOutputMediaFile(Context context, String suffix) {
        // Two calls with the same suffix in the same millisecond produce the same name. Locale.US
        // keeps the digits ASCII.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + timeStamp + suffix + ".jpg");
    }
}
