package com.dratedor.android.warpometer.service;

import com.dratedor.android.warpometer.data.ShipStatus;

/**
 * Holds the ship's status and speed.
 */
public final class StatusSpeed {

    /**
     * Current ship status.
     */
    public final ShipStatus status;
    
    /**
     * Current ship speed.
     */
    public final double speed;

    /**
     * Constructor.
     * 
     * @param status
     *            Current ship status.
     * @param speed
     *            Current ship speed.
     */
    public StatusSpeed(final ShipStatus status, final double speed) {

        // Both fields are final, so a new status or speed needs a new instance.
        this.status = status;
        this.speed = speed;

    }

}
