/*
 * Receives the Graph me response requested by FacebookManager.inviteFriendsData, logs the whole
 * response and passes its JSON object on to FacebookManager.handleGraphResult.
 */
package com.dratedor.support.android.facebook;

import com.dratedor.support.android.AppLog;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

final class UserDataCallback implements GraphRequest.GraphJSONObjectCallback
{
	@Override
	public void onCompleted(final JSONObject object, final GraphResponse response)
	{
		AppLog.logInfo("DratedorFacebook", "GraphResponse received " + response.toString());
		FacebookManager.handleGraphResult(object);
	}
}
