package com.dratedor.android.warpometer.data;

/***
 * Simply an object representing a Status and Speed. Status is a GPS status code, and Speed is the
 * speed from GPS, in miles per hour. Speed is negative if status is -1 (searching) or -2 (disabled).
 */
public final class ShipReading
{
    /**
     * Expected to be -2, -1 or 1; any other value makes ShipStatus.fromGpsStatus return null.
     */
    public final int status ;
    public final int speed ;
    public ShipReading(int status, int speed)
    {
        this.status = status ;
        this.speed = speed ;
    }
}
