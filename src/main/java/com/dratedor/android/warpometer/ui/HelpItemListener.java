/*
 * Dispatches a choice made in the help list. The clicked position picks a DialogItem, and that
 * item's title string resource selects either the FAQ web page or the tutorial. Any other title
 * shows an internal error that quotes the title text.
 */
package com.dratedor.android.warpometer.ui;

import android.content.DialogInterface;

import com.dratedor.android.warpometer.R;
import com.dratedor.android.warpometer.audio.EffectManager;
import com.dratedor.android.warpometer.audio.SoundClip;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.CrashLogger;
import com.dratedor.support.android.dialog.DialogHelper;
import com.dratedor.support.android.ui.DialogItem;
import com.dratedor.support.android.ui.UrlLauncher;

import java.util.List;

final class HelpItemListener implements DialogInterface.OnClickListener 
  {
    /**
     * Raw list of DialogItem objects in the same order as the dialog rows, because the click
     * position indexes it directly.
     */
    final List items;
    final GaugeActivity hostActivity;

    HelpItemListener(List items_, GaugeActivity hostActivity_)
      {
        items = items_;
        hostActivity = hostActivity_;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) 
      {
        DialogItem item = (DialogItem) items.get(which); 
        int iStringId = item.titleRes;
        
        // The selection is logged before dispatch, so titles with no handler are recorded too.
        CrashLogger.logSelection(iStringId);
        
        // Dispatch goes by resource id, not by position, so reordering the list does not change
        // what a row does.
        switch (iStringId)
          {
            case R.string.dlg_hlp_faq:
              GaugeActivity activity = hostActivity;
              EffectManager.play(SoundClip.EffectFAQ);
              AppLog.logInfo("UiHelper", "ShowFAQ() requested");
              UrlLauncher.openUrlWithFallback(activity, "FAQ", "http://www.app-site.example/p/faq.html");
              break;
            case R.string.dlg_hlp_tutorial:
              // false means the tutorial just finishes when done, without showing the disclaimer.
              TutorialActivity.showTutorial(hostActivity, false);
              break;
            default:
              DialogHelper.showInternalError(hostActivity, "HelpHelper", "ShowDialog", "Code not implemented for '" + hostActivity.getString(iStringId) + "'");
              break;
          }
      }
  }
