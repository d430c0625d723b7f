/*
 * Runs WarpService through a whole simulated drive and checks what it shows, plays and publishes.
 * It then checks the gauge's drawing after a resize and the rule that keeps a status from being
 * spoken again too soon. The drive samples the gauge every 250 ms for 30 seconds and compares the
 * order of speed texts, colors, gauge modes, voice clips and engine playback rates. Private fields
 * of EffectManager and WarpService are read or set by reflection.
 */
package com.dratedor.android.warpometer.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.dratedor.android.warpometer.Host;
import com.dratedor.android.warpometer.R;
import com.dratedor.android.warpometer.audio.EffectManager;
import com.dratedor.android.warpometer.audio.SoundClip;
import com.dratedor.android.warpometer.data.ShipReading;
import com.dratedor.android.warpometer.theme.ThemeManager;
import com.dratedor.android.warpometer.ui.GaugeActivity;
import com.dratedor.android.warpometer.ui.controls.WarpGauge;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.BluetoothText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WarpServiceTest {

    private final Host host = new Host();

    // Simulated drive
    @Test
    public void simulatedDrive() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(host.app).edit()
                .putString("TC_APPROVAL_DT", "x").putBoolean("UseRealGps", false).commit();
        host.launch();
        host.loadEffects();
        Activity gauge = host.last(GaugeActivity.class);
        WarpGauge needle = gauge.findViewById(R.id.main_warp_gauge);
        TextView speed = gauge.findViewById(R.id.main_txtSpeed);
        View layout = gauge.findViewById(R.id.main_fragment); // main_layout takes the fragment tag's id
        // The last background and gauge mode seen under each speed text, in the order the texts came
        Map<String, Integer> background = new LinkedHashMap<>();
        Map<String, WarpGauge.GaugeMode> mode = new LinkedHashMap<>();
        // 120 steps of 250 ms cover 30 seconds; because each map is keyed by the speed text, a
        // text keeps the place where it was first seen while its value ends as the last one seen.
        for (int i = 0; i < 120; i++) {
            host.advance(250);
            background.put(speed.getText().toString(), ((ColorDrawable) layout.getBackground()).getColor());
            mode.put(speed.getText().toString(), needle.mode);
        }

        // Every status from scan to warning appears, in the order each was first seen.
        assertEquals(Arrays.asList("SENSOR SCAN ACTIVE", "FULL STOP", "IMPULSE POWER", "WARP 1", "WARP 2", "WARP 3",
                "WARP 4", "WARP 5", "WARP 6", "WARP LIMIT WARNING"), new ArrayList<>(background.keySet()));
        assertEquals(WarpGauge.GaugeMode.Searching, mode.get("SENSOR SCAN ACTIVE"));
        assertEquals(WarpGauge.GaugeMode.Active, mode.get("FULL STOP"));
        // The needle ends at 7.2, the level that the comment below gives for 72 mph.
        assertEquals(7.2, needle.warpSpeed, 1e-9);
        // Warp 5 still has the plain background; Warp 6 switches to the theme's secondary color
        // and the warning to its alert color.
        assertEquals(gauge.getColor(R.color.warpometer_main_background), (int) background.get("WARP 5"));
        assertEquals(ThemeManager.getSecondaryColor(), (int) background.get("WARP 6"));
        assertEquals(ThemeManager.getAlertColor(), (int) background.get("WARP LIMIT WARNING"));
        // The clip list must match exactly, so each status is voiced once and in the order
        // reached.
        assertEquals(Arrays.asList(SoundClip.PowerOn, SoundClip.SensorScanActive, SoundClip.FullStop,
                SoundClip.ImpulsePower, SoundClip.Warp1, SoundClip.Warp2, SoundClip.Warp3, SoundClip.Warp4,
                SoundClip.Warp5, SoundClip.Warp6, SoundClip.WarpLimitWarning), host.played);

        Field field = EffectManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        // soundPool is a static field, hence get(null).
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(null));
        // 3 mph is impulse level 0.3; warp engines run from 12 mph (level 1.2) to 72 mph (level 7.2, clamped to 7)
        assertEquals(0.95f, pool.getPathPlaybacks(SoundClip.EffectImpulseEngines.getFilePath()).get(0).rate, 1e-4);
        List<ShadowSoundPool.Playback> warp = pool.getPathPlaybacks(SoundClip.EffectWarpEngines.getFilePath());
        // There are seven warp engine playbacks: the first at rate 0.55 and the last at 2.0,
        // looping forever, which is what -1 means to SoundPool.
        assertEquals(7, warp.size());
        assertEquals(0.55f, warp.get(0).rate, 1e-4);
        assertEquals(2.0f, warp.get(6).rate, 1e-4);
        assertEquals(-1, warp.get(6).loop);
        assertTrue(pool.wasPathPlayed(SoundClip.EffectScanning.getFilePath()));
        assertTrue(pool.wasPathPlayed(SoundClip.EffectRedAlert.getFilePath()));

        field = WarpService.class.getDeclaredField("bluetoothText");
        field.setAccessible(true);
        // The service's bluetoothText is read to check that its media session is still active at
        // the end of the drive.
        BluetoothText text = (BluetoothText) field.get(host.service(WarpService.class));
        assertTrue(text.mediaSession.isActive());
        // The session's metadata doesn't come back through Robolectric's session binder: read the app's log line
        assertTrue(AppLog.getLog().contains("UpdateMetadata 'Warp Limit Warning', isServing=true"));
    }

    // The gauge, laid out again at another size, draws as one laid out at that size at first
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gaugeResizedDrawsAtItsNewSize() {
        // NATIVE graphics mode draws real pixels, so sameAs compares actual output; one gauge is
        // drawn at width 200 and then 400 and must match a new gauge drawn only at 400.
        WarpGauge resized = new WarpGauge(host.app);
        draw(resized, 200);
        assertTrue(draw(resized, 400).sameAs(draw(new WarpGauge(host.app), 400)));
    }

    /**
     * Sets Active mode and warp speed 4, lays the gauge out at the width by half the width and
     * draws it into a bitmap of that size; width 400 gives 400 by 200.
     */
    private static Bitmap draw(WarpGauge gauge, int width) {
        gauge.mode = WarpGauge.GaugeMode.Active;
        gauge.setWarpSpeed(4);
        gauge.layout(0, 0, width, width / 2);
        Bitmap bitmap = Bitmap.createBitmap(width, width / 2, Bitmap.Config.ARGB_8888);
        gauge.draw(new Canvas(bitmap));
        return bitmap;
    }

    // The 5-second vacillation rule behind the drive's voice clips
    @Test
    public void sameStatusAgainWithin5SecondsOfTheClipBeforeLastIsNotSpoken() throws Exception {
        // Creates an empty file, with its folders, at every clip's path so that each clip's file
        // exists before the service starts.
        for (SoundClip clip : SoundClip.values()) {
            File file = new File(clip.getFilePath());
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        // Real GPS without permission: the service gets no readings but those sent here
        host.app.startService(new Intent(host.app, WarpService.class));
        host.pump();
        WarpService service = (WarpService) host.service(WarpService.class);
        // Readings of 12, 22 and 12 mph, 500 ms apart, give Warp 1, Warp 2 and Warp 1 again; the
        // last is not voiced because it repeats the clip before last within 5 seconds.
        for (int mph : new int[] {12, 22, 12}) {
            service.updateShipStatus(new ShipReading(1, mph));
            host.advance(500);
        }
        assertEquals(Arrays.asList(SoundClip.PowerOn, SoundClip.Warp1, SoundClip.Warp2), host.played);

        Field clipBeforeLast = WarpService.class.getDeclaredField("previousClipTime");
        clipBeforeLast.setAccessible(true);
        // With previousClipTime set 5000 ms back, a return to Warp 2 is voiced, so a gap of 5
        // seconds no longer counts as within the window.
        clipBeforeLast.set(service, new Date(System.currentTimeMillis() - 5000));
        service.updateShipStatus(new ShipReading(1, 22));
        host.advance(500);
        assertEquals(Arrays.asList(SoundClip.PowerOn, SoundClip.Warp1, SoundClip.Warp2, SoundClip.Warp2), host.played);
    }
}
