/*
 * Checks what the gauge does with input from outside: a push notification body, launch extras from
 * an app link or a dynamic link invitation, unexpected activity results, and a log save that
 * cannot write. approved() stores the TC_APPROVAL_DT and UseRealGps preferences before each test
 * launches anything. Most checks read the latest AlertDialog's title and message, or the AppLog
 * text.
 */
package com.dratedor.android.warpometer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dratedor.android.warpometer.Host;
import com.dratedor.android.warpometer.R;
import com.dratedor.android.warpometer.messaging.MessagingService;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/** Push news and launch links; and the result and save error paths. */
@RunWith(RobolectricTestRunner.class)
public class GaugeMessagesTest {

    private final Host host = new Host();

    @Before
    public void approved() {
        PreferenceManager.getDefaultSharedPreferences(host.app).edit()
                .putString("TC_APPROVAL_DT", "x").putBoolean("UseRealGps", false).commit();
    }

    private GaugeActivity launchGauge(String extra, Bundle data) {
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        host.app.startActivity(new Intent(host.app, GaugeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(extra, data));
        host.pump();
        return host.last(GaugeActivity.class);
    }

    /** The log written since this gauge's first-time setup began. */
    private static String logSinceSetup() {
        String log = AppLog.getLog();
        // Starting from the last marker keeps an earlier launch's lines out; a missing marker
        // throws StringIndexOutOfBoundsException, because lastIndexOf returns -1.
        return log.substring(log.lastIndexOf("First-time load detected"));
    }

    private static String latestMessage(String title) {
        // The title is checked before the message is returned, so the wrong dialog fails here.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void pushNewsShowsInfoDialogOnGauge() {
        host.launch();
        // Starting the messaging service with a notification body extra is enough for the open
        // gauge to show that body as news.
        host.app.startService(new Intent(host.app, MessagingService.class)
                .putExtra("gcm.notification.body", "Warp 9 is here"));
        host.pump();
        assertEquals("Warp 9 is here", latestMessage("Warpometer News"));
    }

    @Test
    public void appLinkAndDynamicLinkInvitationAreLogged() {
        Bundle appLink = new Bundle();
        appLink.putString("target_url", "https://www.app-site.example/promo");
        launchGauge("al_applink_data", appLink);
        assertTrue(logSinceSetup().contains("DratedorFacebook: Launch via AppLink detected!"));

        Bundle dynamicLink = new Bundle();
        dynamicLink.putString("com.google.firebase.appinvite.fdl.extension.InvitationId", "inv-19");
        // The second launch carries only the dynamic link; the log since its setup must hold the
        // invite and its Id, but not the AppLink line from the first launch.
        launchGauge("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA", dynamicLink);
        String log = logSinceSetup();
        assertTrue(log.contains("NimboFirebaseInvite: AppInvite detected!"));
        assertTrue(log.contains("LogEvent FirebaseAppInviteReceived, Id=inv-19"));
        assertFalse(log.contains("Launch via AppLink detected!"));
    }

    @Test
    public void unexpectedResultsAndFailedSaveAreReported() throws Exception {
        host.launch();
        GaugeActivity gauge = host.last(GaugeActivity.class);
        // Request 1002 with result code 7 is reported in an Error dialog that names the code.
        gauge.onActivityResult(1002, 7, null);
        assertEquals("ShowAppInviteComplete\nResultCode=7", latestMessage("Error"));

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The unknown request code 4242 is only logged; the latest dialog stays the one from
        // before.
        gauge.onActivityResult(4242, 0, null);
        assertTrue(AppLog.getLog().contains("Unexpected ActivityResult requestCode 4242 ignored"));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(gauge).clickMenuItem(R.id.mnu_mn_viewlog);
        host.pump();
        ViewLogActivity viewLog = host.last(ViewLogActivity.class);
        // Storage gone: a plain file now stands where the storage folder was.
        Path storage = new File(FileUtil.getStoragePath()).toPath();
        try (Stream<Path> paths = Files.walk(storage)) {
            // Reverse order puts each path's children ahead of the path itself, so files are
            // deleted before their folders.
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        Files.createFile(storage);
        try {
            shadowOf(viewLog).clickMenuItem(R.id.mnu_vl_save);
            // Saving into storage that is a plain file reports a Failure dialog.
            assertEquals("Unable to save. :-(", latestMessage("Failure"));
        } finally {
            // FileUtil keeps the path for later tests.
            Files.delete(storage);
            Files.createDirectories(storage);
        }
    }
}
