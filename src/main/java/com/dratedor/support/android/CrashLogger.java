/*
 * Forwards diagnostics to Crashlytics and custom analytics events to Answers. Every event goes
 * through logCustom, which first writes an info line locally and then sends an event with exactly
 * one attribute. The names and keys chosen by the public methods therefore decide how events
 * group. Exceptions are sent as a breadcrumb message followed by the throwable.
 */
package com.dratedor.support.android;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

/**
 * Sends log entries, exceptions and events to crash logging and analytics.
 * Calls no AppLog warning/failure/exception method, since those call back here.
 */

public final class CrashLogger {

    /**
     * Logs a message and its throwable to crash logging
     *
     * @param message the message
     * @param throwable the throwable
     */
    public static void log(String message, Throwable throwable) {
        // The message is recorded before the exception, so it is already in the log when the
        // exception is reported.
        Crashlytics.log(message);
        Crashlytics.logException(throwable);
    }

    /**
     * Logs an exception to crash logging
     *
     * @param source the source
     * @param throwable the exception
     */
    public static void logException(String source, Throwable throwable) {
        // The source becomes the breadcrumb message; no other text is added.
        log(source, throwable);
    }

    /**
     * Logs an analytics event
     *
     * @param name the event name
     * @param type the event type, or null
     */
    public static void logEvent(String name, String type) {
        logCustom(name, "Type", type);
    }

    /**
     * Logs an analytics event with an id
     *
     * @param name the event name
     * @param id the id
     */
    public static void logEventId(String name, String id) {
        logCustom(name, "Id", id);
    }

    /**
     * Logs a menu or dialog selection by its string resource name
     *
     * @param stringResId the selected item's title string resource
     */
    public static void logSelection(int stringResId) {
        // Records the resource's entry name rather than its localized text, so a string named
        // about_title is logged as about_title in any language; an unknown id throws
        // Resources.NotFoundException.
        logCustom("Selection", "Item", AppContext.getContext().getResources().getResourceEntryName(stringResId));
    }

    /**
     * Logs a received item
     *
     * @param source the source
     * @param id the received id
     */
    public static void logReceived(String source, String id) {
        // The event name is the source with a suffix; for example, source Gps gives GpsReceived.
        logCustom(source + "Received", "Id", id);
    }

    /**
     * Logs a sent item
     *
     * @param source the source
     * @param id the sent id
     */
    public static void logSent(String source, String id) {
        logCustom(source + "Sent", "Id", id);
    }

    private static void logCustom(String name, String key, String value) {
        AppLog.logInfo("AcmeAnalytics", "LogEvent " + name + ", " + key + "=" + value);
        Answers.getInstance().logCustom(new CustomEvent(name).putCustomAttribute(key, value));
    }
}
