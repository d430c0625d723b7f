/*
 * Robolectric only records the app's startActivity, startService and stopService calls; Host
 * replays them on controllers so lifecycles run in full. pump is the loop every public step ends
 * in, handling one recorded request per round after idling the main looper, and advance
 * interleaves clock steps with it. The back stack, its stopped subset and the services map are the
 * state these methods share.
 */
package com.dratedor.android.warpometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;

import com.dratedor.android.warpometer.audio.EffectManager;
import com.dratedor.android.warpometer.audio.SoundClip;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the phone system's part that Robolectric only records: builds the activities and services
 * the app starts (pausing the activity beneath, resuming it when the top one finishes), destroys the
 * services it stops, keeps the running-services list true, lets
 * MediaPlayer and SoundPool finish loading (recording the clips played), and moves the main looper's clock.
 */
public final class Host {

    public final Application app = RuntimeEnvironment.getApplication();
    /** Activities built so far, newest last, with the intent that started each. */
    public final List<Activity> activities = new ArrayList<>();
    public final Map<Activity, Intent> startIntents = new LinkedHashMap<>();
    /** The clips the app's MediaPlayer was given, in order. */
    public final List<SoundClip> played = new ArrayList<>();
    /** Intents for other apps (web pages, store, settings screens), in order. */
    public final List<Intent> external = new ArrayList<>();
    /**
     * Services created and not yet stopped, keyed by class name in start order.
     */
    public final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /** The back stack: the activities not yet destroyed, the top one last. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Controllers in the stack that this Host has paused and stopped because another activity
     * covered them.
     */
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    private int startId;

    public Host() {
        // Each run is a new process on a phone: pages left by earlier tests must not get its events.
        try {
            // Clearing the static default instance makes EventBus.getDefault build a fresh bus, so
            // subscribers from an earlier test stop receiving events.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Robolectric asks this provider whenever a MediaPlayer data source is set; matching it
        // against each clip's file URI records which clip the app played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            for (SoundClip clip : SoundClip.values())
                if (source.equals(DataSource.toDataSource(app, Uri.fromFile(new File(clip.getFilePath())))))
                    played.add(clip);
            // Every source gets a 400 ms duration and no preparation delay, so unknown sources
            // prepare too.
            return new ShadowMediaPlayer.MediaInfo(400, 0);
        });
    }

    /** Starts the manifest's MAIN/LAUNCHER activity, then what it starts. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Resolved through the package manager as a launcher would, so the test follows whichever
        // activity the manifest marks.
        main.setClassName(app, app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        Activity activity = start(main);
        pump();
        return activity;
    }

    /** The newest activity of the given class. */
    public <T extends Activity> T last(Class<T> kind) {
        // Destroyed activities stay in the list, so this can return one that has finished; returns
        // null only when none of the class was ever built.
        for (int i = activities.size() - 1; i >= 0; i--)
            if (kind.isInstance(activities.get(i)))
                return kind.cast(activities.get(i));
        return null;
    }

    /** Hands the result for a started intent back to the activity that started it for a result. */
    public void result(Activity caller, Intent started, int resultCode, Intent data) {
        // Delivers onActivityResult to the caller through its shadow, then pumps whatever the
        // result triggered.
        shadowOf(caller).receiveResult(started, resultCode, data);
        pump();
    }

    public Service service(Class<? extends Service> kind) {
        ServiceController<? extends Service> controller = services.get(kind.getName());
        return controller == null ? null : controller.get();
    }

    /** Carries out every start and stop the app asked for, and runs what is due on the main looper. */
    public void pump() {
        // Capped at 100 rounds so an app that keeps starting or finishing something cannot hang
        // the test; each round handles one request, so each request sees the state the previous
        // one left.
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each round takes requests in this order: new activities, then one finishing
            // activity, then service starts, then service stops.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                if (isOurs(intent))
                    start(intent);
                else
                    external.add(intent);
                continue;
            }
            if (finishOne())
                continue;
            if ((intent = shadowOf(app).getNextStartedService()) != null) {
                startService(intent);
                continue;
            }
            if ((intent = shadowOf(app).getNextStoppedService()) != null) {
                // The stopped service leaves the running list before onDestroy runs, so code in
                // onDestroy no longer sees it as running; stops for services never started here
                // are dropped.
                ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
                if (controller != null) {
                    syncRunningServices();
                    controller.destroy();
                }
                continue;
            }
            return;
        }
    }

    /** Moves the clock on in steps, carrying out starts and stops between them. */
    public void advance(long ms) {
        // Steps of 250 ms with a shorter last step: advance(600) idles 250, 250 and 100 ms,
        // pumping after each step.
        for (long done = 0; done < ms; done += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(250, ms - done)));
            pump();
        }
    }

    /** Lets the sound effects' background preload finish and tells SoundPool that the clips loaded. */
    public void loadEffects() throws Exception {
        // Waits for the PreloadClips thread so every clip load the app queued has been submitted
        // before the notifications below.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getName().equals("PreloadClips"))
                thread.join();
        Field field = EffectManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        SoundPool pool = (SoundPool) field.get(null);
        for (SoundClip clip : SoundClip.values()) {
            try {
                shadowOf(pool).notifyPathLoaded(clip.getFilePath(), true);
            } catch (IllegalArgumentException notLoadedByTheApp) {
                // Only the clips that the app asked SoundPool to load finish loading.
            }
        }
        pump();
    }

    /** Destroys one finishing activity; when it was on top, the one beneath comes back. */
    private boolean finishOne() {
        // Scans from the top, so the topmost finishing activity is handled first, and only one per
        // call.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (!controller.get().isFinishing())
                continue;
            stack.remove(i);
            // A covered activity is already stopped; only one that is still resumed needs pause
            // and stop first, keeping the lifecycle order.
            if (!stopped.remove(controller))
                controller.pause().stop();
            controller.destroy();
            // After removal, i == stack.size() means the finished activity was on top; the one
            // beneath is restarted and resumed only if this Host had stopped it.
            if (i == stack.size() && i > 0 && stopped.remove(stack.get(i - 1)))
                stack.get(i - 1).restart().resume();
            return true;
        }
        return false;
    }

    private boolean isOurs(Intent intent) {
        return intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName());
    }

    private Activity start(Intent intent) {
        // The current top is paused and stopped once before the new activity covers it; a top that
        // is already stopped is left alone.
        if (!stack.isEmpty() && !stopped.contains(stack.get(stack.size() - 1)))
            stopped.add(stack.get(stack.size() - 1).pause().stop());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(classOf(intent, Activity.class), intent);
        stack.add(controller);
        Activity activity = controller.setup().get();
        activities.add(activity);
        startIntents.put(activity, intent);
        return activity;
    }

    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        // A service is created only once per class; later starts for a running service just
        // deliver another onStartCommand, as on a device.
        if (controller == null) {
            controller = Robolectric.buildService(classOf(intent, Service.class), intent);
            services.put(name, controller);
            // The running list is updated before onCreate, so the service finds itself running
            // during creation.
            syncRunningServices();
            controller.create();
        }
        // Uses flags 0 and a start id one higher than the last, counting from 1 across all
        // services.
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    private void syncRunningServices() {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            running.add(info);
        }
        // Replaces the whole list that ActivityManager.getRunningServices reports with one entry
        // per service in the map.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    private static <T> Class<? extends T> classOf(Intent intent, Class<T> base) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(base);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
