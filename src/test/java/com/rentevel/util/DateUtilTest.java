/*
 * Checks DateUtil.getRelativeTimeSpan for dates measured back from now: whole minutes, then hours,
 * then the date itself. It also checks DateUtil.format on a calendar fixed to a +02:00 zone, whose
 * offset the output must show.
 */
package com.rentevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    private static final long MINUTE = 60 * 1000;

    private static String ago(long millis) {
        return DateUtil.getRelativeTimeSpan(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void relativeTimeCountsMinutesAndHoursThenShowsTheDate() {
        // 20 s counts as 0 minutes and 5 min 10 s as 5, so partial minutes are dropped; 3 h 1 min
        // shows as 3 hours.
        assertEquals("0 minutes ago", ago(20 * 1000));
        assertEquals("5 minutes ago", ago(5 * MINUTE + 10 * 1000));
        assertEquals("3 hours ago", ago(3 * 60 * MINUTE + MINUTE));

        // A week or more back: the date itself (with the year when it is another year).
        Date old = new Date(System.currentTimeMillis() - 10 * 24 * 60 * MINUTE);
        String monthDay = new SimpleDateFormat("MMM d", Locale.US).format(old);
        // Compared by prefix because a year may follow the month and day.
        assertTrue(DateUtil.getRelativeTimeSpan(old), DateUtil.getRelativeTimeSpan(old).startsWith(monthDay));

        // Log text: the calendar's own time zone.
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+02:00"));
        // set leaves the milliseconds from construction in place; the expected text shows none.
        calendar.set(2014, Calendar.MARCH, 2, 18, 15, 0);
        assertEquals("2014-03-02 18:15:00 +0200", DateUtil.format(calendar));
    }
}
