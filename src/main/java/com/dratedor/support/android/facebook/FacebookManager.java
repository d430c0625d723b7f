package com.dratedor.support.android.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dratedor.support.android.ui.UrlLauncher;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.CrashLogger;
import com.dratedor.support.android.dialog.DialogHelper;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.d;
import com.facebook.g;
import com.facebook.h;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginClient;
import com.facebook.login.i;
import com.facebook.login.j;
import com.facebook.login.j$1;
import com.facebook.login.j$2;
import com.facebook.login.n;
import com.facebook.m;
import com.facebook.p;
import com.facebook.share.model.f;
import com.facebook.share.widget.ShareDialog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static. callbackManager is created on the first login and then reused by share and
 * by onActivityResult, so results can only be routed after some login has started.
 */
public final class FacebookManager
{
	private static d callbackManager;

	/**
	 * Set by every login before the login activity starts and run by LoginCallback on success. A
	 * second login before the first finishes replaces it, so only the latest caller's onReady
	 * runs.
	 */
	static ReadyCallback pendingCallback;

	/** Built and started by the first login only, so each profile change asks for user data once. */
	private static p profileTracker;
	// ▩▩▩▩ C A L L B A C K ▩▩▩▩▩

	public interface ReadyCallback { void onReady(); }

	/**
	 * Asks only for the "email" field. The response goes to UserDataCallback and then to
	 * handleGraphResult.
	 */
	static void inviteFriendsData()
	{
		AppLog.logInfo("DratedorFacebook", "InitiateUserDataRequest");
		final h request = h.a(com.facebook.a_2.a(), new UserDataCallback());

		final Bundle parameters = new Bundle();
		parameters.putString("fields", "email");
		request.d = parameters;
		request.b();
	}
	public static void inviteFriends(final Activity activity)
	{
		AppLog.logInfo("DratedorFacebook", "InviteFriends()");

		com.facebook.share.widget.a_2.d();
		DialogHelper.showMessage(activity, "Invite Not Available", "Please update your Facebook app.");
	}

	/**
	 * Order matters. The callback is registered for the Login request code before the login
	 * activity is launched, so the result arriving in onActivityResult finds a handler. Only read
	 * permissions are accepted; anything else throws before launch.
	 */
	private static void login(final Activity activity, final ReadyCallback readyCallback)
	{
		// Created once and never replaced, so the instanceof checks below always pass for it.
		if(callbackManager == null) callbackManager = new CallbackManagerImpl();

		final d loginCallback = callbackManager;
		pendingCallback = readyCallback;

		AppLog.logInfo("DratedorFacebook", "Logging in");
		final j loginManager = j.a();
		com.facebook.a_2.a(null);
		m.a(null);
		loginManager.a(false);

		final d callbackManager = loginCallback;
		final LoginCallback registeredCallback = new LoginCallback(activity);
		if(!  (callbackManager instanceof CallbackManagerImpl))
			throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
		((CallbackManagerImpl) callbackManager).b(CallbackManagerImpl.RequestCodeOffset.Login.a(),
				new j$1(loginManager, registeredCallback));
		final Collection<String> parameters =
				Arrays.asList("public_profile", "email");

		// Only read permissions may be requested here
		if(parameters != null)
		{
			for(final String permission : parameters)
			{
				if(j.a(permission))
					throw new FacebookException(String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization",
							permission));
			}
		}

		final LoginClient.c request = new LoginClient.c(loginManager.a,
				Collections.unmodifiableSet(parameters != null ? new HashSet<>(parameters) : new HashSet<>()), loginManager.b_3,
				g.j(), UUID.randomUUID().toString());
		// This flag is recorded as "isReauthorize" in the login-start extras below.
		request.f = com.facebook.a_2.a() != null;
		final n startActivityDelegate = new j.a_2(activity);

