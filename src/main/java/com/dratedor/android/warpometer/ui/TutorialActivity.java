/*
 * Runs a six-slide introduction built on the AppIntro library. When it ends, a launch extra
 * decides whether the activity simply finishes or shows a non-cancelable warning dialog, whose
 * Agree and Disagree buttons both go to DisclaimerListener. Done and Skip both lead to
 * showDisclaimer. Whether the dialog has been shown is saved with the instance state and reshown
 * on restore, and onDestroy dismisses any dialog still held. The speed slide's title also serves
 * as a marker that lets onSlideChanged recognize when the user leaves that slide.
 */
package com.dratedor.android.warpometer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.dratedor.android.warpometer.R;
import com.dratedor.android.warpometer.theme.ThemeManager;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.ResourceIds;
import com.dratedor.support.android.ui.UiUtils;
import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;

public class TutorialActivity extends AppIntro
  {
    private static final String TAG = TutorialActivity.class.getSimpleName();
    
    /**
     * Intent extra key read in showDisclaimer. true sends the user through the disclaimer; false
     * just finishes the tutorial.
     */
    static final String SHOW_DISCLAIMER_UPON_COMPLETION = "SHOW_DISCLAIMER_UPON_COMPLETION";
    
    /**
     * Used both as the speed slide's title and in the check in onSlideChanged, so the two stay
     * equal if the text changes.
     */
    private String        speedTitle              = "Speed Display";
    /**
     * Set once the disclaimer has been shown and written out in onSaveInstanceState, so a
     * recreated activity shows the dialog again.
     */
    private boolean       disclaimerShown         = false;
    /**
     * The agreement dialog once shown. It is dismissed on destroy so its window does not leak.
     */
    private AlertDialog   disclaimerDialog        = null;
    
    /**
     * The help menu passes false. A caller passing true gets the disclaimer when the tutorial
     * ends.
     */
    public static void showTutorial(Activity activity, boolean fShowDisclaimerUponCompletion)
      {
        AppLog.logInfo(TAG, "Show()");
        Intent intent = new Intent(activity, TutorialActivity.class);
        intent.putExtra(SHOW_DISCLAIMER_UPON_COMPLETION, fShowDisclaimerUponCompletion);
        activity.startActivity(intent);
      }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
      {
        AppLog.logInfo(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setBarColor(Color.DKGRAY);
        setDoneText("LET'S GO!");
        
        SliderPage sliderPage0 = new SliderPage();
        sliderPage0.setTitle("Welcome!");
        sliderPage0.setDescription("Welcome to Warpometer.\nHere are some tips to get you started.");
        sliderPage0.setImageDrawable(R.drawable.warp_tutorial_title);
        sliderPage0.setBgColor(Color.BLACK);
        addSlide(AppIntroFragment.newInstance(sliderPage0));
        
        SliderPage sliderPage1 = new SliderPage();
        sliderPage1.setTitle(speedTitle);
        sliderPage1.setDescription("Warpometer uses your device's GPS receiver to obtain your speed and display it on a speedometer-style warp gauge. 10 mph = Warp 1, 20 mph = Warp 2, etc.");
        sliderPage1.setImageDrawable(R.drawable.warp_tutorial_speed);
        sliderPage1.setBgColor(Color.BLACK);
        addSlide(AppIntroFragment.newInstance(sliderPage1));
        
        SliderPage sliderPage2 = new SliderPage();
        sliderPage2.setTitle("Power Switch");
        sliderPage2.setDescription("Use the power switch to turn Warpometer on or off.");
        sliderPage2.setImageDrawable(R.drawable.warp_power_on);
        sliderPage2.setBgColor(ThemeManager.getPrimaryColor());
        addSlide(AppIntroFragment.newInstance(sliderPage2));
        
        SliderPage sliderPage3 = new SliderPage();
        sliderPage3.setTitle("Status Bar Icon");
        sliderPage3.setDescription("If you see the Warpometer icon in the status bar, the app is running - audio effects will continue to play while you use other apps (e.g. Google Maps).");
        sliderPage3.setImageDrawable(R.drawable.warp_tutorial_noticon);
        sliderPage3.setTitleColor(Color.BLACK);
        sliderPage3.setDescColor(Color.BLACK);
        sliderPage3.setBgColor(ThemeManager.getSecondaryColor());
        addSlide(AppIntroFragment.newInstance(sliderPage3));
        
        SliderPage sliderPage4 = new SliderPage();
        sliderPage4.setTitle("Simulated GPS");
        sliderPage4.setDescription("If you are not in a moving vehicle right now, you can see a demo of what Warpometer can do by simulating GPS input.\nTo do this, go into Settings and turn off 'Use real GPS'; you will then see 'sim. GPS' in the action bar.");
        sliderPage4.setImageDrawable(R.drawable.warp_tutorial_simgps);
        sliderPage4.setTitleColor(Color.BLACK);
        sliderPage4.setDescColor(Color.BLACK);
        sliderPage4.setBgColor(ThemeManager.getAlertColor());
        addSlide(AppIntroFragment.newInstance(sliderPage4));
        
        SliderPage sliderPage5 = new SliderPage();
        sliderPage5.setTitle("You're Ready!");
        sliderPage5.setDescription("Those are the basics - start moving and give it a try!\n\n(you can view this tutorial at any time by selecting Help from the menu)");
        sliderPage5.setImageDrawable(R.drawable.splash_screen);
        sliderPage5.setBgColor(Color.BLACK);
        addSlide(AppIntroFragment.newInstance(sliderPage5));
      }

    @Override
    public void onDonePressed(Fragment currentFragment)
      {
        // The library's own handling runs first, then the same showDisclaimer path that Skip uses.
        super.onDonePressed(currentFragment);
        AppLog.logInfo(TAG, "Done pressed");
        showDisclaimer();
      }

    @Override
    protected void onDestroy()
      {
        // Null when the disclaimer was never shown in this instance.
        if (disclaimerDialog != null)
          disclaimerDialog.dismiss();
        super.onDestroy();
      }

    @Override
    protected void onPause()
      {
        super.onPause();
      }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
      {
        // Reshows the dialog before the library restores its own state. The key must match the one
        // written in onSaveInstanceState.
        if (UiUtils.loadBooleanState(savedInstanceState, "m_fDisclaimerDialogUp"))
          showDisclaimer();
        
        super.onRestoreInstanceState(savedInstanceState);
      }

    @Override
    protected void onResume()
      {
        super.onResume();
      }

    @Override
    protected void onSaveInstanceState(Bundle outState)
      {
        // Saves true whenever the dialog has been shown in this instance.
        UiUtils.saveBooleanState(outState, "m_fDisclaimerDialogUp", disclaimerShown);
        super.onSaveInstanceState(outState);
      }

    @Override
    public void onSkipPressed(Fragment currentFragment)
      {
        super.onSkipPressed(currentFragment);
        AppLog.logInfo(TAG, "Skip pressed");
        showDisclaimer();
      }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment)
      {
        super.onSlideChanged(oldFragment, newFragment);
        
        if (oldFragment != null)
          {
            // Compares the title argument stored for the outgoing slide with speedTitle. A match
            // only logs and has no other effect on the slides.
            if (oldFragment.getArguments().getString("title").equals(speedTitle))
              {
                AppLog.logInfo(TAG, "Move away from GPS slide detected");
              }
          }
      }

    private void showDisclaimer()
      {
        // Read from the launching intent each time, and the intent survives recreation, so a
        // restored activity keeps the caller's choice.
        boolean fShowDisclaimerUponCompletion = UiUtils.getActivityExtraBoolean(this, SHOW_DISCLAIMER_UPON_COMPLETION);
        AppLog.logInfo(TAG, "TutorialCompleted, fShowDisclaimerUponCompletion=" + fShowDisclaimerUponCompletion);
        
        // Without the flag the activity just finishes and returns to whatever launched it.
        if (fShowDisclaimerUponCompletion)
          {
            AppLog.logInfo("UiHelper", "Showing Disclaimer");
            // Both texts are HTML so the title and message can take theme colors and the message
            // can carry the Terms of Use link.
            String sTitle = String.format("<font color='%s'>Warning!</font>", ThemeManager.getSecondaryColor());
            String sMsg = String.format("<font color='%s'>This app should not be used while operating a vehicle!<br><br>Your continued use of this app constitutes your acknowledgement of this warning and acceptance of our <a href='%s'>Terms of Use</a>.</font>",
                                        ThemeManager.getPrimaryColor(),
                                        "http://www.app-site.example/p/terms-of-use.html");

            DisclaimerListener listener = new DisclaimerListener(this);
            
            AppLog.logInfo("AppDialog", "GetUserAgreement()");
            // setCancelable(false) means the back key and taps outside cannot close the dialog.
            // The user must press Agree or Disagree, and one listener handles both.
            AlertDialog dlg = new AlertDialog.Builder(this)
                                  .setTitle(Html.fromHtml(sTitle))
                                  .setMessage(Html.fromHtml(sMsg))
                                  .setCancelable(false)
                                  .setPositiveButton("Agree", listener)
                                  .setNegativeButton("Disagree", listener)
                                  .setIcon(ResourceIds.Drawables.ic_warning)
                                  .create();
            // The message view is looked up after show() because the dialog builds its content
            // when it first shows. Setting LinkMovementMethod on it makes the link tappable.
            dlg.show();
            disclaimerDialog = dlg;
            ((TextView) dlg.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());

            disclaimerShown = true;
          }
        else
          finish();
      }
}
