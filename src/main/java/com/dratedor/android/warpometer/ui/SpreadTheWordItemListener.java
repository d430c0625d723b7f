/*
 * Dispatches a choice made in the spread-the-word list. The clicked position picks a DialogItem,
 * and its title string resource selects one of six actions: following on Twitter, sharing or
 * liking on Facebook, rating in the store, or inviting friends through Facebook or by SMS and
 * email. Any other title shows an internal error naming the title.
 */
package com.dratedor.android.warpometer.ui;

import android.content.DialogInterface;

import com.dratedor.android.warpometer.R;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.CrashLogger;
import com.dratedor.support.android.dialog.DialogHelper;
import com.dratedor.support.android.facebook.AppInvite;
import com.dratedor.support.android.facebook.FacebookManager;
import com.dratedor.support.android.ui.DialogItem;
import com.dratedor.support.android.ui.UiUtils;
import com.dratedor.support.android.ui.UrlLauncher;

import java.util.List;

final class SpreadTheWordItemListener implements DialogInterface.OnClickListener 
  {
    /**
     * DialogItem objects in row order, because the click position indexes this list directly.
     */
    final List items;
    final GaugeActivity hostActivity;

    SpreadTheWordItemListener(List items_, GaugeActivity hostActivity_)
      {
        items = items_;
        hostActivity = hostActivity_;
      }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
      {
        DialogItem item = (DialogItem) items.get(which); 
        int iTitleRes = item.titleRes;
        
        // The selection is logged before the switch, so even titles with no handler are recorded.
        CrashLogger.logSelection(iTitleRes);
        
        switch (iTitleRes)
          {
            case R.string.dlg_stw_flw_twttr:
              AppLog.logInfo("AppTwitter", "FollowUs()");
              // The profile URL is built from a fixed handle, and TwitterFollow is the label given
              // to the fallback helper.
              UrlLauncher.openUrlWithFallback(hostActivity, "TwitterFollow", "https://twitter.com/" + "exampleapp");
              break;
            case R.string.dlg_stw_shr_fb:
              FacebookManager.share(hostActivity, "http://www.app-site.example");
              break;
            case R.string.dlg_stw_like_fb:
              FacebookManager.openAppPage(hostActivity, "YOUR_FACEBOOK_PAGE_ID", "exampleapp");
              break;
            case R.string.dlg_stw_rate_us:
              UiUtils.openPlayStore(hostActivity);
              break;
            case R.string.dlg_stw_inv_fb:
              FacebookManager.inviteFriends(hostActivity);
              break;
            case R.string.dlg_stw_inv_smsemail:
              AppInvite.showInvite(hostActivity, "Invite Friends", "I found a cool app called Warpometer! It is a speedometer for STAR TREK fans. Check it out.");
              break;
            default:
              // getString on the unmatched id puts the row's visible title text into the error
              // message.
              DialogHelper.showInternalError(hostActivity, "SpreadTheWordHelper", "ShowDialog", "Code not implemented for '" + hostActivity.getString(iTitleRes) + "'");
              break;
          }
      }
  }
