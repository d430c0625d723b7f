package com.dratedor.support.android.facebook;

import android.app.Activity;

import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.CrashLogger;
import com.dratedor.support.android.dialog.DialogHelper;
import com.facebook.FacebookException;
import com.facebook.e;

/**
 * Cancel only logs, an error shows a dialog, and success logs the post id.
 */
final class ShareCallback implements e
{
	final Activity activity;

	ShareCallback(final Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void a()
	{
		AppLog.logInfo("DratedorFacebook", "Share cancelled");
	}

	@Override
	public void a(final FacebookException error)
	{
		DialogHelper.showException(activity, "DratedorFacebook", "ShareStart", error);
	}

	@Override
	public void a(final Object result)
	{
		// The cast throws ClassCastException if the success result is any other type.
		final String postId = ((com.facebook.share.a_2.a_3) result).a;
		AppLog.logInfo("DratedorFacebook", "Share onSuccess, ID=" + postId);
		CrashLogger.logEventId("FacebookPost", postId);
	}
}
