package com.dratedor.android.warpometer.service;

import com.dratedor.android.warpometer.audio.SoundClip;
import com.dratedor.android.warpometer.data.ShipStatus;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.timer.TimerCondition;

import java.util.Calendar;

/**
 * Timer condition that replays a continuing clip when the service has stayed in the same status
 * past that status's expiration.
 */
final class BoredomManager$1 implements TimerCondition {
    final BoredomManager manager;

    BoredomManager$1(BoredomManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean shouldContinue(long time) {
        // Every path returns true, so this condition never ends the looping timer; with no status
        // set it just waits.
        if (this.manager.status == null) {
            return true;
        } else {
            ShipStatus status = this.manager.service.shipStatus;
            // This is a reference comparison. An expiration counts only while the service is still
            // in the status it was set for; after a status change it is ignored until
            // setExpiration runs again.
            if (status == this.manager.status) {
                Calendar expiration = this.manager.expiration;
                boolean expired;
                // A null expiration counts as not expired; the exact expiration instant already
                // counts as expired.
                if (expiration == null || Calendar.getInstance().compareTo(expiration) < 0) {
                    expired = false;
                } else {
                    expired = true;
                }

                if (expired) {
                    AppLog.logInfo("BoredomManager", "Expiration reached for " + status);
                    SoundClip clip;
                    BoredomType type;
                    if (status == ShipStatus.SensorScanActive) {
                        this.manager.service.playClip(SoundClip.SensorScanActive);
                        type = BoredomType.SensorScan;
                        WarpService.postBoredomEvent(type);
                    } else if (status == ShipStatus.FullStop) {
                        this.manager.service.playClip(SoundClip.FullStopContinued);
                        type = BoredomType.NoMovement;
                        WarpService.postBoredomEvent(type);
                    } else {
                        // ImpulsePower plays its clip but posts no boredom event.
                        WarpService impulseService;
                        if (status == ShipStatus.ImpulsePower) {
                            impulseService = this.manager.service;
                            clip = SoundClip.ImpulsePowerContinued;
                            impulseService.playClip(clip);
                        } else if (status == ShipStatus.WarpLimitWarning) {
                            this.manager.service.playClip(SoundClip.WarpLimitWarningContinued);
                            type = BoredomType.RedAlert;
                            WarpService.postBoredomEvent(type);
                        } else {
                            WarpService service;
                            // For any other status, every powered status shares WarpContinued,
                            // while an unpowered status replays its own clip.
                            if (status.powered) {
                                service = this.manager.service;
                                clip = SoundClip.WarpContinued;
                            } else {
                                service = this.manager.service;
                                clip = status.clip;
                            }

                            service.playClip(clip);
                        }
                    }

                    // Doubling the wait after each expiry spaces out the reminders: 30 seconds,
                    // then 60, then 120, all counted from the moment each one fires.
                    BoredomManager boredomManager = this.manager;
                    int seconds = this.manager.seconds;
                    boredomManager.setExpiration(status, seconds * 2);
               }
            }

             return true;

        }
    }
}
