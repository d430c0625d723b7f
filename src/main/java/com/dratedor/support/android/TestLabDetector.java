package com.dratedor.support.android;

import android.provider.Settings;

/**
 *  Utility to detect when running in Firebase Test Lab
 */

public final class TestLabDetector {
    /**
     * Determines if running in Firebase Test Lab
     *
     * @return true if the app is running in a test lab, else false
     */
    public static boolean isTestLab() {
        String testLabSetting =
                Settings.System.getString(AppContext.getContext().getContentResolver(), "firebase.test.lab");
        // Only the exact string "true" counts. A missing setting (null) or any other value gives
        // false.
        return "true".equals(testLabSetting);
    }
}
