/*
 * Feeds WarpService a scripted speed ramp instead of real GPS, using a looping timer. initialize
 * only stores the service and always returns 0. The first tick sends a searching reading, and each
 * later tick sends status 1 with speeds 0, 3, 6 and so on.
 */
package com.dratedor.android.warpometer.data;

import com.dratedor.android.warpometer.service.WarpService;
import com.dratedor.support.android.AppContext;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.timer.LoopingTimer;
import com.dratedor.support.android.timer.TimerCondition;

public class SimulatedGpsManager implements StatusProvider
{
    private static final String logTag = "b" ;
    WarpService service = null;
    private LoopingTimer timer = null;
    int simulatedSpeed = 0 ;

    @Override
    public int initialize(WarpService service)
    {
        AppLog.logInfo(logTag, "Initializing");

        AppLog.logInfo(logTag, "*** Simulated GPS Manager in use ***");

        this.service = service;
        return 0;
    }

    @Override
    public void startUpdates()
    {
        AppLog.logInfo(logTag, "StartUpdates()");

        AppContext.isEmulator();

        // -1 marks that the next tick should send the searching reading instead of a speed.
        this.simulatedSpeed = -1 ;

        this.timer = new LoopingTimer(1000,"RiseAndHold", new TimerCondition()
        {
            @Override
            public boolean shouldContinue(long millisecondsElapsed)
            {
                if (simulatedSpeed == -1)
                {
                    AppLog.logInfo(logTag, "Sending simulated status " + -1 + "|" + -1);
                    SimulatedGpsManager.this.service.updateShipStatus(new ShipReading(-1, -1));
                    SimulatedGpsManager.this.simulatedSpeed = 0 ;
                    return true ;
                }

                AppLog.logInfo(logTag, "Sending simulated status " + 1
                        + "|" + SimulatedGpsManager.this.simulatedSpeed);
                SimulatedGpsManager.this.service.updateShipStatus(
                        new ShipReading(1, SimulatedGpsManager.this.simulatedSpeed));

                // Each tick after the first adds 3.
                SimulatedGpsManager.this.simulatedSpeed += 3 ;

                // After 72 is sent the speed becomes 75, so the timer ends; 72 maps to
                // WarpLimitWarning.
                return SimulatedGpsManager.this.simulatedSpeed <= 72 ;
            }
        });
    }

    @Override
    public void stop() {
        AppLog.logInfo(logTag, "Stop()");

        // Stop timer.
        if (timer != null) {
            // Cancelling stops the ramp early; nulling the timer makes a second stop() do nothing.
            timer.cancel();
            timer = null;
        }
    }
}
