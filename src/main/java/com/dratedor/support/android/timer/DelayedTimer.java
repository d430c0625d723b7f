package com.dratedor.support.android.timer;

import android.os.Handler;

import com.dratedor.support.android.AppLog;

/**
 * One-shot timer: runs the callback once after the delay on the thread that created it, which must
 * have a Looper.
 */
public final class DelayedTimer {

    private Handler handler = new Handler();

    /**
     * Starts the timer.
     * @param delayMs Delay in ms.
     * @param name Name of the timer.
     * @param callback Callback to be invoked.
     */
    public DelayedTimer(long delayMs, final String name, final TimerCallback callback) {

        AppLog.logInfo("NimboTimerDelayed", "Scheduling '" + name + "' for " + delayMs + "ms");

        Runnable r = new Runnable() {
            @Override
            public void run() {
                AppLog.logInfo("NimboTimerDelayed", "Invoking '" + name + "'");
                // The callback runs before clear(), so if it throws, the handler is not released.
                callback.invoke();
                clear();
            }
        };

        handler.postDelayed(r, delayMs);
    }

    /**
     * Cancels the timer.
     */
    public final void cancel() {

        AppLog.logInfo("NimboTimerDelayed", "Cancelling");

        clear();
    }

    /**
     * Idempotent: after the first call the handler is null, so later cancel() or clear() calls do
     * nothing.
     */
    final void clear() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
