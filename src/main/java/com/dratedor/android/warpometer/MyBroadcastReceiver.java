package com.dratedor.android.warpometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratedor.android.warpometer.service.WarpService;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.ui.UiUtils;

/** Receives and processes custom broadcast messages */
public class MyBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "MyBroadcastReceiver";

	@Override
	public void onReceive(final Context context, Intent intent) {
		// This method is called when the BroadcastReceiver receives an Intent
		// broadcast.

		final String action = intent.getAction();
		AppLog.logInfo(TAG, "Received action " + action);
		// The action is matched against this exact literal, space included. Any other action is
		// only logged.
		if (action.equals("POWER OFF")) {
			AppLog.logInfo(TAG, "Switch-off request received");

			// System dialogs are closed before the service is asked to stop.
			UiUtils.closeSystemDialogs();

			// Stop the service
			WarpService.requestStop(false);
		}
	}
}
