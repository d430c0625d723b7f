package com.dratedor.android.warpometer.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.dratedor.android.warpometer.R;
import com.dratedor.android.warpometer.audio.EffectManager;
import com.dratedor.android.warpometer.audio.SoundClip;
import com.dratedor.android.warpometer.theme.ThemeManager;
import com.dratedor.support.android.AppContext;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.dialog.DialogUtil;
import com.dratedor.support.android.ui.UiUtils;

class AboutDialog extends Dialog
  {
    private static final String TAG = "a";
    
    /**
     * This is the only way to open the dialog, because the constructor is private. The sound
     * effect plays before anything is built.
     */
    public static void showAbout(Activity activity)
      {
        EffectManager.play(SoundClip.EffectAbout);
        
        AppLog.logInfo(TAG, "Show()");
        AboutDialog dialog = new AboutDialog(activity);
        dialog.setTitle("About");
        dialog.show();
        // Width is set after show() because a Dialog runs onCreate on its first show(), so the
        // content view and texts already exist by then.
        DialogUtil.setWidth(dialog, 285);
      }

    private AboutDialog(Context context)
      {
        super(context);
      }

    @Override
    protected void onCreate(Bundle savedInstanceState)
      {
        AppLog.logInfo(TAG, "onCreate");
        setContentView(R.layout.about_dialog);
        Typeface tf = ThemeManager.getTypeface();
        
        TextView tv = findViewById(R.id.about_title_text);
        tv.setText("WARPOMETER ");
        tv.setTypeface(tf);
        tv.setTextColor(ThemeManager.getSecondaryColor());
        
        // For version 2.1 and build 57 this gives "Version 2.1", "build 57", a blank line and the
        // link. Both this text and the footer go to setLinkText as HTML under the label About.
        String sHtml = String.format("Version %s<br>build %s<br><br><a href='%s'>www.app-site.example</a>",
                                     AppContext.getVersionName(),
                                     AppContext.getBuildNumber(),
                                     "http://www.app-site.example"); 
        UiUtils.setLinkText("About", findViewById(R.id.about_info_text), sHtml);

        String sFooter = String.format("<a href='%s'>Terms of Use</a><br><br>\u00A9 %s <a href='http://www.developer.example'>Acme Software Co.</a>",
                                             "http://www.app-site.example/p/terms-of-use.html",
                                             AppContext.getCopyrightYear());
        UiUtils.setLinkText("About", findViewById(R.id.about_footer_text), sFooter);
      }
  }
