// Stand-in for the Facebook SDK's login manager: starts the login screen for a result and logs the outcome.
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public class LoginManager
{
    private static LoginManager instance;
    public final LoginClient.Behavior loginBehavior = LoginClient.Behavior.NATIVE_WITH_FALLBACK;
    public final LoginClient.Audience defaultAudience = LoginClient.Audience.FRIENDS;
    private boolean loggedIn;

    public static synchronized LoginManager getInstance()
    {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void setExpressLoginStatus(boolean loggedIn) { this.loggedIn = loggedIn; }

    /** True for a publish or manage permission. */
    public static boolean isPublishPermission(String permission)
    {
        // The SDK also counts ads_management, create_event and rsvp_event as publish permissions,
        // which this check does not.
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage"));
    }

    /** Starts the login screen for a result; false when no activity can take it. */
    public static boolean tryFacebookActivity(StartActivityDelegate delegate, LoginClient.Request request)
    {
        // Sends the request to the Facebook app's package here, while the SDK starts its own
        // FacebookActivity inside the app and first checks that the intent resolves.
        Intent intent = new Intent("com.facebook.LOGIN").setPackage(FacebookSdk.APP_PACKAGE)
                .putStringArrayListExtra("permissions", new ArrayList<>(request.permissions))
                .putExtra("app_id", request.applicationId)
                .putExtra("auth_id", request.authId);
        try
        {
            delegate.startActivityForResult(intent, LoginClient.getLoginRequestCode());
            return true;
        }
        catch (ActivityNotFoundException e) { return false; }
    }

    /** Logs the end of a login. */
    public static void logCompleteLogin(Context context, LoginClient.Result.Code code, Map<String, String> loggingExtras, Exception exception,
                                        boolean wasLoginActivityTried, LoginClient.Request request)
    {
        LoginLogger logger = LoginLoggerHolder.getLogger(context);
        if (logger == null) return;
        Bundle bundle = LoginLogger.newAuthorizationLoggingBundle(request.authId);
        bundle.putString("2_result", code.toString());
        if (exception != null) bundle.putString("5_error_message", exception.getMessage());
        if (loggingExtras != null) bundle.putString("6_extras", new JSONObject(loggingExtras).toString());
        bundle.putBoolean("try_login_activity", wasLoginActivityTried);
        logger.appEventsLogger.logSdkEvent("fb_mobile_login_complete", bundle);
    }

    /** Starts the login screen from an activity. */
    public static class ActivityStartActivityDelegate implements StartActivityDelegate
    {
        private final Activity activity;

        public ActivityStartActivityDelegate(Activity activity) { this.activity = activity; }

        @Override
        public Activity getActivityContext() { return activity; }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) { activity.startActivityForResult(intent, requestCode); }
    }

    public static class LoginLoggerHolder
    {
        /** The login logger for the context, or null without one. */
        public static LoginLogger getLogger(Context context) { return context == null ? null : new LoginLogger(context); }
    }

    /** The login screen's result becomes success, cancel or an error for the registered callback. */
    public static class RegisteredCallback implements CallbackManagerImpl.Callback
    {
        private final LoginManager manager;
        private final FacebookCallback<Object> callback;

        public RegisteredCallback(LoginManager manager, FacebookCallback<Object> callback) { this.manager = manager; this.callback = callback; }

        @Override
        public boolean onActivityResult(int resultCode, Intent data)
        {
            manager.setExpressLoginStatus(resultCode == Activity.RESULT_OK);
            // Hands the callback the raw result Intent and never reads an access token from it,
            // while the SDK parses the result into a LoginResult first.
            if (resultCode == Activity.RESULT_OK) callback.onSuccess(data);
            else if (resultCode == Activity.RESULT_CANCELED) callback.onCancel();
            else callback.onError(new FacebookException("Login failed with result code " + resultCode));
            return true;
        }
    }

    /** The fallback for a login result with no callback to tell: it records the outcome. */
    public static class StaticCallback implements CallbackManagerImpl.Callback
    {
        private final LoginManager manager;

        public StaticCallback(LoginManager manager) { this.manager = manager; }

        @Override
        public boolean onActivityResult(int resultCode, Intent data)
        {
            manager.setExpressLoginStatus(resultCode == Activity.RESULT_OK);
            return true;
        }
    }
}
