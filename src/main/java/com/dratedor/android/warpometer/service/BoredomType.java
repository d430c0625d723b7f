package com.dratedor.android.warpometer.service;

/**
 * Enum containing the currently-supported BoredomEvent types.
 */

public enum BoredomType {
    /**
     * Sensors are scanning for a location fix.
     */
    SensorScan,

    /**
     * Sensors are found, but the user isn't moving.
     */
    NoMovement,

    /**
     * Sensors are found, but the user is moving slowly compared to the selected mode.
     */
    RedAlert
}