		// Log the login start event
		final i loginLogger = j.b.a(startActivityDelegate.a());
		// With no logger the start event is skipped. If building the JSON fails, the extras are
		// dropped but the event is still sent.
		if(loginLogger != null)
		{
			final Bundle bundle = i.a(request.e);
			try
			{
				final JSONObject extras = new JSONObject();
				extras.put("login_behavior", request.a.toString());
				extras.put("request_code", LoginClient.a());
				extras.put("permissions", TextUtils.join(",", request.b));
				extras.put("default_audience", request.c.toString());
				extras.put("isReauthorize", request.f);
				if(loginLogger.c != null)
				{
					extras.put("facebookVersion", loginLogger.c);
				}
				bundle.putString("6_extras", extras.toString());
			}
			catch(final JSONException e) { }
			loginLogger.a.b("fb_mobile_login_start", bundle);
		}
		CallbackManagerImpl.a(CallbackManagerImpl.RequestCodeOffset.Login.a(), new j$2(loginManager));
		// When the login activity cannot be started, the failure is reported with code ERROR and
		// then thrown. share and openAppPage pass this exception on to their callers.
		if(! j.a(startActivityDelegate, request))
		{
			final FacebookException exception = new FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
			j.a(startActivityDelegate.a(), LoginClient.Result.Code.ERROR, null, exception, false, request);
			throw exception;
		}

