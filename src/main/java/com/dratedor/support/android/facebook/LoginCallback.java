/*
 * Receives the result of each login started by FacebookManager.login. Success runs the stored
 * FacebookManager.pendingCallback, an error shows a dialog over the given activity, and a cancel
 * is only logged, so the share or page action runs only on success.
 */
package com.dratedor.support.android.facebook;

import android.app.Activity;

import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.dialog.DialogHelper;
import com.facebook.FacebookException;
import com.facebook.FacebookCallback;

final class LoginCallback implements FacebookCallback<Object>
{
	final Activity activity;

	LoginCallback(final Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel()
	{
		AppLog.logInfo("DratedorFacebook", "Login cancelled");
	}

	@Override
	public void onError(final FacebookException error)
	{
		DialogHelper.showException(activity, "DratedorFacebook", "Login", error);
	}

	@Override
	public void onSuccess(final Object result)
	{
		AppLog.logInfo("DratedorFacebook", "Login success");
		FacebookManager.pendingCallback.onReady();
	}
}
