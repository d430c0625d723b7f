/*
 * Source of ShipReadings: WarpService calls initialize, then startUpdates only on 0.
 */
package com.dratedor.android.warpometer.data;

import com.dratedor.android.warpometer.service.WarpService;

public interface StatusProvider
{
    int initialize(WarpService service);

    void startUpdates();

    void stop();
}
