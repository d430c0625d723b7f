package com.dratedor.android.warpometer.ui;

import com.dratedor.support.android.PreferenceUtil;

public final class RateUsDialogs
  {
    /**
     * True for a power user who has not rated the app yet, by the preferences the rate prompt in
     * GaugeFragment reads.
     */
    static boolean canRate(GaugeActivity activity)
      {
        return PowerUserChecker.isPowerUser(activity) && !PreferenceUtil.getBoolean("HAS_RATED_US", false);
      }
  }
