/*
 * Checks how the gauge handles the answer to its fine-location request. The first denial offers
 * simulated GPS, and accepting it turns UseRealGps off and starts WarpService. Once real GPS is
 * chosen again, a denial asks again, and cancelling leaves the service stopped; a grant starts it.
 * The GPS feature is declared and the tutorial skipped, so launch requests the permission at once.
 * The answer helper calls the activity's callback directly rather than going through a system
 * dialog.
 */
package com.dratedor.android.warpometer.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.dratedor.android.warpometer.Host;
import com.dratedor.android.warpometer.service.WarpService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionAnswerTest {

    private static final String[] FINE = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Feeds one result for request code 1 into the activity and returns the dialog it opened. The
     * title check is what tells the first-denial dialog from the ask-again one.
     */
    private static AlertDialog answer(GaugeActivity gauge, int result, String expectedTitle) {
        gauge.onRequestPermissionsResult(1, FINE, new int[] {result});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(expectedTitle, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void firstDenialOffersSimulatedGpsLaterOnesAskAgainAndGrantPowersOn() throws Exception {
        Host host = new Host();
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.app);
        prefs.edit().putString("TC_APPROVAL_DT", "x").commit();
        host.launch();
        GaugeActivity gauge = host.last(GaugeActivity.class);
        assertArrayEquals(FINE, shadowOf(gauge).getLastRequestedPermission().requestedPermissions);
        // No service runs before any answer: the gauge waits for the permission result.
        assertNull(host.service(WarpService.class));

        answer(gauge, PackageManager.PERMISSION_DENIED, "No GPS Permissions")
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The checks come after host.pump, so the work the click started has run.
        host.pump();
        assertFalse(prefs.getBoolean("UseRealGps", true));
        assertNotNull(host.service(WarpService.class));
        assertEquals("Simulated GPS Input in use", ShadowToast.getTextOfLatestToast());

        // Unticking power stops the service, so the next denial is judged with nothing running.
        gauge.fragment.powerCheckBox.performClick();
        host.pump();
        assertNull(host.service(WarpService.class));

        // UseRealGps is set back on before the second denial, whose dialog asks again rather than
        // offering simulation.
        prefs.edit().putBoolean("UseRealGps", true).commit();
        answer(gauge, PackageManager.PERMISSION_DENIED, "GPS Permissions Needed")
                .getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.pump();
        assertNull(host.service(WarpService.class));

        // The grant is recorded in the shadow as well as passed in the result, so any later
        // permission check by the app also succeeds.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gauge.onRequestPermissionsResult(1, FINE, new int[] {PackageManager.PERMISSION_GRANTED});
        host.pump();
        assertNotNull(host.service(WarpService.class));
    }
}
