package com.dratedor.android.warpometer.service;

import com.dratedor.android.warpometer.data.ShipStatus;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.timer.LoopingTimer;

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

}
