/*
 * Formats dates for file names and measures elapsed time, treating a missing date as infinitely
 * old so any age check against it passes.
 */
package com.dratedor.support.android;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and elapsed-time helpers.
 */

public final class DateFormatter {

    /**
     * Formats a date for preference values and file names (no ':' or '/'),
     * for example "2024-03-05 14.07.09".
     *
     * @param date the date
     * @return the formatted date
     */
    public static String format(Date date) {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(date);
    }

    /**
     * Gets the milliseconds since a date. A null date counts as long ago.
     *
     * @param date the date, or null
     * @return milliseconds elapsed, or Long.MAX_VALUE for a null date
     */
    public static long elapsedSince(Date date) {
        return date == null ? Long.MAX_VALUE : System.currentTimeMillis() - date.getTime();
    }

    /**
     * Gets the whole seconds since a date. A null date counts as long ago.
     *
     * @param date the date, or null
     * @return seconds elapsed
     */
    public static long secondsSince(Date date) {
        // Integer division truncates: 2999 ms elapsed gives 2, and a null date gives
        // Long.MAX_VALUE / 1000.
        return elapsedSince(date) / 1000;
    }
}
