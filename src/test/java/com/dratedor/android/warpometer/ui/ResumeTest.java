/*
 * Checks what the gauge does when it resumes after the settings screen. When Bluetooth A2DP is on
 * and the BluetoothMaxVolume setting allows it, music volume is raised to the maximum. The speed
 * text is also refreshed from the running service. Each test launches with simulated GPS through
 * launchSimulated. whileInSettings then pauses and resumes the gauge around a change.
 */
package com.dratedor.android.warpometer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.dratedor.android.warpometer.Host;
import com.dratedor.android.warpometer.R;
import com.dratedor.android.warpometer.ui.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

    private final Host host = new Host();
    /**
     * Field initializers run in order, so host exists before prefs reads its app.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.app);

    /**
     * Declares GPS, skips the tutorial and picks simulated input, then loads effects and runs 1 s
     * so the gauge is up before the test acts.
     */
    private GaugeActivity launchSimulated() throws Exception {
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        prefs.edit().putString("TC_APPROVAL_DT", "x").putBoolean("UseRealGps", false).commit();
        host.launch();
        host.loadEffects();
        host.advance(1000);
        return host.last(GaugeActivity.class);
    }

    /** Pauses the gauge behind the settings screen, makes the change there, and goes back. */
    private void whileInSettings(GaugeActivity gauge, Runnable change) {
        SettingsActivity.show(gauge);
        host.pump();
        // The change runs while the gauge is paused, so the resume that follows sees it.
        change.run();
        host.last(SettingsActivity.class).finish();
        host.pump();
    }

    @Test
    public void bluetoothMaxVolumeOnResumeWhenTheSettingAllowsIt() throws Exception {
        GaugeActivity gauge = launchSimulated();
        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting at volume 3, below the maximum, makes the raise on resume visible.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        audio.setBluetoothA2dpOn(true);
        // The change is empty: only the pause and resume matter, with BluetoothMaxVolume unset,
        // which here allows the raise.
        whileInSettings(gauge, () -> { });
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(ShadowToast.showedToast("Bluetooth max volume requested"));

        whileInSettings(gauge, () -> {
            // Turning the setting off and resetting volume to 3 in the same pause means the check
            // below passes only if resume leaves volume alone.
            prefs.edit().putBoolean("BluetoothMaxVolume", false).commit();
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        });
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** The other branch, GPS restarted after a mode change, is GaugeMenuTest's settings test. */
    @Test
    public void resumeAsksTheRunningServiceForItsStatus() throws Exception {
        GaugeActivity gauge = launchSimulated();
        // At 31 s of simulated travel the speed is past the warp limit, so the text shows the
        // warning.
        host.advance(30000);
        TextView speed = gauge.findViewById(R.id.main_txtSpeed);
        assertEquals("WARP LIMIT WARNING", speed.getText().toString());
        assertTrue(gauge.getActionBar().getTitle().toString().contains("(sim. GPS)"));

        // Clearing the text proves that the warning seen after resume was written anew, from the
        // status the service reports.
        speed.setText("");
        whileInSettings(gauge, () -> { });
        assertEquals("WARP LIMIT WARNING", speed.getText().toString());
    }
}
