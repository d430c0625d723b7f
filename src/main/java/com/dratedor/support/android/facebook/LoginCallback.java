package com.dratedor.support.android.facebook;

import android.app.Activity;

import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.dialog.DialogHelper;
import com.facebook.FacebookException;
import com.facebook.e;

/**
 * Only success continues the pending action; cancel and error end it there.
 */
final class LoginCallback implements e
{
	final Activity activity;

	LoginCallback(final Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void a()
	{
		AppLog.logInfo("DratedorFacebook", "Login cancelled");
	}

	@Override
	public void a(final FacebookException error)
	{
		DialogHelper.showException(activity, "DratedorFacebook", "Login", error);
	}

	@Override
	public void a(final Object result)
	{
		AppLog.logInfo("DratedorFacebook", "Login success");
		// Runs the callback stored by the most recent login call.
		FacebookManager.pendingCallback.onReady();
	}
}
