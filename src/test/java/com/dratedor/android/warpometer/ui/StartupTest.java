/*
 * Covers the first screens of the app. The splash opens the tutorial until the disclaimer has been
 * agreed, which stores TC_APPROVAL_DT, and opens the gauge after that. The tutorial's six slides
 * end in a Warning! disclaimer. Disagree ends the process with exit status 1. Agree, even after
 * the tutorial has been recreated, stores the agreement and opens the gauge. host.activities
 * records every launched activity in order, across all launches of one host.
 */
package com.dratedor.android.warpometer.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.dratedor.android.warpometer.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    // Launch
    @Test
    public void splashOpensTutorialOnFirstRunElseGauge() {
        Host host = new Host();
        Activity splash = host.launch();
        // Index 0 is the splash and 1 the tutorial; without an agreement the splash stays open.
        assertTrue(host.activities.get(1) instanceof TutorialActivity);
        assertFalse(splash.isFinishing());

        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putString("TC_APPROVAL_DT", "x").commit();
        // The second launch adds a splash at index 2 and the gauge at 3; this time the splash
        // finishes itself.
        splash = host.launch();
        assertTrue(host.activities.get(3) instanceof GaugeActivity);
        assertTrue(splash.isFinishing());
    }

    // Tutorial
    @Test
    public void tutorialEndsInDisclaimer() {
        Host host = new Host();
        host.launch();
        TutorialActivity tutorial = host.last(TutorialActivity.class);
        toLastSlide(tutorial);
        tutorial.doneButton.performClick();
        AlertDialog disclaimer = disclaimer();
        assertEquals("Disagree", disclaimer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Disagree exits the app
        SecurityManager old = System.getSecurityManager();
        // Allowing everything but exit turns System.exit into a SecurityException whose message
        // carries the status, so the test outlives the call. On Java 18 and later,
        // setSecurityManager needs java.security.manager=allow or it throws.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkPermission(Permission perm, Object context) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        String exit = null;
        try {
            disclaimer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Idling runs anything the click posted, in case the exit happens there rather than in
            // the click itself.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // Restored in finally, so later code can exit normally whatever happened above.
            System.setSecurityManager(old);
        }
        // exit stays null if no exit was attempted, so this also proves that one was.
        assertEquals("exit 1", exit);
        assertTrue(tutorial.isFinishing());

        // Skip, then the disclaimer survives recreation; Agree opens the gauge
        ActivityController<TutorialActivity> controller =
                Robolectric.buildActivity(TutorialActivity.class, host.startIntents.get(tutorial)).setup();
        controller.get().skipButton.performClick();
        AlertDialog first = disclaimer();
        // Recreation builds a new dialog instance that still shows the disclaimer, so the choice
        // survives a rotation or similar teardown.
        controller.recreate();
        AlertDialog again = disclaimer();
        assertNotSame(first, again);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump();
        // Agreeing stores TC_APPROVAL_DT, the key the splash checks to skip the tutorial.
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(host.app).getString("TC_APPROVAL_DT", null));
        assertTrue(host.activities.get(host.activities.size() - 1) instanceof GaugeActivity);
        assertTrue(controller.get().isFinishing());
    }

    /** Six slides: Next five times reaches the last, where Done replaces Next. */
    private static void toLastSlide(TutorialActivity tutorial) {
        for (int i = 0; i < 5; i++) {
            assertEquals(View.VISIBLE, tutorial.nextButton.getVisibility());
            tutorial.nextButton.performClick();
        }
        assertEquals(View.GONE, tutorial.nextButton.getVisibility());
        assertEquals(View.VISIBLE, tutorial.doneButton.getVisibility());
        assertEquals("You're Ready!", tutorial.getFragmentManager()
                .findFragmentById(android.R.id.tabcontent).getArguments().getString("title"));
    }

    /**
     * Shared by the first dialog and the recreated one, so both are held to the same title,
     * showing state and Agree button.
     */
    private static AlertDialog disclaimer() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Warning!", shadowOf(dialog).getTitle().toString());
        assertEquals("Agree", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        return dialog;
    }
}
