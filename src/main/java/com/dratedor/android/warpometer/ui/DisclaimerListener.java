/*
 * Handles the Agree and Disagree buttons of the disclaimer dialog. Agreeing stores today's
 * formatted date under TC_APPROVAL_DT in the default shared preferences, opens the gauge and
 * finishes the activity that showed the dialog. Disagreeing exits the app.
 */
package com.dratedor.android.warpometer.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dratedor.support.android.AppContext;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.AppUtil;
import com.dratedor.support.android.DateFormatter;

import java.util.Date;

final class DisclaimerListener implements DialogInterface.OnClickListener 
  { 
    final Activity activity;
    
    DisclaimerListener(Activity activity_)
      {
        activity = activity_;
      }
    
    @Override
    public final void onClick(DialogInterface dialog, int iWhichButton) 
      {
        // Any button other than positive or negative has no effect.
        if (iWhichButton == DialogInterface.BUTTON_POSITIVE) 
          {
            AppLog.logInfo("UiHelper", "User accepted disclaimer");

            String sToday = DateFormatter.format(new Date());
            AppLog.logInfo("AppPref", "SetString() requested for TC_APPROVAL_DT, value='" + sToday + "'");
            SharedPreferences.Editor spe = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit();
            spe.putString("TC_APPROVAL_DT", sToday);
            // commit() writes synchronously and returns false on failure. A failure is only
            // logged, and the gauge still opens.
            if (!spe.commit())
              AppLog.logFailure("AppPref", "Failure in SetString()");
            
            GaugeActivity.show(activity);
            // Finishing the host takes it off the back stack, so going back from the gauge does
            // not return to it.
            activity.finish();
          } 
        else if (iWhichButton == DialogInterface.BUTTON_NEGATIVE) 
          {
            AppLog.logInfo("UiHelper", "User declined to accept disclaimer");
            AppUtil.exitApp(activity);
          }
      }
  }
