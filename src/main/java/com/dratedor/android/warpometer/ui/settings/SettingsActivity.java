/*
 * Opens the settings screen, whose preferences come from the settings XML resource and are written
 * by PreferenceActivity to the default shared preferences.
 */
package com.dratedor.android.warpometer.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.dratedor.android.warpometer.R;
import com.dratedor.android.warpometer.audio.EffectManager;
import com.dratedor.android.warpometer.audio.SoundClip;
import com.dratedor.support.android.AppLog;

/**
 * Settings screen: Use real GPS and Bluetooth max volume. The values are stored in the default
 * shared preferences, where WarpService.isUsingRealGps and BluetoothVolume read them.
 */
public class SettingsActivity extends PreferenceActivity {

    public static void show(Activity activity) {
        EffectManager.play(SoundClip.EffectSettings);
        AppLog.logInfo("Settings", "Show()");
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the preference tree on each creation; PreferenceActivity saves each change
        // under the preference's key as the user edits it.
        addPreferencesFromResource(R.xml.settings);
    }
}