		// Its a() logs and starts the user-data request.
		if(profileTracker != null) return;
		profileTracker = new p()
		{
			@Override
			protected void a()
			{
				AppLog.logInfo("DratedorFacebook", "onCurrentProfileChanged");
				inviteFriendsData();
			}
		};
		profileTracker.b();
	}

	/**
	 * Sharing runs only after a successful login, and only when the share dialog accepts f
	 * content. Otherwise the update message is shown and no login happens.
	 */
	public static void share(final Activity activity, final String url)
	{
		AppLog.logInfo("DratedorFacebook", "Share()");

		final boolean availableParams  = ShareDialog.a(f.class);
		if(availableParams)
		{
			login(activity, new ReadyCallback()
			{
				@Override
				public void onReady()
				{
					AppLog.logInfo("DratedorFacebook", "ShareStart() - " + url);

					final com.facebook.share.model.d.a_2 shareBuilder = new f.a_2();
					shareBuilder.a = Uri.parse(url);
					final f content =
							new f((f.a_2) shareBuilder, (byte) 0);

					final ShareDialog dialog = new ShareDialog(activity);
					final d callbackManager = FacebookManager.callbackManager;
					final ShareCallback registeredCallback = new ShareCallback(activity);

					if(!  (callbackManager instanceof CallbackManagerImpl))
						throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
					// Registers the share result on the same callbackManager, so onActivityResult
					// must forward share results too.
					dialog.a((CallbackManagerImpl) callbackManager, registeredCallback);
					dialog.a(content);
				}
			});
		}
		else
		{
			DialogHelper.showMessage(activity, "Share Not Available", "Please update your Facebook app.");
		}
	}

	/**
	 * urlID builds the app link and urlPath builds the web address; both are needed for the
	 * fallback to work.
	 */
	public static void openAppPage(final Activity activity, final String urlID, final String urlPath)
	{
		AppLog.logInfo("DratedorFacebook", "OpenAppPage()");

		login(activity, new ReadyCallback()
		{
			@Override
			public void onReady()
			{
				AppLog.logInfo("DratedorFacebook", "OpenAppPageStart()");
				// Fall back to the web page when the Facebook app cannot open the page
				if(! UrlLauncher.openUrl(activity, "FbLike", "fb://page/" + urlID))
				{
					UrlLauncher.openUrlWithFallback(activity, "FbLike", "https://www.facebook.com/" + urlPath);
				}
			}
		});
	}

	// ▩▩▩▩ D A T A ▩▩▩▩▩

	static void handleGraphResult(final JSONObject object)
	{
		final m profile = m.a();
		if(profile == null) AppLog.logWarning("DratedorFacebook", "Unable to retrieve user profile");
		else
		{
			final String strUserFullName = profile.a;
			AppLog.logInfo("DratedorFacebook", "strUserFullName=" + strUserFullName);
		}
		getEmail(object);
	}

	/**
	 * Returns false when no login has ever started. An authorization failure shows the "not
	 * authorized" message without logging. Any other exception is logged and shows the generic
	 * message.
	 */
	public static boolean onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data)
	{
		if(callbackManager == null) return false;
		String errorMessage = "Sorry, you are not authorized to connect to this app";
		try
		{
			return callbackManager.a(requestCode, resultCode, data);
		}
		catch(final FacebookAuthorizationException fae) { }
		catch(final Exception e)
		{
			AppLog.logException("DratedorFacebook", "Login Failure", e);
			errorMessage = "Sorry, something went wrong";
		}
		DialogHelper.showError(activity, "Login Failure", errorMessage);
		return false;
	}

	/**
	 * Returns null when the object has no "email" field, because getString throws JSONException
	 * for a missing key.
	 */
	private static String getEmail(final JSONObject object)
	{
		String email = null;
		try
		{
			email = object.getString("email");
		}
		catch(final JSONException e)
		{
			AppLog.logWarning("DratedorFacebook", "Unable to retrieve email from Graph Response");
		}
		return email;
	}

	/**
	 * A target_url in "al_applink_data" counts as an app-link launch: an al_nav_in event is
	 * broadcast and logged. Without one, the app-invite check runs, and its callback ignores a
	 * null result.
	 */
	public static void checkForAppInvite(final Activity activity)
	{
		AppLog.logInfo("DratedorFacebook", "CheckForAppInvite()");
		final Intent intent = activity.getIntent();
		final Bundle applinkData = intent.getBundleExtra("al_applink_data");

		final String appLinkDeepLinkValue = (applinkData == null) ? null : applinkData.getString("target_url");
		final Uri targetUri = (appLinkDeepLinkValue == null) ? null : Uri.parse(appLinkDeepLinkValue);

		if(appLinkDeepLinkValue != null)
		{
			Bundle parameters; parameters = new Bundle();
			if (intent != null)
			{
				final Bundle applinkData2 = intent.getBundleExtra("al_applink_data");
				if (applinkData2 != null)
				{
					parameters = a.a_2.a(activity, "al_nav_in", applinkData2, intent);
				}
				else
				{
					final Uri intentUri = intent.getData();
					if (intentUri != null) {
						parameters.putString("intentData", intentUri.toString());
					}

					final Bundle extras = intent.getExtras();
					if (extras != null) {
						for (String key : extras.keySet()) {
							final Object value = extras.get(key);
							parameters.putString(key, a.a_2.a(value));
						}
					}
				}
			}

			a.a_2 event = new a.a_2(activity, "al_nav_in", parameters);
			if (event.b == null) {
				Log.d(event.getClass().getName(), "Event name is required");
			}

			// Raise the bolts measurement event through the support LocalBroadcastManager
			try {
				// The class is looked up by name at run time. If it or its methods are missing,
				// the exception is caught and the event is dropped with only a debug log.
				final Class<?> localBroadcastManagerClass = Class.forName(
						"android.support.v4.content.c");
				final Method getInstanceMethod = localBroadcastManagerClass.getMethod(
						"getInstance",
						Context.class);
				final Method sendBroadcastMethod = localBroadcastManagerClass.getMethod(
						"sendBroadcast",
						Intent.class);

				final Object localBroadcastManager =
						getInstanceMethod.invoke(null, event.a);

				final Intent i = new Intent("com.parse.bolts.measurement_event");
				i.putExtra("event_name", event.b);
				i.putExtra("event_args", event.c);
				sendBroadcastMethod.invoke(localBroadcastManager, i);
			} catch (Exception e) {
				Log.d(event.getClass().getName(),
						"LocalBroadcastManager in android support library is required " +
								"to raise bolts event.");
			}
		}

		// targetUri is null exactly when no target_url was found, because Uri.parse is only called
		// on a non-null string.
		if(targetUri == null)
		{
			com.facebook.applinks.a_2.a(activity, new com.facebook.applinks.a_2.a_3()
			{
				@Override
				public void a(final com.facebook.applinks.a_2 invite)
				{
					if(invite == null) return;
					AppLog.logInfo("DratedorFacebook", "AppInvite detected!");
					CrashLogger.logEvent("FacebookAppInvite", "AppInvite");
				}
			});
		}
		else
		{
			AppLog.logInfo("DratedorFacebook", "Launch via AppLink detected!");
			CrashLogger.logEvent("FacebookAppInvite", "AppLink");
		}
	}
}
