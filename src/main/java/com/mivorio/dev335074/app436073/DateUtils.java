/*
 * Converts between Date and the stored text form, always in UTC with US digits, and phrases a date
 * relative to another for display.
 */
package com.mivorio.dev335074.app436073;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates are stored as sortable UTC text, such as "2026-12-15 20:46:00".
 */
final class DateUtils {

    private DateUtils() {
    }

    /**
     * A new format per call, because SimpleDateFormat keeps parsing state and is not safe to share
     * between threads.
     */
    private static SimpleDateFormat storedFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // UTC keeps stored text independent of the device's zone, so string order matches time
        // order.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    static String format(Date date) {
        return storedFormat().format(date);
    }

    static String now() {
        return format(new Date());
    }

    /**
     * Reads a stored date; null where the text doesn't parse.
     */
    static Date parse(String text) {
        try {
            return storedFormat().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The time from date to now in words, such as "5 minutes ago".
     */
    static String formatRelative(Date date, Date now) {
        // Minutes are the smallest unit shown, so anything less than a minute apart reads as zero
        // minutes; a date after now reads as a future span such as "in 5 minutes".
        return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
