/*
 * Exercises the gauge activity through first-time setup, a failing setup, the power switch and the
 * rate-us prompt, and tests the rule that decides a power user. start() only creates a Host and
 * stores preferences, so each test can change the device or the sound folder before calling
 * launch. Dialogs are found in the list of all shown dialogs: titles() returns them in order,
 * count() counts one title, and dialog() returns the newest dialog with a given title. click()
 * idles the main looper after a button so that the button's posted work has run before the next
 * check.
 */
package com.dratedor.android.warpometer.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.dratedor.android.warpometer.Host;
import com.dratedor.android.warpometer.audio.SoundClip;
import com.dratedor.android.warpometer.service.WarpService;
import com.dratedor.support.android.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GaugeTest {

    // First-time setup
    @Test
    public void firstTimeSetup() throws Exception {
        Host host = start(false);
        // With no GPS feature, music volume at 0 and an empty sound folder, launch should warn
        // about both and copy every clip.
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, false);
        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        File folder = new File(SoundClip.getSoundDirectory());
        File[] old = folder.listFiles();
        for (File file : old == null ? new File[0] : old)
            file.delete();

        host.launch();
        // The two warnings come in this order: the missing GPS receiver first, then the silent
        // volume.
        assertEquals(Arrays.asList("No GPS Receiver", "It's Quiet"), titles());
        for (SoundClip clip : SoundClip.values()) {
            try (InputStream asset = host.app.getAssets().open("DefaultCustomTheme/" + clip.label + ".ogg")) {
                // Each clip file must have as many bytes as its asset in DefaultCustomTheme.
                assertEquals(clip.label, asset.readAllBytes().length, new File(clip.getFilePath()).length());
            }
        }
        // Accepting the quiet warning raises music volume to 5; the first launch counts one run
        // and turns power on.
        click(dialog("It's Quiet"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(1, PreferenceUtil.getInt("RUN_COUNT"));
        assertTrue(host.last(GaugeActivity.class).fragment.powerCheckBox.isChecked());
    }

    // First-time setup, failure: the clips can't be written when the sound folder is a file
    @Test
    public void setupReportsClipsThatCannotBeCopied() throws Exception {
        Host host = start(false);
        File folder = new File(SoundClip.getSoundDirectory());
        File[] old = folder.listFiles();
        for (File file : old == null ? new File[0] : old)
            file.delete();
        // The folder is removed and a plain file put at its path, so copying clips into it fails.
        folder.delete();
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        try {
            host.launch();
            assertTrue(titles().contains("Initialization Problem"));
        } finally {
            // Removes the file so that later tests can make the folder again.
            folder.delete();
        }
    }

    // Power switch
    @Test
    public void powerSwitch() throws Exception {
        Host host = start(true);
        host.launch();
        GaugeActivity gauge = host.last(GaugeActivity.class);
        // Real GPS without granted permission makes the gauge request fine location with request
        // code 1 and start no service.
        ShadowActivity.PermissionsRequest request = shadowOf(gauge).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        assertNull(host.service(WarpService.class));

        // With simulated GPS, the power click starts the service, shows the simulated-input toast,
        // posts a foreground notification with Power Off and keeps the screen on.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean("UseRealGps", false).commit();
        gauge.fragment.powerCheckBox.performClick();
        host.pump();
        assertEquals("Simulated GPS Input in use", ShadowToast.getTextOfLatestToast());
        Notification notification = shadowOf(host.service(WarpService.class)).getLastForegroundNotification();
        assertEquals("Power Off", notification.actions[0].title.toString());
        assertTrue(keepsScreenOn(gauge));

        // played is cleared so that only the clips from turning power off are counted, which must
        // be PowerOff alone.
        host.played.clear();
        gauge.fragment.powerCheckBox.performClick();
        host.pump();
        assertFalse(gauge.fragment.powerCheckBox.isChecked());
        assertNull(host.service(WarpService.class));
        assertFalse(keepsScreenOn(gauge));
        assertEquals(Arrays.asList(SoundClip.PowerOff), host.played);
    }

    // Rate-us prompt for a power user
    @Test
    public void rateUsPromptForPowerUser() throws Exception {
        Host host = start(false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.app);
        // RUN_COUNT 19 set before launch becomes 20 with the launch, so the first prompt records
        // 20 as LAST_NAG_RUNCOUNT.
        prefs.edit().putInt("RUN_COUNT", 19).commit();
        host.launch();
        host.advance(2500);
        assertEquals(1, count("Rate Us!"));
        assertEquals(20, prefs.getInt("LAST_NAG_RUNCOUNT", 0));

        GaugeActivity gauge = host.last(GaugeActivity.class);
        // Each pass sets RUN_COUNT and turns power off and on again; at 29 no prompt shows, and at
        // 30, ten runs after the last prompt, the second one does.
        for (int runs : new int[] {29, 30}) {
            prefs.edit().putInt("RUN_COUNT", runs).commit();
            gauge.fragment.powerCheckBox.performClick();
            host.pump();
            gauge.fragment.powerCheckBox.performClick();
            host.advance(2500);
        }
        assertEquals(2, count("Rate Us!"));
        assertEquals(30, prefs.getInt("LAST_NAG_RUNCOUNT", 0));

        // No store app, only a browser: the web store page opens, with no error
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // checkActivities(true) makes starting an intent that nothing resolves fail, so only the
        // registered https browser can take the store link.
        shadowOf(host.app).checkActivities(true);
        click(dialog("Rate Us!"), DialogInterface.BUTTON_POSITIVE);
        host.pump();
        Intent store = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The web store URL ends in the app's own package name; no Error dialog appears and
        // HAS_RATED_US is set.
        assertEquals("https://play.google.com/store/apps/details?id=" + host.app.getPackageName(), store.getDataString());
        assertEquals(0, count("Error"));
        assertTrue(prefs.getBoolean("HAS_RATED_US", false));
    }

    // The power-user rule behind the rate-us prompt
    @Test
    public void powerUserAfter20RunsOr30MinutesOn() {
        GaugeActivity activity = new GaugeActivity();
        activity.fragment = new GaugeFragment();
        // 19 runs alone are not enough; being on for 1,799,000 ms (29 min 59 s) still falls short,
        // while 1,800,000 ms (30 min) qualifies.
        PreferenceUtil.setInt("RUN_COUNT", 19);
        assertFalse(PowerUserChecker.isPowerUser(activity));
        activity.fragment.enabledSince = new Date(System.currentTimeMillis() - 1799000);
        assertFalse(PowerUserChecker.isPowerUser(activity));
        activity.fragment.enabledSince = new Date(System.currentTimeMillis() - 1800000);
        assertTrue(PowerUserChecker.isPowerUser(activity));
        activity.fragment.enabledSince = null;
        assertTrue(PowerUserChecker.isPowerUser(activity));
    }

    /**
     * Does not launch, so the caller can set up the device first.
     */
    private static Host start(boolean realGps) {
        Host host = new Host();
        PreferenceManager.getDefaultSharedPreferences(host.app).edit()
                .putString("TC_APPROVAL_DT", "x").putBoolean("UseRealGps", realGps).commit();
        return host;
    }

    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        // String.valueOf turns a missing title into "null" instead of throwing.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            titles.add(String.valueOf(shadowOf(dialog).getTitle()));
        return titles;
    }

    private static int count(String title) {
        int n = 0;
        for (String shown : titles())
            if (shown.equals(title))
                n++;
        return n;
    }

    private static AlertDialog dialog(String title) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from newest to oldest, so a repeated title gives its latest dialog.
        for (int i = shown.size() - 1; i >= 0; i--)
            if (title.equals(String.valueOf(shadowOf(shown.get(i)).getTitle())))
                return (AlertDialog) shown.get(i);
        throw new AssertionError("no dialog " + title);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs what the click posted to the main looper before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True when FLAG_KEEP_SCREEN_ON is set in the window's attributes.
     */
    private static boolean keepsScreenOn(GaugeActivity gauge) {
        return (gauge.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
