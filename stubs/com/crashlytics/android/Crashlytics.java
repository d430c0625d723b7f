// Stand-in for Crashlytics crash reporting: writes what it is given to the Android log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics
{
    private static final String TAG = "Crashlytics";

    public static void setString(String key, String value) { Log.i(TAG, key + "=" + value); }

    /**
     * Also reaches logcat, which Crashlytics.log(String) alone does not.
     */
    public static void log(String message) { Log.i(TAG, message); }

    public static void logException(Throwable throwable) { Log.e(TAG, "logException", throwable); }
}
