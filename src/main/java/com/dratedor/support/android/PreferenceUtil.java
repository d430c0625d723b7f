package com.dratedor.support.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the default shared preferences.
 */

public final class PreferenceUtil {

    /**
     * Gets an integer value from app preferences.
     *
     * @param key Preference key to retrieve
     * @return Value if present - otherwise returns 0
     */
    public static int getInt(String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        // A missing key and a stored 0 both return 0. A key stored with another type throws
        // ClassCastException.
        int result = preferences.getInt(key, 0);
        AppLog.logInfo("AcmePref", key + "==" + result);
        return result;
    }

    /**
     * Sets an integer value in app preferences.
     *
     * @param key the target key
     * @param value the value
     * @return true for success, else false
     */
    public static boolean setInt(String key, int value) {
        AppLog.logInfo("AcmePref", "SetInt() requested for " + key + ", value=" + value);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit();
        editor.putInt(key, value);
        // commit blocks until the write finishes and reports whether it was persisted. That result
        // is returned here.
        boolean result = editor.commit();
        if (!result)
            AppLog.logFailure("AcmePref", "Failure in SetInt()");
        return result;
    }

    /**
     * Gets a boolean value from app preferences.
     *
     * @param key the target key
     * @param fallback the return value if key does not exist
     * @return the key value if key exists, else fallback
     */
    public static boolean getBoolean(String key, boolean fallback) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        boolean result = preferences.getBoolean(key, fallback);
        // Every read logs the key and value.
        AppLog.logInfo("AcmePref", key + "==" + result);
        return result;
    }

    /**
     * Sets a boolean value in app preferences.
     *
     * @param key the target key
     * @param value the value
     * @return true if the result was persisted to store, else false
     */
    public static boolean setBoolean(String key, boolean value) {
        AppLog.logInfo("AcmePref", "SetBoolean() requested for " + key + ", value=" + value);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit();
        editor.putBoolean(key, value);
        // Synchronous like setInt, so the returned flag reflects the stored state.
        boolean result = editor.commit();
        if (!result)
            AppLog.logFailure("AcmePref", "Failure in SetBoolean()");
        return result;
    }
}
