/*
 * Picks the first screen at launch: when a terms-approval value is stored in the default shared
 * preferences it opens the gauge screen and closes itself, otherwise it opens the tutorial.
 */
package com.dratedor.android.warpometer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dratedor.support.android.AppContext;
import com.dratedor.support.android.AppLog;

public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";

    private final Activity activity = this;

    public SplashActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.logInfo(TAG, "onCreate");

        // Determine destination Activity based on whether the terms were already approved
        String agreementDate = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getString("TC_APPROVAL_DT", null);
        AppLog.logInfo("DratedorPref", agreementDate == null ? ("TC_APPROVAL_DT" + "==null") : ("TC_APPROVAL_DT" + "=='" + agreementDate + "'"));
        // Only the value's presence matters here; its text is only logged, never parsed.
        boolean gotTutorial = (agreementDate != null);

        if(gotTutorial) {
            GaugeActivity.show(this);
            // Finishing takes this splash out of the back stack, so Back from the gauge does not
            // return here; the tutorial branch leaves it open.
            finish();
        } else {
            // Switch to the tutorial
            TutorialActivity.showTutorial(this, true);
        }
    }
}
