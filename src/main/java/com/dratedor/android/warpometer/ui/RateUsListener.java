/*
 * Handles the rate prompt buttons, and only the positive button acts. It opens the store page and
 * sets HAS_RATED_US, after which RateUsDialogs.canRate returns false.
 */
package com.dratedor.android.warpometer.ui;

import android.content.DialogInterface;

import com.dratedor.support.android.PreferenceUtil;
import com.dratedor.support.android.ui.UiUtils;

final class RateUsListener implements DialogInterface.OnClickListener
  {
    final GaugeActivity activity;
    
    RateUsListener(GaugeActivity activity_)
      {
        activity = activity_;
      }
    
    @Override
    public final void onClick(DialogInterface dialog, int iButtonClicked)
      {
        if (iButtonClicked == DialogInterface.BUTTON_POSITIVE)
          {
            UiUtils.openPlayStore(activity);
            PreferenceUtil.setBoolean("HAS_RATED_US", true);
          }
      }
  }
