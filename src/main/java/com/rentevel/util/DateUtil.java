/*
 * Static text helpers for dates: a relative "how long ago" phrase from Android's DateUtils, and a
 * fixed-pattern timestamp for logs. Neither keeps state.
 */
package com.rentevel.util;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * How long ago the date was, to the minute, e.g. "5 minutes ago", "3 hours ago" or
     * "Yesterday". Dates a week or more back show as the date itself.
     */
    public static String getRelativeTimeSpan(Date date) {
        // Measures against the device clock at the moment of the call, in whole minutes.
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * The calendar's date and time in its own time zone, for logs.
     */
    public static String format(Calendar calendar) {
        // A new SimpleDateFormat on each call because the class isn't thread-safe. Locale.US keeps
        // ASCII digits whatever the device locale, and Z appends the numeric offset, such as
        // +0100.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
        dateFormat.setTimeZone(calendar.getTimeZone());
        return dateFormat.format(calendar.getTime());
    }
}
