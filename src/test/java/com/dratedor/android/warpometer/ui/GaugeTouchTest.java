/*
 * Runs one gauge session in Robolectric through its touch handling, step by step. A tap on the
 * layout shows the action bar, and a timer hides it again. An open menu keeps the bar up until the
 * next tap. A tap on the gauge logs the red-alert effect stopping. A long press makes the layout
 * flicker, then restores it and plays a hidden clip. Each step starts from the state the last one
 * left, so their order matters, and every timed check follows a host.advance.
 */
package com.dratedor.android.warpometer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.android.internal.app.WindowDecorActionBar;
import com.dratedor.android.warpometer.Host;
import com.dratedor.android.warpometer.audio.SoundClip;
import com.dratedor.support.android.AppLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class GaugeTouchTest {

    @Test
    public void tapShowsAndHidesActionBarStopsRedAlertAndHoldAtWarp7PlaysHiddenClip() throws Exception {
        Host host = new Host();
        // TC_APPROVAL_DT skips the first-run tutorial, and UseRealGps false selects simulated
        // input, which has reached warp 7.2 after 30 s.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit()
                .putString("TC_APPROVAL_DT", "x").putBoolean("UseRealGps", false).commit();
        host.launch();
        host.loadEffects();
        host.advance(30000);
        GaugeActivity gauge = host.last(GaugeActivity.class);
        GaugeFragment fragment = gauge.fragment;
        assertEquals(7.2, fragment.warpGauge.warpSpeed, 1e-9);
        assertFalse(gauge.getActionBar().isShowing());

        fragment.mainLayout.performClick();
        // The bar is still up 2.5 s after the tap and gone by 3.5 s, so the hide timeout lies
        // between the two.
        host.advance(2500);
        assertTrue(gauge.getActionBar().isShowing());
        host.advance(1000);
        assertFalse(gauge.getActionBar().isShowing());
        // An open menu keeps the bar past the hide timer; a tap then hides it
        fragment.mainLayout.performClick();
        ((WindowDecorActionBar) gauge.getActionBar()).dispatchMenuVisibilityChanged(true);
        host.advance(3500);
        assertTrue(gauge.getActionBar().isShowing());
        fragment.mainLayout.performClick();
        assertFalse(gauge.getActionBar().isShowing());

        AppLog.logInfo("GaugeTouchTest", "tap gauge");
        fragment.warpGauge.performClick();
        String log = AppLog.getLog();
        // Only the log after the marker is searched, so an earlier Stopping EffectRedAlert line
        // cannot satisfy the check.
        assertTrue(log.substring(log.lastIndexOf("GaugeTouchTest: tap gauge")).contains("Stopping EffectRedAlert"));

        long down = SystemClock.uptimeMillis();
        // Down and move share one down time, and the move is stamped 3 s later. The gauge
        // therefore sees a three-second press while only 250 ms of host time pass.
        fragment.warpGauge.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        host.advance(250);
        fragment.warpGauge.dispatchTouchEvent(MotionEvent.obtain(down, down + 3000, MotionEvent.ACTION_MOVE, 50, 50, 0));
        // Idling runs what the move posted to the main looper, so the flicker has started before
        // alpha is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(1.0f, fragment.mainLayout.getAlpha(), 0f);
        // Flickers every 100 ms for 0.9 s, timed by the app with the real clock: still flickering
        // half a second in, restored once 0.9 s have passed.
        host.advance(500);
        assertNotEquals(1.0f, fragment.mainLayout.getAlpha(), 0f);
        // The real-time sleep carries the flicker past its 0.9 s; the 200 ms advance then runs the
        // pending callback that restores alpha.
        Thread.sleep(900);
        host.advance(200);
        assertEquals(1.0f, fragment.mainLayout.getAlpha(), 0f);
        assertEquals(1.0f, fragment.warpGauge.getAlpha(), 0f);
        assertTrue(host.played.contains(SoundClip.Hidden1));
    }
}
