/*
 * Drives WarpService with simulated GPS fixes through Robolectric's LocationManager and checks the
 * ship status, gauge and text that result. start builds a Host with location permission, a GPS
 * feature and TC_APPROVAL_DT set, then launches the app, lets the effects load and returns the
 * running service. fix feeds one location and advances a second so the service can process it. The
 * tests cover the speed-to-warp mapping, the accuracy limit, the lost-fix fallback, provider loss
 * and the location settings request.
 */
package com.dratedor.android.warpometer.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import com.dratedor.android.warpometer.Host;
import com.dratedor.android.warpometer.R;
import com.dratedor.android.warpometer.service.WarpService;
import com.dratedor.android.warpometer.ui.GaugeActivity;
import com.dratedor.android.warpometer.ui.controls.WarpGauge;
import com.dratedor.support.android.AppLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RealGpsTest {

    private Host host;
    private LocationManager locations;

    private WarpService start() throws Exception {
        host = new Host();
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        // Written synchronously with commit, before the app starts reading preferences.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putString("TC_APPROVAL_DT", "x").commit();
        locations = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        host.launch();
        host.loadEffects();
        host.advance(1000);
        return (WarpService) host.service(WarpService.class);
    }

    private void fix(float metresPerSecond, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setSpeed(metresPerSecond);
        location.setAccuracy(accuracy);
        // Both wall time and elapsed realtime are stamped as now, so the fix reads as current
        // whichever clock the app checks.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(location);
        host.advance(1000);
    }

    private static GpsManager provider(WarpService service) throws Exception {
        // The GpsManager sits in a private field of WarpService and is read by reflection so the
        // test can age its last fix.
        Field field = WarpService.class.getDeclaredField("gpsManager");
        field.setAccessible(true);
        return (GpsManager) field.get(service);
    }

    @Test
    public void fixesProviderChangesAndLocationSettingsCheck() throws Exception {
        WarpService service = start();
        GaugeActivity gauge = host.last(GaugeActivity.class);
        assertSame(ShipStatus.SensorScanActive, service.shipStatus);

        fix(10, 5);
        // A 10 m/s fix with accuracy 5 gives Warp2, puts the gauge at warp 2.2 and shows the text
        // WARP 2.
        assertSame(ShipStatus.Warp2, service.shipStatus);
        assertEquals(2.2, ((WarpGauge) gauge.findViewById(R.id.main_warp_gauge)).warpSpeed, 1e-9);
        assertEquals("WARP 2", ((TextView) gauge.findViewById(R.id.main_txtSpeed)).getText().toString());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        host.advance(500);
        assertSame(ShipStatus.SensorsOffline, service.shipStatus);
        // Losing the provider makes the gauge screen ask for location settings through an intent
        // sender with request code 1000; sending it records the settings intent as external.
        ShadowActivity.IntentSenderRequest request = shadowOf(gauge).getLastIntentSenderRequest();
        assertEquals(1000, request.requestCode);
        request.send();
        host.pump();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, host.external.get(host.external.size() - 1).getAction());
        // Marks the log so the check below looks only at lines written after this point.
        AppLog.logInfo("RealGpsTest", "resolution");
        gauge.onActivityResult(1000, Activity.RESULT_OK, null);
        String log = AppLog.getLog();
        assertTrue(log.substring(log.lastIndexOf("RealGpsTest: resolution")).contains("GPS is now enabled"));

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        host.advance(500);
        assertSame(ShipStatus.SensorScanActive, service.shipStatus);
    }

    @Test
    public void accuracyLostFixAndUnknownCodeRules() throws Exception {
        WarpService service = start();
        GpsManager gps = provider(service);

        // Accuracy 15 still counts but 16 does not: the 30 m/s fix at 16 leaves Warp2 from the 10
        // m/s fix, and the same speed at 15 gives Warp6.
        fix(10, 15);
        fix(30, 16);
        assertSame(ShipStatus.Warp2, service.shipStatus);
        fix(30, 15);
        assertSame(ShipStatus.Warp6, service.shipStatus);

        // Poor fixes do not count as fixes: 3 s after the last good one the checker falls back, once.
        gps.lastFixTime = new Date(System.currentTimeMillis() - 3000);
        host.advance(1000);
        assertSame(ShipStatus.SensorScanActive, service.shipStatus);
        ShipReading fallback = gps.status;
        // Two more seconds leave the same ShipReading object, which shows the fallback was not
        // repeated.
        host.advance(2000);
        assertSame(fallback, gps.status);

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        host.advance(2000);
        assertSame(ShipStatus.SensorsOffline, service.shipStatus);

        // A reading handed straight to the service while the provider is off does not override
        // SensorsOffline.
        service.updateShipStatus(new ShipReading(0, 25));
        assertSame(ShipStatus.SensorsOffline, service.shipStatus);
    }
}
