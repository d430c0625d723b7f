package com.dratedor.support.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Contains app-level utilities
 */

public final class AppUtil {

    private static boolean initialized;
    private static boolean verbose;

    /**
     * Calculates the base64 encoded SHA1 of the passed bytes
     *
     * @param bytes The bytes to encode
     * @return SHA1 signature of bytes
     */
    static String sha1Base64(byte[] bytes) {
        try {
            // "SHA" selects SHA-1. The 20-byte digest encodes to 28 Base64 characters, plus the
            // newline Base64.DEFAULT appends.
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.update(bytes);
            return Base64.encodeToString(md.digest(), Base64.DEFAULT);
        }
        catch (NoSuchAlgorithmException exception) {
            AppLog.logWarning("AcmeUtil", "Unable to retrieve SHA MessageDigest");
            // Null when the algorithm is unavailable.
            return null;
        }
    }

    /**
     * Exits the app
     *
     * @param activity the activity
     */
    public static void exitApp(Activity activity) {
        AppLog.logInfo("AcmeUtil", "ExitApp() requested!");
        activity.finish();
        // finish only requests that the activity close. System.exit then ends the process with
        // status 1.
        System.exit(1);
    }

    /**
     * Gets a boolean extra from an intent
     *
     * @param intent the intent, or null
     * @param key the key
     * @return true if the intent exists, has the extra, and extra equals true
     */
    public static boolean hasBooleanExtra(Intent intent, String key) {
        return (intent == null) ? false: intent.getBooleanExtra(key, false);
    }

    /**
     * Checks if a service is running
     *
     * @param kind the service class
     * @return true if the service is running
     */
    public static boolean isServiceRunning(Class<?> kind)
    {
        ActivityManager ams = (ActivityManager)AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);

        @SuppressWarnings("unchecked")
        List<ActivityManager.RunningServiceInfo> services = ams.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : services) {
            // Matches only the fully qualified class name, so that class running in any listed
            // process counts.
            if (kind.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * Checks if the device is running the minimum Api required for the app
     *
     * @param tag for debug logging
     * @return true if the device is running the required Api
     */
    public static boolean checkMinimumApi(String tag) {

        // LOLLIPOP is API 21. Older devices return false and log on every call.
        final int minkApi = Build.VERSION_CODES.LOLLIPOP;
        final int currentApi = Build.VERSION.SDK_INT;
        final boolean result = currentApi >= minkApi;
        if (!result) {
            AppLog.logInfo("AcmeUtil", String.format(
                    "Minimum API of %s not met in %s (device=%s)",
                    minkApi, tag, currentApi));
        }
        return result;
    }
}
