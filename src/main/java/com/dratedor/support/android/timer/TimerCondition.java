package com.dratedor.support.android.timer;

/**
 * Decides on each LoopingTimer tick whether looping goes on.
 */
public interface TimerCondition {
    /**
     * Evaluated on each tick; returning false stops the timer.
     * @param elapsedMs Milliseconds elapsed since the timer was started.
     */
    boolean shouldContinue(long elapsedMs);
}
