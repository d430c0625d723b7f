/*
 * Drives Facebook login, link sharing, opening a Facebook page and app-link detection for an
 * Activity, through static methods and shared static state. share and openAppPage each hand login
 * a ReadyCallback; login stores it in pendingCallback, registers a LoginCallback on the lazily
 * created callbackManager and launches the login activity. When the host passes its activity
 * result to onActivityResult, callbackManager dispatches it, and LoginCallback.onSuccess runs the
 * stored callback. The first login also starts a ProfileTracker whose profile changes send a Graph
 * me request for the email field, answered through UserDataCallback into handleGraphResult.
 */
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
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.applinks.AppLinkData;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.StartActivityDelegate;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

import bolts.MeasurementEvent;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookManager
{
	/**
	 * Created by the first login and kept for later calls; it holds the registered login and share
	 * callbacks. While it is null, onActivityResult returns false at once.
	 */
	private static CallbackManager callbackManager;

	/**
	 * Package-visible so LoginCallback can run it on success. Each login overwrites it, so if two
	 * logins overlap, only the later request's action runs.
	 */
	static ReadyCallback pendingCallback;

	/** Built and started by the first login only, so each profile change asks for user data once. */
	private static ProfileTracker profileTracker;
	// ▩▩▩▩ C A L L B A C K ▩▩▩▩▩

	public interface ReadyCallback { void onReady(); }

	/**
	 * Sends the me request with whatever access token is current at the moment of the call, asking
	 * only for the email field. The request runs asynchronously, and its JSON reaches
	 * handleGraphResult through UserDataCallback.
	 */
	static void inviteFriendsData()
	{
		AppLog.logInfo("DratedorFacebook", "InitiateUserDataRequest");
		final GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new UserDataCallback());

		final Bundle parameters = new Bundle();
		parameters.putString("fields", "email");
		request.parameters = parameters;
		request.executeAsync();
	}
	public static void inviteFriends(final Activity activity)
	{
		AppLog.logInfo("DratedorFacebook", "InviteFriends()");

		AppInviteDialog.canShow();
		DialogHelper.showMessage(activity, "Invite Not Available", "Please update your Facebook app.");
	}

	/**
	 * Returns as soon as the login activity is launched; the outcome arrives later through
	 * onActivityResult. Throws FacebookException if a listed permission is a publish permission or
	 * if the login activity cannot be started.
	 */
	private static void login(final Activity activity, final ReadyCallback readyCallback)
	{
		if(callbackManager == null) callbackManager = new CallbackManagerImpl();

		pendingCallback = readyCallback;

		AppLog.logInfo("DratedorFacebook", "Logging in");
		final LoginManager loginManager = LoginManager.getInstance();
		// Drops any current token and profile, so every call starts from a signed-out state.
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
		loginManager.setExpressLoginStatus(false);

		final LoginCallback registeredCallback = new LoginCallback(activity);
		// callbackManager is only ever assigned a CallbackManagerImpl, at the top of this method,
		// so this check passes and the cast below holds.
		if(!  (callbackManager instanceof CallbackManagerImpl))
			throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
		((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
				new LoginManager.RegisteredCallback(loginManager, registeredCallback));
		// Only read permissions are listed; the loop below throws on the first publish permission
		// if one is ever added here.
		final Collection<String> parameters =
				Arrays.asList("public_profile", "email");

		// Only read permissions may be requested here
		if(parameters != null)
		{
			for(final String permission : parameters)
			{
				if(LoginManager.isPublishPermission(permission))
					throw new FacebookException(String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization",
							permission));
			}
		}

		final LoginClient.Request request = new LoginClient.Request(loginManager.loginBehavior,
				Collections.unmodifiableSet(parameters != null ? new HashSet<>(parameters) : new HashSet<>()), loginManager.defaultAudience,
				FacebookSdk.getApplicationId(), UUID.randomUUID().toString());
		request.isRerequest = AccessToken.getCurrentAccessToken() != null;
		final StartActivityDelegate startActivityDelegate = new LoginManager.ActivityStartActivityDelegate(activity);

		// Log the login start event
		final LoginLogger loginLogger = LoginManager.LoginLoggerHolder.getLogger(startActivityDelegate.getActivityContext());
		if(loginLogger != null)
		{
			final Bundle bundle = LoginLogger.newAuthorizationLoggingBundle(request.authId);
			// A JSONException here is swallowed. The start event is still logged, just without the
			// 6_extras entry.
			try
			{
				final JSONObject extras = new JSONObject();
				extras.put("login_behavior", request.loginBehavior.toString());
				extras.put("request_code", LoginClient.getLoginRequestCode());
				extras.put("permissions", TextUtils.join(",", request.permissions));
				extras.put("default_audience", request.defaultAudience.toString());
				extras.put("isReauthorize", request.isRerequest);
				if(loginLogger.facebookVersion != null)
				{
					extras.put("facebookVersion", loginLogger.facebookVersion);
				}
				bundle.putString("6_extras", extras.toString());
			}
			catch(final JSONException e) { }
			loginLogger.appEventsLogger.logSdkEvent("fb_mobile_login_start", bundle);
		}
		CallbackManagerImpl.registerStaticCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), new LoginManager.StaticCallback(loginManager));
		// On failure, the attempt is logged as a completed ERROR login before the exception
		// reaches the caller. pendingCallback stays stored until the next login replaces it.
		if(! LoginManager.tryFacebookActivity(startActivityDelegate, request))
		{
			final FacebookException exception = new FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
			LoginManager.logCompleteLogin(startActivityDelegate.getActivityContext(), LoginClient.Result.Code.ERROR, null, exception, false, request);
			throw exception;
		}

		// Its onCurrentProfileChanged logs and starts the user-data request.
		if(profileTracker != null) return;
		profileTracker = new ProfileTracker()
		{
			@Override
			protected void onCurrentProfileChanged()
			{
				AppLog.logInfo("DratedorFacebook", "onCurrentProfileChanged");
				inviteFriendsData();
			}
		};
		profileTracker.startTracking();
	}

	/**
	 * Sharing runs only after a successful login, and only when the share dialog accepts link
	 * content. Otherwise the update message is shown and no login happens.
	 */
	public static void share(final Activity activity, final String url)
	{
		AppLog.logInfo("DratedorFacebook", "Share()");

		if(ShareDialog.canShow(ShareLinkContent.class))
		{
			login(activity, new ReadyCallback()
			{
				@Override
				public void onReady()
				{
					AppLog.logInfo("DratedorFacebook", "ShareStart() - " + url);

					final ShareLinkContent.Builder shareBuilder = new ShareLinkContent.Builder();
					shareBuilder.contentUrl = Uri.parse(url);
					final ShareLinkContent content = new ShareLinkContent(shareBuilder);

					final ShareDialog dialog = new ShareDialog(activity);
					final ShareCallback registeredCallback = new ShareCallback(activity);

					if(!  (callbackManager instanceof CallbackManagerImpl))
						throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
					// Registering on the shared callbackManager routes the dialog's result through
					// onActivityResult to ShareCallback. login has already assigned
					// callbackManager before onReady can run, so it is not null here.
					dialog.registerCallback((CallbackManagerImpl) callbackManager, registeredCallback);
					dialog.show(content);
				}
			});
		}
		else
		{
			DialogHelper.showMessage(activity, "Share Not Available", "Please update your Facebook app.");
		}
	}

	public static void openAppPage(final Activity activity, final String urlID, final String urlPath)
	{
		AppLog.logInfo("DratedorFacebook", "OpenAppPage()");

		// As in share, the page opens only after a successful login; LoginCallback runs nothing on
		// cancel or error.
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
		// The name comes from the current Profile, not from the Graph JSON; a null profile only
		// logs a warning, and the email is still read.
		final Profile profile = Profile.getCurrentProfile();
		if(profile == null) AppLog.logWarning("DratedorFacebook", "Unable to retrieve user profile");
		else
		{
			final String strUserFullName = profile.name;
			AppLog.logInfo("DratedorFacebook", "strUserFullName=" + strUserFullName);
		}
		getEmail(object);
	}

	/**
	 * Returns callbackManager's answer when dispatch succeeds. A FacebookAuthorizationException
	 * keeps the not-authorized message, while any other exception is logged and switches to the
	 * generic message. In either case an error dialog is shown and false is returned.
	 */
	public static boolean onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data)
	{
		if(callbackManager == null) return false;
		String errorMessage = "Sorry, you are not authorized to connect to this app";
		try
		{
			return callbackManager.onActivityResult(requestCode, resultCode, data);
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
	 * Returns the email value, or null after logging a warning when the object has no email key.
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
	 * Takes one of two paths. When the launching intent carries al_applink_data with a target_url,
	 * it raises an al_nav_in measurement event and records an AppLink event; otherwise it fetches
	 * deferred app link data and records an AppInvite event only if some comes back.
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
			Bundle parameters = new Bundle();
			if (intent != null)
			{
				if (applinkData != null)
				{
					parameters = MeasurementEvent.getApplinkLogData(activity, "al_nav_in", applinkData, intent);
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
							parameters.putString(key, MeasurementEvent.objectToJSONString(value));
						}
					}
				}
			}

			MeasurementEvent event = new MeasurementEvent(activity, "al_nav_in", parameters);
			if (event.name == null) {
				Log.d(event.getClass().getName(), "Event name is required");
			}

			// Raise the bolts measurement event through the support LocalBroadcastManager
			try {
				// The class is looked up by name, so no compile-time dependency on the support
				// library is needed. A missing class or method, or a failed invoke, lands in the
				// catch below, which only logs, and the launch is still recorded afterwards.
				final Class<?> localBroadcastManagerClass = Class.forName(
						"android.support.v4.content.LocalBroadcastManager");
				final Method getInstanceMethod = localBroadcastManagerClass.getMethod(
						"getInstance",
						Context.class);
				final Method sendBroadcastMethod = localBroadcastManagerClass.getMethod(
						"sendBroadcast",
						Intent.class);

				final Object localBroadcastManager =
						getInstanceMethod.invoke(null, event.appContext);

				final Intent i = new Intent("com.parse.bolts.measurement_event");
				i.putExtra("event_name", event.name);
				i.putExtra("event_args", event.args);
				sendBroadcastMethod.invoke(localBroadcastManager, i);
			} catch (Exception e) {
				Log.d(event.getClass().getName(),
						"LocalBroadcastManager in android support library is required " +
								"to raise bolts event.");
			}
		}

		// Uri.parse returns a Uri for any non-null string, so targetUri is null exactly when no
		// target_url was found; this branch therefore never runs after the broadcast above.
		if(targetUri == null)
		{
			// The lookup runs asynchronously, and the handler may fire after this method has
			// returned. A null result means there is no deferred link and is ignored.
			AppLinkData.fetchDeferredAppLinkData(activity, new AppLinkData.CompletionHandler()
			{
				@Override
				public void onDeferredAppLinkDataFetched(final AppLinkData invite)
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
