/*
 * Tests each entry of the gauge's options menu by clicking it on a launched GaugeActivity and
 * checking the dialog, activity or outside intent it leads to. start() stores preferences before
 * launch to choose real or simulated GPS. click() pumps after each menu item so that the posted
 * work has run. Outside intents are read from Host.external and started activities' intents from
 * Host.startIntents. The feedback upload goes to a temporary folder through the
 * firebase.storage.dir property, which is cleared afterwards.
 */
package com.dratedor.android.warpometer.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.TextView;

import com.dratedor.android.warpometer.Host;
import com.dratedor.android.warpometer.R;
import com.dratedor.android.warpometer.service.WarpService;
import com.dratedor.android.warpometer.ui.settings.SettingsActivity;
import com.dratedor.support.android.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The gauge's options menu: About, Help, Send Feedback, Settings and View Log. */
@RunWith(RobolectricTestRunner.class)
public class GaugeMenuTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Host host = new Host();

    private GaugeActivity start(boolean realGps) {
        PreferenceManager.getDefaultSharedPreferences(host.app).edit()
                .putString("TC_APPROVAL_DT", "x").putBoolean("UseRealGps", realGps).commit();
        host.launch();
        return host.last(GaugeActivity.class);
    }

    private void click(Activity activity, int id) {
        // The assertion fails when clickMenuItem reports that the item was not handled.
        assertTrue(shadowOf(activity).clickMenuItem(id));
        host.pump();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Intent lastExternal() {
        // Throws if no outside intent was started, because index -1 is out of range.
        return host.external.get(host.external.size() - 1);
    }

    @Test
    public void aboutShowsNameVersionBuildAndYear() {
        click(start(false), R.id.mnu_mn_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // trim allows whitespace around the title text.
        assertEquals("WARPOMETER", text(about, R.id.about_title_text).trim());
        assertTrue(text(about, R.id.about_info_text).startsWith("Version 1.0\nbuild 1\n"));
        // The year is read at run time, so the check holds in any year.
        assertTrue(text(about, R.id.about_footer_text)
                .contains("\u00A9 " + Calendar.getInstance().get(Calendar.YEAR) + " "));
    }

    @Test
    public void helpOpensTutorialWithoutDisclaimerAndFaqPage() {
        GaugeActivity gauge = start(false);
        click(gauge, R.id.mnu_mn_help);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Help", shadowOf(help).getTitle().toString());
        assertEquals(2, shadowOf(help).getAdapter().getCount());
        assertEquals("Tutorial", shadowOf(help).getAdapter().getItem(0).toString());
        assertEquals("FAQ", shadowOf(help).getAdapter().getItem(1).toString());

        shadowOf(help).clickOnItem(0);
        host.pump();
        TutorialActivity tutorial = host.last(TutorialActivity.class);
        // The extra defaults to true here, so it must be present and false: a tutorial opened from
        // Help skips the disclaimer.
        assertFalse(host.startIntents.get(tutorial).getBooleanExtra("SHOW_DISCLAIMER_UPON_COMPLETION", true));
        tutorial.doneButton.performClick();
        assertTrue(tutorial.isFinishing());
        // Finishing the tutorial leaves the Help dialog as the latest, so no further dialog
        // opened.
        assertSame(help, ShadowAlertDialog.getLatestAlertDialog());

        click(gauge, R.id.mnu_mn_help);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        host.pump();
        assertEquals(Intent.ACTION_VIEW, lastExternal().getAction());
        assertEquals("http://www.app-site.example/p/faq.html", lastExternal().getDataString());
    }

    @Test
    public void sendFeedbackUploadsTaggedLogAndOpensPage() throws Exception {
        // The property points storage at the rule's temporary folder; it is cleared in finally
        // even when the click fails.
        System.setProperty("firebase.storage.dir", folder.getRoot().getPath());
        try {
            click(start(false), R.id.mnu_mn_send_feedback);
        } finally {
            System.clearProperty("firebase.storage.dir");
        }
        // Exactly one log file lands in the logs folder under the bucket name.
        File[] logs = new File(folder.getRoot(), host.app.getString(R.string.google_storage_bucket) + "/logs").listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), UTF_8);
        assertTrue(log.startsWith("Log captured "));
        // The FeedbackID is 19 characters of digits, dashes, spaces or dots, as long as the file
        // name's date and time (4+1+2+1+2+1+2+1+2+1+2 = 19).
        Matcher tag = Pattern.compile("Setting FeedbackID to '([-0-9 .]{19})'").matcher(log);
        assertTrue(tag.find());
        assertTrue(logs[0].getName().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d\\.\\d\\d\\.\\d\\d\\.txt"));
        assertEquals(Intent.ACTION_VIEW, lastExternal().getAction());
        assertEquals("http://www.app-site.example/p/feedback.html", lastExternal().getDataString());
    }

    @Test
    public void settingsChangeGpsModePickedUpOnResume() {
        // With the permission and the GPS feature in place, the real GPS path registers exactly
        // one location listener.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        GaugeActivity gauge = start(true);
        LocationManager locations = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());

        click(gauge, R.id.mnu_mn_settings);
        SettingsActivity settings = host.last(SettingsActivity.class);
        PreferenceScreen screen = settings.getPreferenceScreen();
        assertEquals(2, screen.getPreferenceCount());
        assertEquals("Use real GPS", screen.getPreference(0).getTitle().toString());
        assertEquals("Bluetooth max volume", screen.getPreference(1).getTitle().toString());
        assertTrue(WarpService.isUsingRealGps());
        // Clicking position 0 turns Use real GPS off at once, before the settings close.
        settings.getListView().performItemClick(null, 0, 0);
        assertFalse(WarpService.isUsingRealGps());

        // Finishing settings resumes the gauge, which drops the location listener, marks the title
        // and shows Impulse Power after 2.5 seconds of the simulated drive.
        settings.finish();
        host.pump();
        assertTrue(gauge.getActionBar().getTitle().toString().contains("(sim. GPS)"));
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        host.advance(2500);
        assertEquals("IMPULSE POWER", ((TextView) gauge.findViewById(R.id.main_txtSpeed)).getText().toString());
    }

    @Test
    public void viewLogShowsAndSavesLogWhilePowerPaused() throws Exception {
        GaugeActivity gauge = start(false);
        // The gauge starts powered on, with View Log visible in the menu.
        assertTrue(gauge.fragment.powerCheckBox.isChecked());
        assertTrue(shadowOf(gauge).getOptionsMenu().findItem(R.id.mnu_mn_viewlog).isVisible());

        click(gauge, R.id.mnu_mn_viewlog);
        ViewLogActivity viewLog = host.last(ViewLogActivity.class);
        // Opening the log pauses power: the switch unchecks and the service is gone.
        assertFalse(gauge.fragment.powerCheckBox.isChecked());
        assertNull(host.service(WarpService.class));
        String shown = ((TextView) viewLog.findViewById(R.id.viewlog_txtLog)).getText().toString();
        assertTrue(shown.contains("g: Show() requested"));

        click(viewLog, R.id.mnu_vl_save);
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Log Saved", shadowOf(saved).getTitle().toString());
        String message = shadowOf(saved).getMessage().toString();
        // Everything after the message's first line break is the saved path; it must be in the
        // storage folder, start with "log " and end in .txt, and the file's bytes must equal the
        // text shown.
        String path = message.substring(message.indexOf('\n') + 1);
        assertTrue(path, path.startsWith(FileUtil.getStoragePath() + "/log ") && path.endsWith(".txt"));
        assertEquals(shown, new String(Files.readAllBytes(new File(path).toPath()), UTF_8));

        viewLog.finish();
        // Delivering RESULT_CANCELED back to the gauge is enough to turn power on again and
        // restart the service.
        host.result(gauge, host.startIntents.get(viewLog), Activity.RESULT_CANCELED, null);
        assertTrue(gauge.fragment.powerCheckBox.isChecked());
        assertNotNull(host.service(WarpService.class));
    }
}
