package com.dratedor.android.warpometer.data;

import com.dratedor.android.warpometer.audio.SoundClip;
import com.dratedor.support.android.AppLog;

/**
 * Enumeration representing parsed values from ShipReading.status and ShipReading.speed. Contains the
 * warp level, which is a decimal number between -2 and 7, and a flag indicating whether the warp
 * engines are online. Warp levels represent not only warp factors, but also some additional modes
 * (offline, impulse power, etc.).
 */
public enum ShipStatus
{
    /** Sensors offline. Speed is at level -2. */
    SensorsOffline(-2.0, false, SoundClip.SensorsOffline),

    /** Sensors scanning for signal. Speed is at level -1. */
    SensorScanActive(-1.0, false, SoundClip.SensorScanActive),

    /** Full-stop (i.e. sensors online and signal located, but 0 speed reported). Speed is at level 0. */
    FullStop(0.0, false, SoundClip.FullStop),

    /** Impulse power. Speed is at level 0.5. */
    ImpulsePower(0.5, true, SoundClip.ImpulsePower),

    /** Warp level 1. Speed is at level 1. */
    Warp1(1.0, true, SoundClip.Warp1),

    /** Warp level 2. Speed is at level 2. */
    Warp2(2.0, true, SoundClip.Warp2),

    /** Warp level 3. Speed is at level 3. */
    Warp3(3.0, true, SoundClip.Warp3),

    /** Warp level 4. Speed is at level 4. */
    Warp4(4.0, true, SoundClip.Warp4),

    /** Warp level 5. Speed is at level 5. */
    Warp5(5.0, true, SoundClip.Warp5),

    /** Warp level 6. Speed is at level 6. */
    Warp6(6.0, true, SoundClip.Warp6),

    /** Beyond maximum warp factor. Speed is at level 7. */
    WarpLimitWarning(7.0, true, SoundClip.WarpLimitWarning);

    /** The warp level for the gauge needle.
     * A level of -1 means "sensors scanning for signal". */
    public final double warpLevel ;

    /** True if the engines are powered on. */
    public final boolean powered ;

    /** The sound clip played when entering this status. */
    public final SoundClip clip ;

    /** Private enum constructor. */
    ShipStatus(double nLevel, boolean fIsPowered, SoundClip clip)
    {
        warpLevel = nLevel;
        powered = fIsPowered ;
        this.clip = clip ;
    }

    /**
     * Maps a reading to a status by GPS code and, for code 1, by mph in 10-mile bands. Codes other
     * than -2, -1 and 1, including 0, log a failure and return null, which WarpService ignores.
     */
    public static ShipStatus fromGpsStatus(ShipReading status) {
        switch (status.status)
        {
            case -2:
                return SensorsOffline;

            case -1:
                // Sensors scanning
                return SensorScanActive;

            case 1:
                // Only exactly 0 mph counts as a full stop.
                if (status.speed == 0)
                    return FullStop ;

                // 1 to 9 mph, and any negative speed sent with code 1, fall through to impulse
                // power.
                if (status.speed < 10)
                    return ImpulsePower ;

                // Each band's lower bound divided by 10 is its warp level: 10–19 mph is Warp1,
                // 60–69 is Warp6, and 70 or more is WarpLimitWarning.
                if (status.speed < 20)
                    return Warp1 ;
                else if (status.speed < 30)
                    return Warp2 ;
                else if (status.speed < 40)
                    return Warp3 ;
                else if (status.speed < 50)
                    return Warp4 ;
                else if (status.speed < 60)
                    return Warp5 ;
                else if (status.speed < 70)
                    return Warp6 ;
                else
                    return WarpLimitWarning ;

            default:
                AppLog.logFailure("ShipStatus", "Unknown status " + status.status);
                return null ;
        }
    }
}
