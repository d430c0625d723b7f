package com.dratedor.support.android.timer;

import android.os.Handler;

import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.DateFormatter;

import java.util.Date;

/**
 * Repeating timer on the creating thread, which needs a Looper; keeps ticking until the condition
 * returns false or cancel() is called.
 */
public final class LoopingTimer {

    Handler handler = new Handler();

    /**
     * Starts the timer.
     * @param periodMs Period in ms.
     * @param name Name of the timer.
     * @param condition Condition to be evaluated on each tick.
     */
    public LoopingTimer(final long periodMs, final String name, final TimerCondition condition) {

        AppLog.logInfo("NimboTimerLooping", "Looping '" + name + "' every " + periodMs + "ms");

        final Date startTime = new Date();

        Runnable r = new Runnable() {
            @Override
            public void run() {

                // Measured from construction, not from the previous tick, so with periodMs 500 the
                // ticks see about 0, 500, 1000 ms plus processing delay.
                long elapsedTime = DateFormatter.elapsedSince(startTime);

                if (condition.shouldContinue(elapsedTime)) {
                    // Null after cancel(), including a cancel() made from inside shouldContinue,
                    // so the loop is not rescheduled.
                    if (handler != null) {
                        handler.postDelayed(this, periodMs);
                    }
                } else {
                    cancel();
                }
            }
        };

        // First tick is posted with no delay.
        handler.postDelayed(r, 0L);
    }

    /**
     * Cancels the timer.
     */
    public final void cancel() {

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
