/*
 * Walks each entry of the Spread The Word list and checks where it leads. The Facebook invite and
 * share report that they are not available. The SMS/e-mail invite starts an invite activity for
 * result and logs the ids returned. Like goes through a login activity and then opens the Facebook
 * page, and Follow opens the Twitter page. Rate Us appears only for power users and opens the
 * store listing. choose opens the list, checks its exact items and taps one; host.external lists
 * the outward intents that the checks read.
 */
package com.dratedor.android.warpometer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Adapter;

import com.dratedor.android.warpometer.Host;
import com.dratedor.android.warpometer.R;
import com.dratedor.support.android.AppLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Menu Spread the Word. */
@RunWith(RobolectricTestRunner.class)
public class SpreadTheWordTest {

    private final Host host = new Host();
    /**
     * Set once the test has launched; choose and the shadow lookups need it.
     */
    private GaugeActivity gauge;

    /** Opens the menu's list, checks its items, taps the one titled so. */
    private void choose(String title, String... items) {
        // Every call opens the list again from the menu, so its items are rechecked against
        // current state, as the later Rate Us entry shows.
        shadowOf(gauge).clickMenuItem(R.id.mnu_mn_spreadtheword);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Spread The Word", shadowOf(list).getTitle().toString());
        Adapter adapter = shadowOf(list).getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            shown.add(adapter.getItem(i).toString());
        // Order and count must match exactly, so an added, missing or moved entry fails here.
        assertEquals(Arrays.asList(items), shown);
        // Title must be one of items; the exact match above guarantees indexOf finds it rather
        // than giving -1.
        shadowOf(list).clickOnItem(shown.indexOf(title));
        host.pump();
    }

    private String latestTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    private Intent lastExternal() {
        // The latest outward intent. With an empty list the index is -1, and get throws.
        return host.external.get(host.external.size() - 1);
    }

    @Test
    public void eachItemInvitesSharesLikesFollowsOrRates() {
        PreferenceManager.getDefaultSharedPreferences(host.app).edit()
                .putString("TC_APPROVAL_DT", "x").putBoolean("UseRealGps", false).commit();
        host.launch();
        gauge = host.last(GaugeActivity.class);
        String[] five = {"Invite via Facebook", "Invite via SMS/E-mail", "Share on Facebook",
                "Like us on Facebook", "Follow us on Twitter"};

        choose("Invite via Facebook", five);
        assertEquals("Invite Not Available", latestTitle());

        choose("Invite via SMS/E-mail", five);
        IntentForResult invite = shadowOf(gauge).getNextStartedActivityForResult();
        assertEquals(1002, invite.requestCode);
        assertTrue(invite.intent.getStringExtra("com.google.android.gms.appinvite.MESSAGE").contains("Warpometer"));
        assertTrue(host.external.contains(invite.intent));
        // Answering with one invitation id makes the app log it, and inv-42 is then looked for in
        // the log.
        host.result(gauge, invite.intent, Activity.RESULT_OK, new Intent()
                .putExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS", new String[]{"inv-42"}));
        assertTrue(AppLog.getLog().contains("LogEvent FirebaseAppInviteSent, Id=inv-42"));

        choose("Share on Facebook", five);
        assertEquals("Share Not Available", latestTitle());

        choose("Like us on Facebook", five);
        // Like first starts a login for result, which is the latest outward intent; the page opens
        // only after its OK result.
        IntentForResult login = shadowOf(gauge).getNextStartedActivityForResult();
        assertEquals(lastExternal(), login.intent);
        host.result(gauge, login.intent, Activity.RESULT_OK, new Intent());
        assertEquals(Intent.ACTION_VIEW, lastExternal().getAction());
        assertTrue(lastExternal().getDataString().startsWith("fb://page/"));

        choose("Follow us on Twitter", five);
        assertEquals("https://twitter.com/exampleapp", lastExternal().getDataString());

        // Turning IS_POWER_USER on before the next choose adds Rate Us as a sixth entry, held to
        // the exact match in choose.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean("IS_POWER_USER", true).commit();
        List<String> six = new ArrayList<>(Arrays.asList(five));
        six.add("Rate Us");
        // toArray with an empty array returns a String[] sized to fit, as the varargs parameter
        // needs.
        choose("Rate Us", six.toArray(new String[0]));
        assertEquals("market://details?id=com.dratedor.android.warpometer", lastExternal().getDataString());
    }
}
