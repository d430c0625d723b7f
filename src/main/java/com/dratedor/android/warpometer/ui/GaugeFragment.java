package com.dratedor.android.warpometer.ui;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dratedor.android.warpometer.R;
import com.dratedor.android.warpometer.audio.BluetoothVolume;
import com.dratedor.android.warpometer.audio.EffectManager;
import com.dratedor.android.warpometer.audio.SoundClip;
import com.dratedor.android.warpometer.data.ShipStatus;
import com.dratedor.android.warpometer.service.BoredomEvent;
import com.dratedor.android.warpometer.service.StatusSpeed;
import com.dratedor.android.warpometer.service.WarpService;
import com.dratedor.android.warpometer.theme.ThemeManager;
import com.dratedor.android.warpometer.ui.controls.WarpGauge;
import com.dratedor.support.android.AppContext;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.AssetLoader;
import com.dratedor.support.android.CrashLogger;
import com.dratedor.support.android.EventBusRegistrar;
import com.dratedor.support.android.FileUtil;
import com.dratedor.support.android.GoogleApiHelper;
import com.dratedor.support.android.GpsUtil;
import com.dratedor.support.android.PreferenceUtil;
import com.dratedor.support.android.SettingsUtil;
import com.dratedor.support.android.facebook.AppInvite;
import com.dratedor.support.android.facebook.FacebookManager;
import com.dratedor.support.android.timer.DelayedTimer;
import com.dratedor.support.android.timer.LoopingTimer;
import com.dratedor.support.android.timer.TimerCallback;
import com.dratedor.support.android.timer.TimerCondition;
import com.dratedor.support.android.ui.ActionBarUtils;
import com.dratedor.support.android.ui.UiUtils;
import com.dratedor.support.android.ui.ViewUtils;
import com.dratedor.support.android.dialog.DialogHelper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GaugeFragment extends Fragment {
    private static final String TAG = "GaugeFragment";

    public GaugeFragment() {
    }

    // UI components
    WarpGauge warpGauge;
    CheckBox powerCheckBox;
    View mainLayout;
    private TextView speedText;
    private DelayedTimer hideActionBarTimer;

    // state
    private boolean firstLoad = false;
    private int unusedCount = 0;
    private boolean m_fRealGpsInUse = false;
    boolean menuVisible = false;
    private boolean highSpeedSeen = false;
    /**
     * Static, so the armed state is shared by every instance; it is set on each ACTION_DOWN and
     * cleared once the egg fires.
     */
    private static boolean easterEggArmed;

    /** Null when the app is OFF, date/time being on when the app is ON */
    public Date enabledSince = null;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void updateTitle() {
        int orangeColor = ThemeManager.getSecondaryColor();

        final String formatString = "<font color=\"%s\">WARPOMETER</font> ";
        String htmlTitle = String.format(formatString, orangeColor);

        if(!WarpService.isUsingRealGps()) {
            htmlTitle += "(sim. GPS) ";
        }

        ThemeManager.setActionBarTitle(getActivity(), htmlTitle);
    }

    @Override
    public void onStop() {
        AppLog.logInfo(TAG, "onStop");
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        AppLog.logInfo(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        AppLog.logInfo(TAG, "onStart");
        super.onStart();
        // Registration is paired with the unregister in onStop, so bus events reach this fragment
        // only while it is started.
        EventBusRegistrar.register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.logInfo(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Retain this fragment across configuration changes
        setRetainInstance(true);

        firstLoad = true;
        // Snapshot of the GPS mode; onResume compares it with the current mode to detect a change
        // made while the fragment was away.
        m_fRealGpsInUse = WarpService.isUsingRealGps();
    }

    /**
     * Shows the ActionBar, then hides it again after a delay unless the menu is open.
     */
    final void scheduleHideActionBar() {
        ActionBarUtils.setActionBarVisible(getActivity(), true);

        // Stop any previous timer
        if(hideActionBarTimer != null) {
            hideActionBarTimer.cancel();
        }

        // Replacing the timer after cancelling the old one leaves at most one pending hide. Each
        // tap restarts the full 3000 ms delay.
        hideActionBarTimer = new DelayedTimer(3000, "HideActionBar", new TimerCallback() {
            @Override
            public void invoke() {
                // While the options menu is open the bar stays visible; the menu listener hides it
                // when the menu closes.
                if(!menuVisible)
                    ActionBarUtils.setActionBarVisible(getActivity(), false);
                hideActionBarTimer = null;
            }
        });
    }

    /**------------------------------------------------------------------------------------------------
     * Set the Checked status of the common check-box.
     *------------------------------------------------------------------------------------------------*/
    private void setPowerChecked(boolean checked) {
        powerCheckBox.setChecked(checked);
    }

    /**------------------------------------------------------------------------------------------------
     * Get the Android ActionBar.
     *------------------------------------------------------------------------------------------------*/
    final ActionBar getActionBar() {
        Activity activity = getActivity();
        if(activity == null)
            return null;
        return activity.getActionBar();
    }

    /**------------------------------------------------------------------------------------------------
     * Start or stop the WarpService from running.
     * NOTE: The service is started when app is enabled, stopped when app is disabled.
     *------------------------------------------------------------------------------------------------*/
    private static void setServiceRunning(boolean serviceShouldBeRunning) {
        if(serviceShouldBeRunning) {
            AppLog.logInfo(TAG, "Starting WarpService");

            // Start service and update display
            WarpService.requestStart();
        } else {
            WarpService.requestStop(true);
        }
    }

    /**------------------------------------------------------------------------------------------------
     * Set the enable status of the app. This starts or stops the WarpService depending upon the value.
     * Returns false when enabling was aborted because location permission is missing.
     *------------------------------------------------------------------------------------------------*/
    public final boolean setPowerEnabled(boolean enabled) {
        boolean success = true;

        updateTitle();

        if(enabled) {
            AppLog.logInfo(TAG, "SetEnabled(true) invoked");

            // When GPS is being used, ensure the OS permission for GPS is present
            if(WarpService.isUsingRealGps()) {
                // Without location permission the request is made and enabling stops here. The
                // service is not started, and the caller gets false. In onResume that skips the
                // status sync and the hide timer.
                if(!GpsUtil.hasLocationPermission(getActivity())) {
                    // Try requesting permission
                    Activity activity = getActivity();
                    AppLog.logInfo("DratedorGps", "RequestLocationPermissions");
                    // Request code 1 identifies this request in the permission result callback.
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
                    success = false;

                    AppLog.logInfo(TAG, "SetEnabled(true) aborted due to no GPS permissions");
                    return success;
                }
            } else {
                // Tell users they're using simulated GPS
                UiUtils.showToast("Simulated GPS Input in use");
            }

            // Start background service if not running yet
            if(WarpService.isRunning()) {
                AppLog.logInfo(TAG, "WarpService already running");
            } else {
                setServiceRunning(true);
            }

            // Make sure the common checkbox is set to enabled
            setPowerChecked(true);

            // Get the screen to stay on
            UiUtils.setKeepScreenOn(getActivity(), true);

            // Records when power was turned on; cleared to null on power off.
            enabledSince = new Date();
        }
        else {
            AppLog.logInfo(TAG, "SetEnabled(false) invoked");
            setServiceRunning(false);

            // Now we can allow phone to auto-idle
            UiUtils.setKeepScreenOn(getActivity(), false);

            setPowerChecked(false);
            enabledSince = null;
        }

        return success;
    }

    private void applyShipStatus(ShipStatus shipStatus, double warpSpeed) {
        // A null status resets the display to the off state. It also clears highSpeedSeen, the
        // only place that flag is reset.
        if(shipStatus == null) {
            AppLog.logInfo(TAG, "Initializing display to off");

            setPowerChecked(false);
            speedText.setText("");
            warpGauge.disable();
            highSpeedSeen = false;

            String colorScheme = "";
            applyColorScheme(colorScheme);
            return;
        }

        setPowerChecked(true);

        // Update display elements with value of this new status
        String label = shipStatus.clip.label;
        label = label.toUpperCase();
        speedText.setText(label);

        // Update the gauge, animating to the new speed when possible
        AppLog.logInfo(WarpGauge.TAG, "SetSpeedWithAnimation() requested for " + warpSpeed);
        // The offline and scanning states use sentinel speeds taken from the ShipStatus constants,
        // so they must be checked before any numeric handling.
        if(warpSpeed == ShipStatus.SensorsOffline.warpLevel) {
            warpGauge.disable();
        } else if(warpSpeed == ShipStatus.SensorScanActive.warpLevel) {
            AppLog.logInfo(WarpGauge.TAG, "SetModeSearching()");
            warpGauge.setSearching(true);
            warpGauge.mode = WarpGauge.GaugeMode.Searching;
            ViewUtils.fadeTo(warpGauge, 1.0f);
            warpGauge.invalidate();
        } else {
            // The gauge is never driven past 8.0. The colour and prompt checks below still use the
            // uncapped speed.
            double cappedSpeed = Math.min(warpSpeed, 8.0);
            warpGauge.mode = WarpGauge.GaugeMode.Active;
            ViewUtils.fadeTo(warpGauge, 1.0f);
            warpGauge.setSearching(false);
            // Jump straight to the value when animations are off or the speed is unchanged; this
            // avoids a zero-length animation.
            if(!warpGauge.animationsEnabled || cappedSpeed == warpGauge.warpSpeed) {
                warpGauge.setWarpSpeed(cappedSpeed);
            } else {
                ValueAnimator speedAnimator = ValueAnimator.ofObject(new TypeEvaluator<Double>() {
                    @Override
                    public Double evaluate(float fraction, Double startValue, Double endValue) {
                        // Linear interpolation between the two speeds, e.g. from 2.0 to 6.0 at
                        // fraction 0.25 gives 3.0.
                        return startValue + (endValue - startValue) * fraction;
                    }
                }, warpGauge.warpSpeed, cappedSpeed);
                speedAnimator.setDuration(500);
                speedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        warpGauge.setWarpSpeed((Double) animation.getAnimatedValue());
                    }
                });
                speedAnimator.start();
            }
        }

        // Thresholds use the raw speed: 7 and above gives "R", 6 up to 7 gives "Y", anything lower
        // keeps the default. For example, 6.5 gives "Y".
        String colorScheme = "";
        if(warpSpeed >= 7)
            colorScheme = "R";
        else if(warpSpeed >= 6)
            colorScheme = "Y";

        applyColorScheme(colorScheme);

        // Track whether a high speed was reached, used to decide on the no-movement prompt
        if(warpSpeed > 5.0)
            highSpeedSeen = true;

        // Prompt user to rate our app, if appropriate. Only done while not moving.
        GaugeActivity gaugeActivity = (GaugeActivity)getActivity();
        // The rating prompt is considered only when the speed is 0 or below.
        if(warpSpeed > 0.0)
            return;
        if(PowerUserChecker.isPowerUser(gaugeActivity)) {
            AppLog.logInfo("NagHelper", "PromptUserToRateUs()");
            if(!PreferenceUtil.getBoolean("HAS_RATED_US", false)) {
                // Ask at most once every 10 runs
                int lastNagRunCount = PreferenceUtil.getInt("LAST_NAG_RUNCOUNT");
                // A stored value of 0 means the user has never been asked. Otherwise at least 10
                // runs must pass, e.g. last asked at run 12 and now at run 22 gives 10, so ask
                // again.
                if(lastNagRunCount == 0 || PreferenceUtil.getInt("RUN_COUNT") - lastNagRunCount >= 10) {
                    DialogInterface.OnClickListener rateListener = new RateUsListener(gaugeActivity);
                    ThemeManager.showYesNoDialog(gaugeActivity, rateListener, "Rate Us!",
                            "Please help us out by rating this app. Would you like to rate us now?",
                            R.drawable.ic_star_white_24dp);
                    // The current run count is recorded whether or not the user agrees, so
                    // declining also waits another 10 runs.
                    PreferenceUtil.setInt("LAST_NAG_RUNCOUNT", PreferenceUtil.getInt("RUN_COUNT"));
                }
            }
        }
    }

    private void applyColorScheme(String colorScheme) {
        // Only the default scheme sets a resource text colour; "Y" and "R" keep black text on the
        // alert background.
        int foregroundColor = Color.BLACK;
        int backgroundColor;
        switch(colorScheme) {
            case "":
                // Apply default color scheme from resources
                foregroundColor = UiUtils.getColorById(R.color.warpometer_main_text);
                backgroundColor = UiUtils.getColorById(R.color.warpometer_main_background);
                break;

            case "Y":
                // Alert
                backgroundColor = ThemeManager.getSecondaryColor();
                break;

            case "R":
                // Red Alert
                backgroundColor = ThemeManager.getAlertColor();
                break;

            default:
                // Unrecognized color scheme, use the default one
                AppLog.logWarning(TAG, "Unrecognized ColorScheme '" + colorScheme + "'");
                foregroundColor = UiUtils.getColorById(R.color.warpometer_main_text);
                backgroundColor = UiUtils.getColorById(R.color.warpometer_main_background);
                break;
        }

        View container = mainLayout;
        // Assumes the layout background is a ColorDrawable; any other drawable type throws
        // ClassCastException here.
        int originalBackgroundColor = ((ColorDrawable) container.getBackground()).getColor();

        boolean colorChanged = originalBackgroundColor != backgroundColor;
        if(colorChanged) {
            // The background fades over 500 ms from its current colour, so repeated schemes start
            // from wherever the last fade reached.
            ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofObject(container, "backgroundColor", new ArgbEvaluator(), originalBackgroundColor, backgroundColor);
            backgroundColorAnimator.setDuration(500);
            backgroundColorAnimator.start();
        }

        // The text colour changes only when the background colour differs from the current one.
        if(!colorChanged)
            return;

        speedText.setTextColor(foregroundColor);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShipSpeedChange(StatusSpeed sce) {
        AppLog.logInfo(TAG, "ShipStatusChangeEvent received " + sce.status);
        applyShipStatus(sce.status, sce.speed);
    }

    /**
     * Set once the user has been offered simulated GPS input, so the offer is not repeated.
     */
    private boolean boredomPrompted = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBoredom(BoredomEvent be) {
        switch(be.type) {
            case NoMovement: {
                AppLog.logInfo(TAG, "HandleBoredomNoMovement()");

                // Offer the simulator only once, only with real GPS, and not after a high speed was reached.
                boolean shouldPrompt = !boredomPrompted && !highSpeedSeen && WarpService.isUsingRealGps();

                if(shouldPrompt) {
                    ThemeManager.showYesNoDialog(getActivity(), gpsPromptListener,
                            "No Movement",
                            "It looks like you're standing still - that's no fun!\n\nWould you like to use simulated GPS input instead?",
                            R.drawable.ic_hand);
                    boredomPrompted = true;
                }
                break;
            }

            case RedAlert:
                // Check if we should tell user how to disable the red alert audio.
                if(!PreferenceUtil.getBoolean("GOTIT_REDALERTAUDIO", false)) {
                    ThemeManager.showGotItDialog(getActivity(), "Tip", "You can cancel the Red Alert audio by tapping on the gauge");
                    PreferenceUtil.setBoolean("GOTIT_REDALERTAUDIO", true);
                }
                break;

            case SensorScan:
            {
                AppLog.logInfo(TAG, "HandleBoredomSensorScan()");
                // Unlike the no-movement case, this offer ignores highSpeedSeen and the current
                // GPS mode.
                if(!boredomPrompted) {
                    ThemeManager.showYesNoDialog(getActivity(), gpsPromptListener,
                            "Weak GPS Signal",
                            "Your actual speed cannot be determined right now because your GPS signal is weak.\n\nWould you like to use simulated GPS input instead?",
                            R.drawable.ic_gps_searching);
                    boredomPrompted = true;
                }
            }
                break;

            default:
                AppLog.logWarning(TAG, "Unrecognized BoredomType '" + be.type + "'");
                break;
        }
    }

    DialogInterface.OnClickListener gpsPromptListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int buttonId) {
            if(buttonId == DialogInterface.BUTTON_POSITIVE) {
                SettingsUtil.useSimulatedGps();
                WarpService.restartGps();
                updateTitle();

                UiUtils.showToast("Simulated GPS Input in use");
            }
        }
    };

    private void initialFirstTimeSetup() {
        AppLog.logInfo(TAG, "First-time load detected");

        // Ensure the device at least has GPS hardware, meaning the GPS feature.
        final Activity activity = getActivity();
        // The dialog does not stop setup. The activity finishes only when the user presses OK.
        if(!GpsUtil.hasGpsFeature()) {
            ThemeManager.showOkDialog(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            }, "No GPS Receiver",
                    "Sorry, this app requires a GPS receiver.");
        }

        int runs = PreferenceUtil.getInt("RUN_COUNT");
        // Missing clips are logged only on later runs. On the first run, before RUN_COUNT is
        // incremented, they are expected to be absent.
        boolean shouldAlertIfMissing = runs > 0;

        // Ensure sound clips are present
        AppLog.logInfo("AudioFileHelper", "VerifySoundClipsPresent() started");
        String soundDirectory = SoundClip.getSoundDirectory();
        boolean allLoaded = true;
        if (soundDirectory == null) {
            DialogHelper.showInfoDialog(activity, "Initialization Problem", "Unable to determine audio folder. Audio playback will be affected.");
        } else {
            FileUtil.makeDirs(soundDirectory);

            // Test if required sound clips exist
            for (SoundClip sc : SoundClip.values()) {
                String filePath = sc.getFilePath();

                boolean fileExists = FileUtil.fileExists(filePath);
                if (fileExists) {
                    continue;
                }

                // Make note of which sound files don't exist
                if (shouldAlertIfMissing) {
                    AppLog.logInfo("AudioFileHelper", "Sound clip not found " + filePath);
                }

                // Copy missing clips from APK assets to file storage
                String source = "DefaultCustomTheme/" + sc.label + ".ogg";
                InputStream is = AssetLoader.open(source);
                if (is == null) {
                    allLoaded = false;
                    continue;
                }
                FileOutputStream fos = FileUtil.openFileOutputStream(filePath);
                if (fos == null) {
                    allLoaded = false;
                    // The input stream is closed here because no copy will take ownership of it.
                    FileUtil.closeInputStream(is);
                    continue;
                }
                boolean success = FileUtil.copyStream(is, fos, "'" + sc.label + "' from APK");
                if (!success)
                    allLoaded = false;
            }

            // Alert user about missing sound clips
            if (!allLoaded) {
                DialogHelper.showInfoDialog(activity, "Initialization Problem", "1 or more of the audio files could not be initialized. Audio playback will be affected.");
            }
        }

        // Initialize the audio engine
        EffectManager.initialize();

        AudioManager audioManager = AppContext.getAudioManager();
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        AppLog.logInfo("DratedorAudio", "Current volume is " + currentVolume);
        // A muted music stream triggers a prompt. Agreeing sets it to level 5 with no flags, so no
        // system volume UI is shown.
        if(currentVolume <= 0)
        {
            // Prompt user to increase their volume
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if(which == DialogInterface.BUTTON_POSITIVE)
                    {
                        AppLog.logInfo("DratedorAudio", "SetVolumeLevel(5)");
                        AudioManager audioManager = AppContext.getAudioManager();
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
                    }
                }
            };
            ThemeManager.showYesNoDialog(getActivity(), listener, "It's Quiet",
                    "Your audio is currently muted. Would you like the volume increased?",
                    R.drawable.ic_volume_off_white_24dp);
        }

        // Count this run
        PreferenceUtil.setInt("RUN_COUNT", runs + 1);

        // Set to initial state such as using main color scheme and be powered off and have blank speed.
        applyShipStatus(null, 0.0);

        // Set state to enabled on our initial run
        setPowerEnabled(true);

        // These may show a UI prompt so do these last
        GoogleApiHelper.initialize(getActivity());

        FacebookManager.checkForAppInvite(getActivity());

        AppInvite.checkForAppInvite(getActivity());
    }

    /** ------------------------------------------------------------------
     * Creates the gauge view and wires up its listeners. On the first
     * load this also performs the one-time setup.
     ------------------------------------------------------------------*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Enable the options menu
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.gauge_fragment, container, false);
        mainLayout = view.findViewById(R.id.main_layout);

        // Make all the textviews use the custom typeface
        ThemeManager.applyTypeface(view);

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The root layout and the gauge share this show/hide toggle; the gauge listener
                // additionally stops the red alert audio.
                ActionBar actionBar = getActionBar();
                if(actionBar != null) {
                    if(actionBar.isShowing()) {
                        EffectManager.play(SoundClip.EffectActionBarHide);
                        ActionBarUtils.setActionBarVisible(getActivity(), false);
                        // Null once the timer has fired, as when the menu held the bar open
                        if(hideActionBarTimer != null)
                            hideActionBarTimer.cancel();
                    } else {
                        EffectManager.play(SoundClip.EffectActionBarShow);
                        scheduleHideActionBar();
                    }
                }
            }
        });
        warpGauge = view.findViewById(R.id.main_warp_gauge);
        warpGauge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionBar actionBar = getActionBar();
                if(actionBar != null) {
                    if(actionBar.isShowing()) {
                        EffectManager.play(SoundClip.EffectActionBarHide);
                        ActionBarUtils.setActionBarVisible(getActivity(), false);
                        // Null once the timer has fired, as when the menu held the bar open
                        if(hideActionBarTimer != null)
                            hideActionBarTimer.cancel();
                    } else {
                        EffectManager.play(SoundClip.EffectActionBarShow);
                        scheduleHideActionBar();
                    }
                }

                // Tapping the gauge also stops the red alert audio
                EffectManager.stop(SoundClip.EffectRedAlert);
            }
        });

        // Easter egg: holding the gauge for 3 seconds while at warp 7 or above plays hidden audio
        // and flashes the screen.
        warpGauge.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent mev) {
                if(mev.getAction() == MotionEvent.ACTION_DOWN) {
                    // Check if we should arm the easter egg or not.
                    easterEggArmed = warpGauge.warpSpeed >= 7.0;
                    return false;
                }

                if(easterEggArmed && warpGauge.isPressed()) {
                    // Time held so far, in milliseconds. Clearing the armed flag below makes the
                    // egg fire at most once per press.
                    long msDuration = mev.getEventTime() - mev.getDownTime();
                    if(msDuration >= 3000) {
                        easterEggArmed = false;
                        ActionBarUtils.setActionBarVisible(getActivity(), false);

                        AppLog.logInfo(TAG, "Activating easter egg");
                        CrashLogger.logEvent("EasterEgg", null);

                        WarpService.playHiddenAudio();

                        // Activate the screen effect
                        new LoopingTimer(100, "AlphaFlasher", new TimerCondition() {
                            @Override
                            public boolean shouldContinue(long elapsedMs) {
                                // The timer passes the time elapsed: at 100 ms per run this gives
                                // about 9 random flickers in 0.9 s. It stops early if the power
                                // checkbox is unchecked.
                                if(elapsedMs < 900) {
                                    Random rand = new Random();
                                    float randomAlpha = rand.nextFloat();
                                    mainLayout.setAlpha(randomAlpha);

                                    randomAlpha = rand.nextFloat();
                                    warpGauge.setAlpha(randomAlpha);

                                    // Stop early if the power was turned off
                                    if(powerCheckBox.isChecked()) {
                                        return true;
                                    }
                                }

                                // Restore full opacity as a final step, or on interruption
                                mainLayout.setAlpha(1.0f);
                                warpGauge.setAlpha(1.0f);
                                AppLog.logInfo(TAG, "easter egg complete");
                                return false;
                            }
                        });
                    }
                }
                return false;
            }
        });

        speedText = view.findViewById(R.id.main_txtSpeed);

        powerCheckBox = view.findViewById(R.id.main_chkPower);
        powerCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                EffectManager.play(SoundClip.EffectPowerClick);

                boolean checked = powerCheckBox.isChecked();
                // A blank log line separates each power-on session in the log.
                if(checked) AppLog.logInfo(TAG, " ");
                AppLog.logInfo(TAG, "*** Power changed to " + checked + " ***");
                setPowerEnabled(checked);
            }
        });

        // Track whenever the menu is shown or hidden, so we can control the ActionBar's visibility
        ActionBar actionBar = getActionBar();
        if(actionBar != null) {
            actionBar.addOnMenuVisibilityListener(new ActionBar.OnMenuVisibilityListener() {
                @Override
                public void onMenuVisibilityChanged(boolean isVisible) {
                    // The hide timer reads this flag, so the bar is not hidden while the menu is
                    // open.
                    menuVisible = isVisible;
                    if(menuVisible) {
                        EffectManager.play(SoundClip.EffectMenuShow);
                    } else {
                        // Immediately hide the action-bar, not waiting for the 3 second delay.
                        ActionBarUtils.setActionBarVisible(getActivity(), false);
                    }
                }
            });
        }
        // Also called on every resume, so the cap is reapplied after the user returns.
        BluetoothVolume.capBluetoothVolume();

        if(firstLoad) {
           // Runs after all views and listeners are set up, because setup drives the checkbox,
           // text and gauge.
           initialFirstTimeSetup();

           // Don't do it again once loaded
           firstLoad = false;
        }

        return view;
    }

    @Override
    public void onPause() {
        AppLog.logInfo(TAG, "onPause");
        super.onPause();

        // Taken on pause so the comparison in onResume shows whether the mode changed while the
        // fragment was paused.
        m_fRealGpsInUse = WarpService.isUsingRealGps();
    }

    @Override
    public void onResume() {
        AppLog.logInfo(TAG, "onResume");
        super.onResume();

        AppLog.logInfo("DratedorAudio", "SetVolumeControlStream()");
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        BluetoothVolume.capBluetoothVolume();

        // Update the title with understandable status
        updateTitle();

        // Scale the speed text to the screen width
        float ratio = UiUtils.isPortrait() ? 0.09f : 0.07f;
        float size = UiUtils.getScreenWidth() * ratio;
        int textSize = (int)size;
        speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // Always Get Status from background service once setup is complete
        if(WarpService.isRunning()) {
            // Resyncs power state with the running service. If permission is missing, this returns
            // before the status request and the hide timer.
            boolean success = setPowerEnabled(true);
            if(!success)
                return;

            // Check if the stored m_fRealGpsInUse matches the current mode
            AppLog.logInfo(TAG, "m_fRealGpsInUse=" + m_fRealGpsInUse);

            // When the GPS mode is unchanged, a status request is enough; otherwise GPS is
            // restarted in the new mode.
            if( WarpService.isUsingRealGps() == m_fRealGpsInUse ) {
                // Request background service send state to UI
                AppLog.logInfo(TAG, "Service is running - requesting status");
                WarpService.requestStatus();
            } else {
                AppLog.logInfo(TAG, "Change in use of real-GPS detected");
                WarpService.restartGps();
            }
        } else {
            AppLog.logInfo(TAG, "Service is not running - setting UI appropriately");
            // With no service running, the display is reset to the off state.
            applyShipStatus(null, 0);
        }

        // Show the actionbar, then hide it after a delay
        scheduleHideActionBar();
    }
}
