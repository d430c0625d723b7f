package com.dratedor.support.android.facebook;

import com.dratedor.support.android.AppLog;
import com.facebook.h;
import com.facebook.k;

import org.json.JSONObject;

/**
 * Passes the parsed object on; the response is used only for logging.
 */
final class UserDataCallback implements h.c
{
	@Override
	public void a(final JSONObject object, final k response)
	{
		AppLog.logInfo("DratedorFacebook", "GraphResponse received " + response.toString());
		FacebookManager.handleGraphResult(object);
	}
}
