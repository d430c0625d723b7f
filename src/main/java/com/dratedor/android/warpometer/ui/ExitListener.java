/*
 * Click listener that exits the app through AppUtil.exitApp whatever button is pressed, because
 * the button index is never read.
 */
package com.dratedor.android.warpometer.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.dratedor.support.android.AppUtil;

final class ExitListener implements DialogInterface.OnClickListener
  {
    final Activity activity;
    
    ExitListener(Activity activity_)
      {
        activity = activity_;
      }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
      {
        AppUtil.exitApp(activity);
      }
  }
