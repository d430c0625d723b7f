package com.dratedor.android.warpometer.service;

import com.dratedor.android.warpometer.audio.SoundClip;
import com.dratedor.android.warpometer.data.ShipStatus;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.timer.LoopingTimer;
import com.dratedor.support.android.timer.TimerCondition;

import java.util.Calendar;

/**
 * This class handles the "boredom" functionality in the Warpometer.
 */
public final class BoredomManager {

	/**
	 * Tag used for debugging.
	 * 
	 * @category Debugging.
	 */
	static final String TAG = "BoredomManager";

	/**
	 * If this is {@code null} (the default case), then the boredom callback does nothing.
	 */
	ShipStatus status = null;

	/**
	 * This is the number of seconds we should wait for the current ship status to expire.
	 */
	int seconds;

	/**
	 * This is the expiration the current status's boredom.
	 */
	Calendar expiration = null;

	/**
	 * Boredom background callback.
	 */
	LoopingTimer callback = null;

	/**
	 * Our service.
	 */
	final WarpService service;

	/**
	 * Creates the boredom manager.
	 * 
	 * @param service
	 *            Service the boredom is registered to.
	 */
	public BoredomManager(final WarpService service) {

		AppLog.logInfo(TAG, "Instantiated");
		// No status is set here, so the timer condition does nothing until setExpiration is first
		// called.
		this.service = service;

	}

	/**
	 * Set expiration for the current ShipStatus.
	 * 
	 * @param status
	 *            ShipStatus.
	 * @param seconds
	 *            Expiration in seconds.
	 */
	public final void setExpiration(final ShipStatus status, final int seconds) {

		AppLog.logInfo(TAG, "Setting " + status + " expiration for " + seconds + " seconds");

		this.status = status;
		this.seconds = seconds;
		// The expiration is measured from this call, so calling again restarts the countdown; for
		// example, 30 seconds set now expires 30 seconds from now.
		final Calendar expiration = Calendar.getInstance();
		expiration.add(Calendar.SECOND, this.seconds);
		// The expiration is assigned last; until then the condition sees the old expiration or
		// null, and it treats null as not yet expired.
		this.expiration = expiration;

	}

	/**
	 * Timer condition that replays a continuing clip when the service has stayed in the same status
	 * past that status's expiration.
	 */
	static final class ExpirationCheck implements TimerCondition {
		final BoredomManager manager;

		ExpirationCheck(BoredomManager manager) {
			this.manager = manager;
		}

		@Override
		public final boolean shouldContinue(long time) {
			// Every path returns true, so this condition never ends the looping timer; with no status
			// set it just waits.
			if (this.manager.status == null) {
				return true;
			}
			ShipStatus status = this.manager.service.shipStatus;
			// This is a reference comparison. An expiration counts only while the service is still
			// in the status it was set for; after a status change it is ignored until
			// setExpiration runs again.
			if (status == this.manager.status) {
				Calendar expiration = this.manager.expiration;
				// A null expiration counts as not expired; the exact expiration instant already
				// counts as expired.
				if (expiration != null && Calendar.getInstance().compareTo(expiration) >= 0) {
					AppLog.logInfo("BoredomManager", "Expiration reached for " + status);
					if (status == ShipStatus.SensorScanActive) {
						this.manager.service.playClip(SoundClip.SensorScanActive);
						WarpService.postBoredomEvent(BoredomType.SensorScan);
					} else if (status == ShipStatus.FullStop) {
						this.manager.service.playClip(SoundClip.FullStopContinued);
						WarpService.postBoredomEvent(BoredomType.NoMovement);
					} else if (status == ShipStatus.ImpulsePower) {
						// ImpulsePower plays its clip but posts no boredom event.
						this.manager.service.playClip(SoundClip.ImpulsePowerContinued);
					} else if (status == ShipStatus.WarpLimitWarning) {
						this.manager.service.playClip(SoundClip.WarpLimitWarningContinued);
						WarpService.postBoredomEvent(BoredomType.RedAlert);
					} else {
						// For any other status, every powered status shares WarpContinued,
						// while an unpowered status replays its own clip.
						this.manager.service.playClip(status.powered ? SoundClip.WarpContinued : status.clip);
					}

					// Doubling the wait after each expiry spaces out the reminders: 30 seconds,
					// then 60, then 120, all counted from the moment each one fires.
					this.manager.setExpiration(status, this.manager.seconds * 2);
				}
			}
			return true;
		}
	}
}
