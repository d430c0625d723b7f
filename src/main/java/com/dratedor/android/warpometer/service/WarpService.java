package com.dratedor.android.warpometer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dratedor.android.warpometer.MyBroadcastReceiver;
import com.dratedor.android.warpometer.R;
import com.dratedor.android.warpometer.audio.EffectManager;
import com.dratedor.android.warpometer.audio.SoundClip;
import com.dratedor.android.warpometer.audio.SoundManager;
import com.dratedor.android.warpometer.audio.PlaybackCompletionListener;
import com.dratedor.android.warpometer.data.GpsManager;
import com.dratedor.android.warpometer.data.ShipReading;
import com.dratedor.android.warpometer.data.ShipStatus;
import com.dratedor.android.warpometer.data.SimulatedGpsManager;
import com.dratedor.android.warpometer.data.StatusProvider;
import com.dratedor.android.warpometer.ui.GaugeActivity;
import com.dratedor.support.android.AppContext;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.AppUtil;
import com.dratedor.support.android.BluetoothText;
import com.dratedor.support.android.DateFormatter;
import com.dratedor.support.android.GoogleApiHelper;
import com.dratedor.support.android.SettingsUtil;
import com.dratedor.support.android.TestLabDetector;
import com.dratedor.support.android.timer.DelayedTimer;
import com.dratedor.support.android.timer.LoopingTimer;
import com.dratedor.support.android.timer.TimerCallback;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class WarpService extends Service
{
    private static final String logTag = "WarpService";

    /**
     * Boolean extras that mark a start intent as a command. onStartCommand handles one and returns
     * before the full initialization runs.
     */
    private static final String EXTRA_REQUEST_STATUS = "EXTRA_REQUEST_STATUS";
    private static final String EXTRA_PLAY_HIDDEN_AUDIO = "EXTRA_PLAY_HIDDEN_AUDIO";
    private static final String EXTRA_RESTART_GPS = "EXTRA_RESTART_GPS";

    @SuppressWarnings("WeakerAccess")
    public static void postBoredomEvent(BoredomType newType) {
        BoredomEvent boredomEvent = new BoredomEvent(newType);
        EventBus.getDefault().post(boredomEvent);
    }

    /**
     * A null command sends a plain intent, which onStartCommand treats as a full startup even on a
     * running service, so requestStart checks isServiceRunning first.
     */
    private static void startServiceInternal(@Nullable String command) {
        AppLog.logInfo(logTag, "StartService() " + command);

        // A command would start a stopped service without its player, notification or timers.
        if (command != null && !isRunning()) {
            AppLog.logWarning(logTag, "Command " + command + " requested when service isn't running");
            return;
        }

        Intent svc = new Intent(AppContext.getContext(), WarpService.class);

        if (command != null)
            svc.putExtra(command, true);

        AppContext.getContext().startService(svc);
    }

    /**
     * Static so requestStop can set it before stopService and onDestroy can read it. Each
     * requestStop that reaches a running service overwrites it.
     */
    private static boolean playPowerOffOnShutdown = false;

    /**
     * When the service is not running nothing changes, including the power-off flag.
     */
    public static void requestStop(boolean playPowerOffOnShutdown) {
        // Don't bother if it isn't running.
        if (!AppUtil.isServiceRunning(WarpService.class)) {
            AppLog.logWarning(logTag, "Stop() requested when service isn't running");
            return;
        }

        WarpService.playPowerOffOnShutdown = playPowerOffOnShutdown;

        AppLog.logInfo(logTag, "Stop()");

        Intent svc = new Intent(AppContext.getContext(), WarpService.class);
        AppContext.getContext().stopService(svc);
    }

    public static boolean isRunning() {
        return AppUtil.isServiceRunning(WarpService.class);
    }

    public static void requestStart() {
        AppLog.logInfo(logTag, "Start() requested");

        if (AppUtil.isServiceRunning(WarpService.class)) {
            AppLog.logWarning(logTag, "Start() requested on already-running service");
            return;
        }

        startServiceInternal(null);
    }

    // region Service Implementation

    private static final int WARPOMETER_NOTIFY_ID = 1338;

    private static final String NOTIFICATION_CHANNEL_ID = "background";

    private BroadcastReceiver noisyReceiver;

    /**
     * The current ship status.
     */
    public ShipStatus shipStatus = null;

    /**
     * The gauge level, not mph: speed/10 for fixes, or the status's own warpLevel when the speed
     * is negative.
     */
    private double currentSpeed = 0.0;

    /**
     * The source of GPS status updates (real or simulated).
     */
    private StatusProvider gpsManager = null;

    /**
     * Our media player, for playing sound effects.
     */
    private final SoundManager soundManager = new SoundManager();

    /**
     * MediaSession implementation for Bluetooth-accessible metadata.
     */
    private final BluetoothText bluetoothText = new BluetoothText();

    /**
     * The boredom manager.
     */
    private final BoredomManager boredomManager = new BoredomManager(this);

    /**
     * The ship status before the current one. If a new status matches it and the clip before
     * last was queued less than 5 seconds ago, the new clip is skipped to avoid vacillation.
     */
    private ShipStatus previousStatus = null;

    /**
     * The time the most recent clip was queued for playback.
     */
    private Date lastClipTime = null;

    /**
     * The time the clip before the most recent one was queued for playback. This is the value
     * we compare to see whether the next clip should be played.
     */
    private Date previousClipTime = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Nothing to bind to.
        return null;
    }

    @Override
    public void onDestroy() {
        AppLog.logInfo(logTag, "Shutting down");
        AppLog.logInfo(logTag, "fPlayPowerOffOnShutdown=" + WarpService.playPowerOffOnShutdown);

        // The provider is stopped and nulled first, so readings that still arrive are dropped by
        // updateShipStatus.
        if (gpsManager != null) {
            gpsManager.stop();
            gpsManager = null;
        }

        setForegroundMode(false);

        // Stop the boredom manager.
        AppLog.logInfo("BoredomManager", "Stop()");
        if (boredomManager.callback != null) {
            boredomManager.callback.cancel();
            boredomManager.callback = null;
        }

        // Stop the bluetooth text session.
        if (bluetoothText.mediaSession != null) {
            // Metadata is cleared before the session is released.
            bluetoothText.updateMetadata("", "", "", false);
            bluetoothText.mediaSession.release();
            bluetoothText.mediaSession = null;
            AppLog.logInfo("DratedorBluetoothText", "Stopped");
        }

        // Reset ship status.
        shipStatus = null;

        // Listeners receive a null status, with the last gauge level, as the final update.
        broadcastStatus();

        // Stop listening for audio-becoming-noisy broadcasts.
        setNoisyReceiverEnabled(false);

        // On the power-off path the player is reset instead of released so the PowerOff clip can
        // still play, and released once it completes; otherwise the player is released now.
        if (WarpService.playPowerOffOnShutdown) {
            // Reset the sound manager.
            AppLog.logInfo("SoundManager", "Reset()");
            if (soundManager.player == null) {
                AppLog.logWarning("SoundManager", "Reset() aborting - m_mpAudio is null");
            } else {
                soundManager.setAudioFocus(false);
                soundManager.player.reset();
                soundManager.currentFile = null;
                soundManager.queuedFile = null;
            }
            playClip(SoundClip.PowerOff) ;
            soundManager.releaseWhenDone = true;
        } else
            soundManager.release();

        // Stop any looping effects first.
        EffectManager.playLooping(false, false, 0.0, false);

        // Stop all effects after a 300ms delay.
        new DelayedTimer(300,"StopEffects", new TimerCallback() {
            @Override
            public void invoke() {
                // Runs 300 ms after the looping effects were told to stop.
                EffectManager.stopAll();
            }
        });

        AppLog.logInfo(logTag, "Shutdown complete");
    }

    private void setNoisyReceiverEnabled(boolean fEnable) {
        if (fEnable) {
            IntentFilter becomingNoisyIntentFilter =
                    new IntentFilter();
            becomingNoisyIntentFilter
                    .addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            noisyReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                        AppLog.logInfo(logTag, "Becoming noisy");
                        // Unplugging headphones stops the service without the power-off clip.
                        WarpService.requestStop(false);
                        return;
                    } else
                        AppLog.logWarning(logTag,
                                "Unexpected broadcast intent received: " + action);
                }
            };

            AppContext.getContext().registerReceiver(noisyReceiver,
                    becomingNoisyIntentFilter);
        } else {
            if (noisyReceiver != null)
                AppContext.getContext().unregisterReceiver(noisyReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (AppUtil.hasBooleanExtra(intent, EXTRA_REQUEST_STATUS)) {
            // Request status.
            AppLog.logInfo(logTag, "RequestStatusInternal() started");
            // Command paths return START_STICKY without touching the player, session or timers.
            broadcastStatus();
            return START_STICKY;
        } else if (AppUtil.hasBooleanExtra(intent, EXTRA_PLAY_HIDDEN_AUDIO)) {
            // Play hidden audio.
            AppLog.logInfo(logTag, "PlayHiddenAudioInternal() started");
            final String fileSpec = SoundClip.Hidden1.getFilePath();
            if (fileSpec == null) {
                AppLog.logWarning(logTag, "Unable to get file spec for Hidden1");

                return START_STICKY;
            }

            soundManager.playFile(fileSpec);
            return START_STICKY;
        } else if (AppUtil.hasBooleanExtra(intent, EXTRA_RESTART_GPS)) {
            // Remove GPS-based boredom state.
            AppLog.logInfo(logTag, "RestartGpsInternal() started");
            AppLog.logInfo("BoredomManager", "Reset()");
            // Clearing the expiration drops any pending boredom state before the new provider
            // starts.
            boredomManager.expiration = null;

            // Shut down and restart GPS subscription.
            if (gpsManager != null) {
                gpsManager.stop();
                gpsManager = null;
            }

            // The provider is rebuilt from isUsingRealGps, so a changed setting takes effect here.
            initGpsManager();
            return START_STICKY;
        }

        // If we get here, it means we're actually starting up.
        AppLog.logInfo(logTag, "Initializing");

        // Foreground mode is entered before any audio or GPS setup.
        setForegroundMode(true);

        // Initialize the sound manager.
        AppLog.logInfo("SoundManager", "Initializing");
        soundManager.releaseWhenDone = false;
        soundManager.audioManager = AppContext.getAudioManager();
        // A new player is created on each full startup; onDestroy either releases it or resets it
        // for PowerOff.
        soundManager.player = new MediaPlayer();
        soundManager.player.setOnCompletionListener(new PlaybackCompletionListener(soundManager));
        soundManager.setAudioFocus(true);

        // Initialize the bluetooth text session.
        if (AppUtil.checkMinimumApi("DratedorBluetoothText")) {
            // Only from API 21, which MediaSession needs; otherwise mediaSession stays
            // null and onDestroy skips it.
            bluetoothText.mediaSession = new MediaSession(AppContext.getContext(), AppLog.getTag());
            bluetoothText.mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS
                    | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
            bluetoothText.mediaSession.setCallback(new BluetoothText.SessionCallback(bluetoothText));
            AppLog.logInfo("DratedorBluetoothText", "Initialized");
        }

        // Play the power-on SFX.
        playClip(SoundClip.PowerOn);

        // Subscribe to GPS updates.
        initGpsManager();

        // Start the boredom manager.
        AppLog.logInfo("BoredomManager", "Start()");
        // Checks boredom every 1000 ms; onDestroy cancels it.
        boredomManager.callback = new LoopingTimer(1000, "BoredomChecker", new BoredomManager.ExpirationCheck(boredomManager));

        // Set up the "noisy" receiver to listen for earbud-unplugged events.
        setNoisyReceiverEnabled(true);

        AppLog.logInfo(logTag, "Initialization complete");

        // Restart the service if it gets killed.
        return START_STICKY;
    }

    // Show or remove the foreground service notification.
    private void setForegroundMode(boolean fEnabled) {
        Notification notification;

        if (fEnabled) {
            Intent notificationIntent =
                    new Intent(this, GaugeActivity.class);

            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent appIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);

            Intent powerOff = new Intent(this, MyBroadcastReceiver.class);
            powerOff.setAction("POWER OFF");
            PendingIntent pendingIntentPowerOff = PendingIntent.getBroadcast(this, 0, powerOff, 0);

            Notification.Builder builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);

            builder.setPriority(Notification.PRIORITY_MAX);

            builder.setContentTitle("Warpometer")
                    .setContentText("Running. Tap to open.")
                    .setSmallIcon(R.drawable.ic_notify_gauge_white);
            builder.setContentIntent(appIntent);
            builder.addAction(new Notification.Action.Builder(null, "Power Off", pendingIntentPowerOff).build());

            NotificationManager mNotificationManager =
                (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // NotificationChannel exists only from API 26 (O); older releases build the
            // notification without registering one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        "Background", NotificationManager.IMPORTANCE_HIGH);

                mNotificationManager.createNotificationChannel(channel);
            }

            notification = builder.build();
            // Uses notification id 1338. stopForeground(true) on the disabled path also removes
            // the notification.
            startForeground(WARPOMETER_NOTIFY_ID, notification);
        } else
            stopForeground(true);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        AppLog.logInfo(logTag, "Activity closed by user");
        // Swiping the app away stops the service without the power-off clip.
        requestStop(false) ;
    }
    // endregion

    // region POWER ON / POWER OFF

    public static void playHiddenAudio()
    {
        startServiceInternal(WarpService.EXTRA_PLAY_HIDDEN_AUDIO);
    }

    public static void requestStatus()
    {
        startServiceInternal(WarpService.EXTRA_REQUEST_STATUS);
    }
    // endregion

    public static void restartGps()
    {
        startServiceInternal(WarpService.EXTRA_RESTART_GPS);
    }

    public static boolean isUsingRealGps()
    {
        // Test-lab runs always use the simulator, whatever the setting.
        if (TestLabDetector.isTestLab())
            return false;

        return SettingsUtil.getBooleanPreference(
            R.string.setting_UseRealGps_key,
            R.bool.setting_UseRealGps_default);
    }

    /**
     * Callers ignore the result. On a non-zero code gpsManager is kept but never started, so it
     * sends no readings, yet updateShipStatus still finds it non-null.
     */
    private boolean initGpsManager() {
        gpsManager =
            isUsingRealGps() ?
            new GpsManager() :
            new SimulatedGpsManager();

        int retval = gpsManager.initialize(this);
        if (retval != 0) {
            AppLog.logFailure(logTag, "Unable to initialize GPS Manager; R/C = " + retval);
            return false ;
        } else
            gpsManager.startUpdates();

        return true ;
    }

    private void broadcastStatus()
    {
        // shipStatus may be null here, as it is in onDestroy.
        StatusSpeed s = new StatusSpeed(shipStatus, currentSpeed);
        EventBus.getDefault().post(s);
    }

    // region SOUND MANAGEMENT
    public void playClip(final SoundClip clip)
    {
        // Get the file name for the clip.
        String fileSpec = clip.getFilePath();
        if (fileSpec == null) {
            AppLog.logWarning(logTag, "Unable to get file spec for media clip");
            return;
        }

        soundManager.playFile(fileSpec) ;
    }
    // endregion

    // region API LEVEL 2: Things that require Warpometer to be running in the foreground

    public void updateShipStatus(final ShipReading newShipReading) {
        // Log the GPS status before the early-out guard clauses.
        if (newShipReading.status == -1)
            AppLog.logInfo(logTag, "New GPS Status received: Searching");
        else if (newShipReading.status == 1) { /* Signal acquired - nothing to log. */ }
        else if (newShipReading.status == -2)
            AppLog.logInfo(logTag, "New GPS Status received: Disabled");
        else
            AppLog.logFailure(logTag, "Unknown GPS Status " + newShipReading.status);

        // Via worker callback, this method may be called after this service's Stop() callback. Ignore it.
        if (gpsManager == null) {
            // Readings that arrive after onDestroy find gpsManager null and are dropped before any
            // state changes.
            AppLog.logWarning(logTag, "New status received after calling GpsManager.Stop() - ignoring");
            return;
        }

        // Translate the GPS status value into a warp level.
        ShipStatus newWarpStatus = ShipStatus.fromGpsStatus(newShipReading);
        // Unknown GPS codes leave status, speed and sounds untouched.
        if (newWarpStatus == null)
            return;

        // Calculate the proposed new warp level. If the speed is less than 0, simply accept the
        // warp level of the status we got from fromGpsStatus(). Otherwise, the speed divided by
        // 10 is the warp level.
        final double newWarpLevel = newShipReading.speed < 0 ?
                newWarpStatus.warpLevel : newShipReading.speed / 10.0;

        // Test whether the new status or level differs from the current status or level. Basically,
        // if the ship status has changed, change the value of the gauge needle and play appropriate
        // audio cues to match.
        boolean shipStatusChanged = newWarpStatus != shipStatus;
        // A speed change within one band (22 to 25 mph, both Warp2) only moves the needle. Clips,
        // loops, boredom expiration and Bluetooth text change only when the status does.
        boolean speedChanged = newWarpLevel != currentSpeed;

        if (!shipStatusChanged && !speedChanged) {
            // No status change - stay the course.
            return;
        }

        // Something needs to be updated.
        AppLog.logInfo(logTag, "*** Ship status is now '" + newWarpStatus + "' (previously '"
                + shipStatus + "')");

        // Play the clip for the new status, unless the status is vacillating.
        if (shipStatusChanged) {
            // Example: Warp1, then Warp2, then back to Warp1 within 5 seconds of the Warp1 clip.
            // previousStatus is then Warp1, so the second Warp1 clip is skipped.
            long lonSecondsSincePreviousClipPlayed = DateFormatter.secondsSince(previousClipTime);
            AppLog.logInfo(logTag, "lonSecondsSincePreviousClipPlayed=" + lonSecondsSincePreviousClipPlayed);

            // If the previous status is the same as the new status, and it's been less than 5
            // seconds since the previous clip was queued, skip playing this clip.
            boolean fSkipPlayback = (newWarpStatus == previousStatus &&
                    lonSecondsSincePreviousClipPlayed < 5);

            if (fSkipPlayback) {
                AppLog.logInfo(logTag, "Vacillation detected - skipping media clip playback");
            } else {
                // Save the previous timestamp and set the new timestamp.
                previousClipTime = lastClipTime;
                lastClipTime = new Date();

                // Queue and play the new clip.
                playClip(newWarpStatus.clip);
            }
        }

        // Update ship status and warp level.
        previousStatus = shipStatus;  // Update previous status.
        shipStatus = newWarpStatus;
        currentSpeed = newWarpLevel;

        broadcastStatus();

        if (shipStatusChanged) {

            // Start (or stop) the looping sound effects.
            if (shipStatus == null)
            {
                EffectManager.playLooping(false, false, 0.0, false);
            }
            else if (shipStatus == ShipStatus.SensorsOffline || shipStatus == ShipStatus.FullStop)
            {
                // Turn on the engines but don't start the movement loop, drop gauge to 0
                EffectManager.playLooping(true, false, 0.0, false);
            }
            else if (shipStatus == ShipStatus.SensorScanActive)
            {
                // Turn on the engines and trigger the sensor scan effect
                EffectManager.playLooping(true, true, 0.0, false);
            }
            else if (shipStatus.powered)
            {
                // Turn on the engines and start the movement loop
                // If we're beyond the warp limit, play the warp alert
                boolean fWarpAlert = (shipStatus == ShipStatus.WarpLimitWarning);
                // Reached for ImpulsePower through WarpLimitWarning. The loop gets the gauge level
                // at the moment the status changed, e.g. 0.7 at 7 mph.
                EffectManager.playLooping(true, false, currentSpeed, fWarpAlert);
            }

            if (shipStatus != null) {
                if (shipStatus == ShipStatus.SensorsOffline) {
                    AppLog.logInfo(logTag, "Initial sensors offline detected");

                    GoogleApiHelper.verifyGpsEnabled();

                    // Offline and scanning get an expiration of 20; full stop, impulse and warp
                    // get 15.
                    boredomManager.setExpiration(shipStatus, 20);
                } else if (shipStatus == ShipStatus.SensorScanActive) {
                    AppLog.logInfo(logTag, "Initial sensor scan active detected");
                    boredomManager.setExpiration(shipStatus, 20);
                } else if (shipStatus == ShipStatus.FullStop) {
                    AppLog.logInfo(logTag, "Initial full-stop detected");
                    boredomManager.setExpiration(shipStatus, 15);
                } else if (shipStatus == ShipStatus.ImpulsePower) {
                    AppLog.logInfo(logTag, "Initial impulse power detected");
                    boredomManager.setExpiration(shipStatus, 15);
                } else if (shipStatus.powered) {
                    AppLog.logInfo(logTag, "Initial warp power detected");
                    boredomManager.setExpiration(shipStatus, 15);
                }
            }

            // Update the Bluetooth text for the user.
            String trackLabel = shipStatus == null ? "" : shipStatus.clip.label;
            // True only at WarpLimitWarning.
            boolean isServing = shipStatus == ShipStatus.WarpLimitWarning;

            bluetoothText.updateMetadata(trackLabel, "", "Warpometer (TM)", isServing);
        }
    }

    // endregion
}
