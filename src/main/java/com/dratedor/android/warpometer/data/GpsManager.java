/*
 * Turns GPS location updates into ShipReading values and pushes them to the WarpService.
 * startUpdates first reports searching (-1) or disabled (-2), depending on whether the GPS
 * provider is on. It then registers a listener and starts a lost-signal timer. Good fixes record
 * lastFixTime and report status 1 with the speed in MPH, and the timer drops back to searching
 * once good fixes stop. initialize must run before startUpdates, because setStatus uses the
 * service it stores, and stop undoes both registrations.
 */
package com.dratedor.android.warpometer.data;

import android.annotation.SuppressLint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.dratedor.android.warpometer.service.WarpService;
import com.dratedor.support.android.AppContext;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.DateFormatter;
import com.dratedor.support.android.GpsUtil;
import com.dratedor.support.android.timer.LoopingTimer;
import com.dratedor.support.android.timer.TimerCondition;

import java.util.Date;

public final class GpsManager implements StatusProvider
{
    private static final String logTag = "GpsManager";

    /**
     * Time of the last good fix, written by the listener and read by the lost-signal timer.
     */
    Date lastFixTime = new Date(0);

    /**
     * Last reading sent to the service; null until the first setStatus, and the timer acts only
     * while it holds status 1.
     */
    ShipReading status = null;

    private LocationManager locationManager = null;
    private LocationListener locationListener = null;

    private WarpService service = null;
    private LoopingTimer lostSignalChecker = null;

    /**
     * Enabling builds a LoopingTimer (1000) that checks for a lost fix; disabling cancels it, and
     * does nothing if none is running.
     */
    private void updateLostSignalChecker(boolean fEnable)
    {
        if (fEnable)
        {
            lostSignalChecker =
                new LoopingTimer(1000,"LostSignalChecker", new TimerCondition()
                {
                    @Override
                    public boolean shouldContinue(long millisecondsElapsed)
                    {
                        // Only a held fix can be lost: with the last good fix at t=0, the check at
                        // t≥3 s reports searching, and status then becomes -1 so it is not
                        // reported again.
                        if (status != null && status.status == 1)
                            if (DateFormatter.secondsSince(GpsManager.this.lastFixTime) >= 3)
                                GpsManager.this.setStatus(-1, -3);

                        // Returning true keeps the timer looping until cancel() is called.
                        return true;
                    }
                });
        }
        else
        {
            if (lostSignalChecker != null)
            {
                lostSignalChecker.cancel();
                lostSignalChecker = null;
            }
        }
    }

    /**
     * Returns -1 without the GPS feature, -2 without location permission, and 0 otherwise;
     * WarpService calls startUpdates only on 0. The service is stored even when a check fails.
     */
    @Override
    public int initialize(WarpService service)
    {
        AppLog.logInfo(logTag, "Initializing");

        this.service = service;

        if (!GpsUtil.hasGpsFeature())
        {
            return -1;
        }
        else if (!GpsUtil.hasLocationPermission(service))
        {
            return -2;
        }

        return 0;
    }

    @Override @SuppressLint("MissingPermission")
    public void startUpdates()
    {
        AppLog.logInfo(logTag, "StartUpdates()");

        // Implement a GPS listener and feed data into the WarpService.
        setStatus(AppContext.getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER) ? -1 : -2, -3);

        // Acquire a reference to the system Location Manager
        AppLog.logInfo(logTag, "RequestLocationUpdates()");

        locationManager = AppContext.getLocationManager() ;

        this.locationListener = new LocationListener()
        {
            @Override
            public void onLocationChanged(Location location)
            {
                // Fixes without speed change nothing, so the timer may still report the signal as
                // lost.
                if (!location.hasSpeed())
                {
                    AppLog.logInfo(logTag, "ProcessNewLocation - speed not available");
                    return;
                }

                // Extract and convert the speed.
                float fSpeed = location.getSpeed();
                // 2.2369 converts m/s to MPH; for example 10 m/s gives 22.369, which the int cast
                // below reports as 22.
                double fMph = (fSpeed * 2.2369);

                String sPoorWarning = "";

                // The cast truncates, so an accuracy of 15.9 m becomes 15 and still counts as
                // good.
                int nAccuracy = (int) location.getAccuracy();
                if (nAccuracy >= 16)
                    // If accuracy is >= 16 meters, it's probably bad information.
                    sPoorWarning = "/POOR";

                AppLog.logInfo(logTag, String.format("Speed=%.2f m/s, %d MPH. Accuracy=%d%s.",
                        fSpeed, (int) fMph, nAccuracy, sPoorWarning));

                // Poor fixes are only logged: they neither refresh lastFixTime nor update the
                // status.
                if (sPoorWarning.equals(""))
                {
                    // We've got a good fix.
                    GpsManager.this.lastFixTime = new Date();
                    GpsManager.this.setStatus(1, (int) fMph);
                }
            }

            @Override
            public void onProviderDisabled(String provider)
            {
                AppLog.logInfo(logTag, "onProviderDisabled");
                // A negative speed lets WarpService use the status's own warp level instead.
                setStatus(-2, -3);
            }

            @Override
            public void onProviderEnabled(String provider)
            {
                AppLog.logInfo(logTag, "onProviderEnabled");
                setStatus(-1, -3);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras)
            {
                AppLog.logInfo(logTag, "onStatusChanged");
            }
        };

        // Register the listener with the Location Manager to receive location
        // updates
        try
        {
            // 250 ms minimum interval and 0 m minimum distance, so updates arrive even while
            // standing still. On failure only a log entry is made, and the timer below is still
            // started.
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 250,
                0.0f, locationListener);
        }
        catch (SecurityException x)
        {
            AppLog.logException(logTag, "SecurityException during requestLocationUpdates()", x);
        }
        catch (Exception x)
        {
            AppLog.logException(logTag, "Failure during requestLocationUpdates()", x);
        }

        updateLostSignalChecker(true);
    }

    /**
     * Replaces the reading with a new one and forwards it straight to the service.
     */
    final void setStatus(int newStatus, int newSpeed) {
        this.status = new ShipReading(newStatus, newSpeed);
        service.updateShipStatus(this.status);
    }

    @Override
    public void stop() {
        AppLog.logInfo(logTag, "Stop()");

        // The timer is stopped even if updates were never requested; the early returns then cover
        // a stop() without a prior startUpdates().
        updateLostSignalChecker(false);

        // Remove location listener.
        if (locationManager == null)
            return;

        if (locationListener == null)
            return;

        try {
            locationManager.removeUpdates(locationListener);
        } catch (SecurityException e) {
            AppLog.logWarning(logTag, "Unable to removeUpdates");
        }

        // Clearing both fields makes a repeated stop() return early.
        locationManager = null;
        locationListener = null;
    }
}
