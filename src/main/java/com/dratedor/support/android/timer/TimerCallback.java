package com.dratedor.support.android.timer;

/**
 * Action run by DelayedTimer when it fires.
 */
public interface TimerCallback {
    /**
     * Invoked when the timer fires.
     */
    void invoke();
}
