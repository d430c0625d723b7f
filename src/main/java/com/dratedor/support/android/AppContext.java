/*
 * Keeps the running Application in a static field so code without a Context can reach system
 * services, package details and resources. onCreate stores the instance and sets the log tag from
 * getAppName, and every static helper reads that field, so none may run before onCreate. Debug
 * status starts true and is recomputed only when reloadSettings compares the first signing
 * certificate's SHA-1 against getEncodedKey.
 */
package com.dratedor.support.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;

import java.util.Calendar;

/**
 * Application base class. Holds the application instance for static access and works out
 * whether this is a debug build.
 */

public abstract class AppContext extends Application {

    /**
     * Null until onCreate; before then getContext returns null and the other helpers throw
     * NullPointerException.
     */
    private static AppContext instance;

    /**
     * True until reloadSettings runs, so isDebugBuild and isLogViewerEnabled report a debug build
     * before then.
     */
    private static boolean debugBuild = true;

    /**
     * Gets the base64 encoded SHA1 of the release signing certificate
     *
     * @return the encoded key
     */
    public abstract String getEncodedKey();

    /**
     * Gets the application name, used as the log tag
     *
     * @return the application name
     */
    public abstract String getAppName();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppLog.setTag(getAppName());
    }

    /**
     * Gets the application context
     *
     * @return the application instance
     */
    public static Context getContext() {
        return instance;
    }

    public static AudioManager getAudioManager() {
        return (AudioManager) instance.getSystemService(Context.AUDIO_SERVICE);
    }

    public static LocationManager getLocationManager() {
        return (LocationManager) instance.getSystemService(Context.LOCATION_SERVICE);
    }

    public static String getVersionName() {
        // Flags 0 asks only for the basic package record; a failed lookup gives null here and has
        // already been logged.
        PackageInfo info = getPackageInfo(0);
        return info == null ? null : info.versionName;
    }

    public static int getBuildNumber() {
        PackageInfo info = getPackageInfo(0);
        // Returns 0 when the package info lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getCopyrightYear() {
        // Read from the device clock in the default time zone on each call, not fixed at build
        // time.
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Determines if running in an emulator, from the build fingerprint and model
     *
     * @return true if the device looks like an emulator
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for");
    }

    public static boolean isDebugBuild() {
        return debugBuild;
    }

    public static boolean isLogViewerEnabled() {
        return isDebugBuild();
    }

    /**
     * Works out whether this is a debug build: any build not signed with the key matching
     * getEncodedKey, or with no signature at all, is a debug build.
     */
    public static void reloadSettings() {
        PackageInfo info = getPackageInfo(PackageManager.GET_SIGNATURES);
        // Only the first signature is hashed; any further signers are ignored.
        String signature = null;
        if (info != null && info.signatures != null && info.signatures.length > 0)
            signature = AppUtil.sha1Base64(info.signatures[0].toByteArray());
        // Example: a build signed with any other key, or whose package info could not be read,
        // hashes to a different value or to null, so debugBuild becomes true.
        debugBuild = signature == null || !signature.equals(instance.getEncodedKey());
        AppLog.logInfo("AcmeContext", "isDebugBuild=" + debugBuild);
    }

    private static PackageInfo getPackageInfo(int flags) {
        try {
            // Both reloadSettings (with GET_SIGNATURES) and the version getters go through here.
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), flags);
        }
        catch (PackageManager.NameNotFoundException exception) {
            AppLog.logException("AcmeContext", "Unable to get package info", exception);
            return null;
        }
    }
}
