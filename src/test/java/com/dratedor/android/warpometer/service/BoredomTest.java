/*
 * Drives the service's BoredomManager through expirations to check the reminders it gives while
 * the ship status stays the same. Each test launches the app through Host with real GPS allowed,
 * then reads the private boredomManager by reflection. Setting its expiration into the past makes
 * the next time advance fire it. The first test follows a stop into the offer of simulated GPS and
 * on to the one-time red alert tip; the second checks the wait, its doubling and the status match.
 */
package com.dratedor.android.warpometer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.dratedor.android.warpometer.Host;
import com.dratedor.android.warpometer.audio.SoundClip;
import com.dratedor.android.warpometer.data.ShipStatus;
import com.dratedor.android.warpometer.data.SimulatedGpsManager;
import com.dratedor.android.warpometer.ui.GaugeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BoredomTest {

    private Host host;
    private WarpService service;
    private BoredomManager boredom;

    /**
     * Granting fine location and the GPS feature before launch starts the service on real GPS; the
     * 1000 ms advance lets it come up before it is looked up.
     */
    private void start() throws Exception {
        host = new Host();
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        prefs().edit().putString("TC_APPROVAL_DT", "x").commit();
        host.launch();
        host.loadEffects();
        host.advance(1000);
        service = (WarpService) host.service(WarpService.class);
        boredom = (BoredomManager) get(service, "boredomManager");
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(host.app);
    }

    /**
     * getDeclaredField sees only fields declared on the owner's own class, not inherited ones.
     */
    private static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Moves the expiration one second into the past, then advances 1000 ms so the manager's check
     * runs and finds it due.
     */
    private void expire() {
        Calendar past = Calendar.getInstance();
        past.add(Calendar.SECOND, -1);
        boredom.expiration = past;
        host.advance(1000);
    }

    private static String latestTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void noMovementOffersSimulatedGpsAndRedAlertTipShowsOnce() throws Exception {
        start();
        GaugeActivity gauge = host.last(GaugeActivity.class);
        Location still = new Location(LocationManager.GPS_PROVIDER);
        still.setSpeed(0);
        still.setAccuracy(5);
        // A fix with speed 0 and 5 m accuracy is what turns the status to Full Stop.
        shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(still);
        host.advance(1000);
        assertSame(ShipStatus.FullStop, service.shipStatus);

        // The first expiry at Full Stop plays the continued clip, leaves the wait at 30 seconds
        // and asks about no movement; the title does not show simulated GPS yet.
        expire();
        assertTrue(host.played.contains(SoundClip.FullStopContinued));
        assertEquals(30, boredom.seconds);
        assertEquals("No Movement", latestTitle());
        assertFalse(gauge.getActionBar().getTitle().toString().contains("(sim. GPS)"));

        // Accepting the offer turns UseRealGps off and swaps the service's gpsManager for a
        // SimulatedGpsManager, which the title then shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.pump();
        assertFalse(prefs().getBoolean("UseRealGps", true));
        assertTrue(get(service, "gpsManager") instanceof SimulatedGpsManager);
        assertTrue(gauge.getActionBar().getTitle().toString().contains("(sim. GPS)"));

        // 27 seconds of the simulated drive reach the warp limit warning.
        host.advance(27000);
        assertSame(ShipStatus.WarpLimitWarning, service.shipStatus);
        expire();
        assertTrue(host.played.contains(SoundClip.WarpLimitWarningContinued));
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Tip", latestTitle());
        // The tip's flag is already stored when the tip shows, before its button is pressed.
        assertTrue(prefs().getBoolean("GOTIT_REDALERTAUDIO", false));
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A further expiry shows no new dialog, so the tip appears only once.
        expire();
        assertSame(tip, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void expiryWaitsForItsTimeAndStatusAndDoublesEachTime() throws Exception {
        start();
        // With no location fix, the status after start is the sensor scan.
        assertSame(ShipStatus.SensorScanActive, service.shipStatus);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // After 2 seconds the wait is 20 seconds and nothing new is shown, because the expiration
        // is not yet due.
        host.advance(2000);
        assertEquals(20, boredom.seconds);
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        // Each due expiry shows the weak signal dialog and doubles the wait: 20, then 40, then 80.
        expire();
        assertEquals("Weak GPS Signal", latestTitle());
        assertEquals(40, boredom.seconds);
        expire();
        assertEquals(80, boredom.seconds);

        // An expiration set for another status than the service's is ignored.
        boredom.status = ShipStatus.FullStop;
        expire();
        // The wait stays at 80 because the mismatched expiry did not double it.
        assertEquals(80, boredom.seconds);
    }
}
