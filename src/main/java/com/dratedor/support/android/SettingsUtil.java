package com.dratedor.support.android;

import com.dratedor.android.warpometer.R;

/**
 * Accessors for app settings stored in preferences.
 */
public final class SettingsUtil {

    /**
     * The default comes from a boolean resource and is used only when the key is absent.
     */
    public static boolean getBooleanPreference(int keyResource, int defaultResource) {
        String key = AppContext.getContext().getString(keyResource);
        boolean defaultValue = AppContext.getContext().getResources().getBoolean(defaultResource);
        return PreferenceUtil.getBoolean(key, defaultValue);
    }

    /**
     * Switches to simulated GPS: stores false for the real GPS setting.
     *
     * @return true if the value was persisted, else false
     */
    public static boolean useSimulatedGps() {
        String key = AppContext.getContext().getString(R.string.setting_UseRealGps_key);
        // Writes false and returns the write's outcome. The stored value is never read.
        return PreferenceUtil.setBoolean(key, false);
     }
}
