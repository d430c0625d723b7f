/*
 * Shows the in-app log text and lets the user save it to a text file named by date. Static helpers
 * bracket the screen. showViewLog records the state of the gauge power switch, turns power off if
 * the switch was checked, and starts this activity for a result. resumeGauge later turns power
 * back on only when that recorded state says so, then clears it. The activity reloads the log on
 * every start and sets a canceled result on stop.
 */
package com.dratedor.android.warpometer.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dratedor.android.warpometer.R;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.DateFormatter;
import com.dratedor.support.android.FileUtil;
import com.dratedor.support.android.dialog.DialogHelper;
import com.dratedor.support.android.ui.UiUtils;

import java.util.Date;

@SuppressLint("Registered")
public class ViewLogActivity extends Activity
  {
    private static final String TAG = "g";
    
    /**
     * Static so the state recorded by showViewLog is still there when resumeGauge runs. It holds
     * whether the power switch was checked at launch.
     */
    private static boolean gaugeWasDisabled;
    
    public static void showViewLog(Activity activity, GaugeFragment fragment)
      {
        AppLog.logInfo(TAG, "-------------------------------");
        AppLog.logInfo(TAG, "Show() requested");
        
        gaugeWasDisabled = fragment.powerCheckBox.isChecked();
        if (gaugeWasDisabled)
          fragment.setPowerEnabled(false);

        Intent intent = new Intent(activity, ViewLogActivity.class);
        // Request code 1001 identifies this screen's result to the launching activity.
        activity.startActivityForResult(intent, 1001);
      }
    
    public static void resumeGauge(GaugeFragment fragment)
      {
        AppLog.logInfo(TAG, "Completed");
        
        if (gaugeWasDisabled)
          {
            if (fragment == null)
              AppLog.logWarning(TAG, "Unable to re-enable gauge - TargetFragment is null");
            else
              {
                AppLog.logInfo(TAG, "Re-enabling power switch");
                fragment.setPowerEnabled(true);
              }
            // Cleared so that a second resumeGauge call does nothing.
            gaugeWasDisabled = false;

            AppLog.logInfo(TAG, "End of view-log resumption");
            AppLog.logInfo(TAG, "--------------------------");
          }
      }

    /**
     * Log text captured in onStart. Saving writes this same copy, so the file matches what is on
     * screen.
     */
    private String logText;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
      {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewlog_activity);
      }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
      {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.viewlog_menu, menu);
        return super.onCreateOptionsMenu(menu);
      }
    
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
      {
        return super.onCreateView(parent, name, context, attrs);
      }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
      {
        int id = item.getItemId();
        if (id == R.id.mnu_vl_save)
          {
            boolean fIsSaved;
            
            // The name is the storage path, "/log " and the formatted date. ".txt" is added only
            // when writing, and SavedLogDialog receives the path without it.
            String path = FileUtil.getStoragePath()
                      + "/log "
                      + DateFormatter.format(new Date());
            if (FileUtil.writeContents(path + ".txt", logText))
              {
                UiUtils.showToast("Log was saved");
                fIsSaved = true;
              }
            else
              {
                DialogHelper.showAlert(this, "Failure", "Unable to save. :-(");
                fIsSaved = false;
              }
            
            if (fIsSaved)
              SavedLogDialog.show(this, path);
            
            return true;
          }
        return super.onOptionsItemSelected(item);
      }
    
    @Override
    protected void onStart()
      {
        super.onStart();
        AppLog.logInfo(TAG, "onStart");
        // Reloaded on every start, so returning to the screen shows entries logged in the
        // meantime, including the onStart line just above.
        logText = AppLog.getLog();
        ((TextView) findViewById(R.id.viewlog_txtLog)).setText(logText);
      }
    
    @Override
    protected void onStop()
      {
        super.onStop();
        AppLog.logInfo(TAG, "onStop");

        // RESULT_CANCELED is the only result this class ever sets.
        setResult(RESULT_CANCELED);
      }
  }
