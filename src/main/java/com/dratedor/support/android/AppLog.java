package com.dratedor.support.android;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/***
 * Application logging methods and support.
 */

public final class AppLog {

    /**
     * The log keeps the newest 300 entries. Adding a 301st drops the oldest.
     */
    private static final int MAX_NUMBER_OF_LINES = 300;

    // This is where we store all the log entries as they appear.
    static final ArrayList<String> logList = new ArrayList<>(MAX_NUMBER_OF_LINES);

    private static boolean debugEnabled;

    private static String tag = "?";

    /**
     * Set on each getLog call; null until the first one.
     */
    public static String capturedAt;

    /**
     * Sets the log tag used for Android logging.
     * Android logging is enabled only when running in Firebase Test Lab.
     *
     * @param logTag Tag for Android logging
     */
    public static void setTag(String logTag) {
        tag = logTag;
        AppContext.reloadSettings();
        // Logcat output stays off until this runs, and then is on only when isTestLab returns
        // true.
        debugEnabled = TestLabDetector.isTestLab();
    }

    /**
     * Writes an info entry to the log
     * @param source The source package
     * @param message The message
     */
    public static void logInfo(String source, String message) {
        // An empty source drops the prefix and adds a trailing space. A null source throws
        // NullPointerException.
        String fullMessage = source.equals("") ? message+" " : source + ": " + message;
        appendEntry(" ", fullMessage);
        if (debugEnabled)
            Log.d(tag, fullMessage);
    }

    /**
     * Writes a warning to the log
     * @param source The source
     * @param message The message
     */
    public static void logWarning(String source, String message) {
        String fullMessage = source + ": Warning! " + message;
        appendEntry("W", fullMessage);
        if (debugEnabled)
            Log.w(tag, fullMessage);
        // Log warnings to crash logging
        Throwable warning = new Throwable("LogicalWarning");
        CrashLogger.log(source + "/" + message, warning);
    }

    /**
     * Writes an error to the log
     * @param source The source
     * @param message The message
     */
    public static void logFailure(String source, String message) {
        logError(source, message);
        // Log the points at which failures are detected
        Throwable error = new Throwable("LogicalError");
        CrashLogger.log(source + "/" + message, error);
    }

    /**
     * Writes an exception to the log
     * @param source The source
     * @param message The message
     * @param throwable The exception
     */
    public static void logException(String source, String message, Throwable throwable) {
        logError(source, "Exception! " + message);
        // The whole stack trace is stored as one entry. It counts once toward the 300 limit
        // however many lines it has.
        logError(source, Log.getStackTraceString(throwable));
        // Log exceptions to crash logging
        CrashLogger.log(source + "/" + message, throwable);
    }

    /**
     * Gets the current log tag
     * @return The current log tag
     */
    public static String getTag() {
        return tag;
    }

    /**
     * Gets the aggregate log
     * @return The aggregate log
     */
    public static String getLog() {
        // Logged before the copy, so this line appears in the returned text.
        AppLog.logInfo("AcmeLog", "Retrieving log, size=" + logList.size());
        capturedAt = DateFormatter.format(new Date());
        StringBuilder builder = new StringBuilder();
        String header = "Log captured " + capturedAt;
        builder.append(header + "\n");
        builder.append("\n");
        for ( String entry : logList) {
            builder.append(entry);
            builder.append("\n");
        }
        return builder.toString();
    }

    private static void logError(String source, String message) {
        message = source + ": ERROR! " + message;
        appendEntry("E", message);
        if (debugEnabled)
            Log.e(tag, message);
    }

    private static void appendEntry(String severity, String message) {
        // Manage the list size as needed.
        if (logList.size() >= MAX_NUMBER_OF_LINES) {
            logList.remove(0);
        }
        // SS pads milliseconds to at least two digits without truncating: 7 ms prints 07, 123 ms
        // prints 123.
        String timestamp = new SimpleDateFormat("HH:mm:ss.SS", java.util.Locale.US).format(new java.util.Date());
        // For example "14:05:09.123 W AcmeGps: Warning! text".
        String entry = String.format("%s %s %s", timestamp, severity, message);
        logList.add(entry);
    }
}
