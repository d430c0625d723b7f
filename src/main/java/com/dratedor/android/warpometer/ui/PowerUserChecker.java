/*
 * Decides whether the user counts as a power user and remembers a yes in preferences. This makes
 * the result sticky: after the first true, the stored IS_POWER_USER flag returns true at once on
 * every later call.
 */
package com.dratedor.android.warpometer.ui;

import com.dratedor.support.android.AppContext;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.DateFormatter;
import com.dratedor.support.android.PreferenceUtil;

public final class PowerUserChecker
  {
    static boolean isPowerUser(GaugeActivity activity)
      {
        boolean fIsPowerUser = false;
        
        if (PreferenceUtil.getBoolean("IS_POWER_USER", false))
          return true;

        int iRunCount = PreferenceUtil.getInt("RUN_COUNT");
        AppContext.isDebugBuild();
        // Twenty or more runs qualify without looking at active time.
        if (iRunCount >= 20)
          fIsPowerUser = true;
        else
          {
            long lonNumMinutesActive;
            // Powered off (no power-on time) counts as zero minutes.
            if (activity.fragment.enabledSince == null)
              lonNumMinutesActive = 0;
            else
              {
                // Integer division rounds down. If secondsSince yields 1799, this gives 29, which
                // is below the threshold of 30; 1800 gives 30 and qualifies.
                lonNumMinutesActive = DateFormatter.secondsSince(activity.fragment.enabledSince) / 60;
                AppLog.logInfo(GaugeActivity.TAG, "lonNumMinutesActive=" + lonNumMinutesActive);
              }

            AppContext.isDebugBuild();
            if (lonNumMinutesActive >= 30)
              fIsPowerUser = true;
          }
        
        if (fIsPowerUser)
          PreferenceUtil.setBoolean("IS_POWER_USER", true);
        return fIsPowerUser;
      }
  }
