/*
 * Checks that the service stops, without its power-off clip, on each outside cause: the
 * notification's Power Off action, audio becoming noisy, loss of audio focus and removal of the
 * task. running() starts the service and waits 2000 ms. assertStopped() pumps, then checks both
 * the Host lookup and isRunning. Status and GPS restart requests sent afterwards must not bring
 * the service back.
 */
package com.dratedor.android.warpometer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import com.dratedor.android.warpometer.Host;
import com.dratedor.android.warpometer.audio.SoundClip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ServiceStopTest {

    private final Host host = new Host();

    /**
     * Each call starts the service anew, so the test can stop it one way after another.
     */
    private WarpService running() {
        WarpService.requestStart();
        host.advance(2000);
        WarpService service = (WarpService) host.service(WarpService.class);
        assertNotNull(service);
        assertTrue(WarpService.isRunning());
        return service;
    }

    private void assertStopped() {
        host.pump();
        assertNull(host.service(WarpService.class));
        assertFalse(WarpService.isRunning());
    }

    @Test
    public void powerOffActionUnpluggedFocusLossAndTaskRemovalStopWithoutPowerOffClip() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(host.app).edit()
                .putString("TC_APPROVAL_DT", "x").putBoolean("UseRealGps", false).commit();
        host.launch();
        host.loadEffects();

        // The first action of the latest foreground notification is Power Off; sending its
        // PendingIntent is the stop.
        Notification.Action powerOff = shadowOf(running()).getLastForegroundNotification().actions[0];
        assertEquals("Power Off", powerOff.title.toString());
        powerOff.actionIntent.send();
        assertStopped();

        running();
        host.app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertStopped();

        running();
        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        // Calls the listener of the last focus request directly, as the system would on a lasting
        // loss.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertStopped();

        // The service is stopped by task removal even with a null intent.
        running().onTaskRemoved(null);
        assertStopped();

        // Status and GPS restart commands leave a stopped service stopped
        WarpService.requestStatus();
        WarpService.restartGps();
        assertStopped();

        // After 1000 ms more, PowerOn has been played by the starts, but PowerOff never for any of
        // the four stops.
        host.advance(1000);
        assertTrue(host.played.contains(SoundClip.PowerOn));
        assertFalse(host.played.contains(SoundClip.PowerOff));
    }
}
