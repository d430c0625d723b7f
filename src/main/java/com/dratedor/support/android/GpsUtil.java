package com.dratedor.support.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Utility for activating the GPS
 */

public final class GpsUtil {

    private static final String TAG = "AcmeGps";

    /**
     * Checks if the device has GPS feature
     *
     * @return true if the device has a GPS feature
     */
    public static boolean hasGpsFeature() {
        // Reports hardware only, not whether location is switched on or permitted.
        return AppContext.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    /**
     * Checks if the app has location permission
     *
     * @param context the context
     * @return true if the individual user has granted location permission
     */
    public static boolean hasLocationPermission(Context context) {
        // Only fine location is checked. An app holding coarse location only gets false.
        boolean hasPermission = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
        AppLog.logInfo(TAG, "HasLocationPermission() = " + hasPermission);
        return hasPermission;
    }
}
