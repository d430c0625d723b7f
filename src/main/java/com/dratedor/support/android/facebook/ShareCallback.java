/*
 * Handles the outcome of the share dialog registered in FacebookManager.share. Success logs the
 * post id and records it as a FacebookPost event, errors are shown in a dialog over the stored
 * activity, and cancels are only logged.
 */
package com.dratedor.support.android.facebook;

import android.app.Activity;

import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.CrashLogger;
import com.dratedor.support.android.dialog.DialogHelper;
import com.facebook.FacebookException;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;

final class ShareCallback implements FacebookCallback<Sharer.Result>
{
	/**
	 * Kept so error dialogs appear over the activity that started the share.
	 */
	final Activity activity;

	ShareCallback(final Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel()
	{
		AppLog.logInfo("DratedorFacebook", "Share cancelled");
	}

	@Override
	public void onError(final FacebookException error)
	{
		DialogHelper.showException(activity, "DratedorFacebook", "ShareStart", error);
	}

	@Override
	public void onSuccess(final Sharer.Result result)
	{
		final String postId = result.postId;
		AppLog.logInfo("DratedorFacebook", "Share onSuccess, ID=" + postId);
		CrashLogger.logEventId("FacebookPost", postId);
	}
}
