// Stand-in for the Facebook SDK's login manager: starts the login screen for a result and logs the outcome.
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.g;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public class j
{
    private static j instance;
    public final LoginClient.Behavior a = LoginClient.Behavior.NATIVE_WITH_FALLBACK;
    public final LoginClient.Audience b_3 = LoginClient.Audience.FRIENDS;
    private boolean loggedIn;

    public static synchronized j a()
    {
        if (instance == null) instance = new j();
        return instance;
    }

    public void a(boolean loggedIn) { this.loggedIn = loggedIn; }

    /** True for a publish or manage permission. */
    public static boolean a(String permission)
    {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage"));
    }

    /** Starts the login screen for a result; false when no activity can take it. */
    public static boolean a(n delegate, LoginClient.c request)
    {
        Intent intent = new Intent("com.facebook.LOGIN").setPackage(g.APP_PACKAGE)
                .putStringArrayListExtra("permissions", new ArrayList<>(request.b))
                .putExtra("app_id", request.d)
                .putExtra("auth_id", request.e);
        try
        {
            delegate.a(intent, LoginClient.a());
            return true;
        }
        catch (ActivityNotFoundException e) { return false; }
    }

    /** Logs the end of a login. */
    public static void a(Context context, LoginClient.Result.Code code, Map<String, String> loggingExtras, Exception exception,
                         boolean wasLoginActivityTried, LoginClient.c request)
    {
        i logger = b.a(context);
        if (logger == null) return;
        Bundle bundle = i.a(request.e);
        bundle.putString("2_result", code.toString());
        if (exception != null) bundle.putString("5_error_message", exception.getMessage());
        if (loggingExtras != null) bundle.putString("6_extras", new JSONObject(loggingExtras).toString());
        bundle.putBoolean("try_login_activity", wasLoginActivityTried);
        logger.a.b("fb_mobile_login_complete", bundle);
    }

    /** Starts the login screen from an activity. */
    public static class a_2 implements n
    {
        private final Activity activity;

        public a_2(Activity activity) { this.activity = activity; }

        @Override
        public Activity a() { return activity; }

        @Override
        public void a(Intent intent, int requestCode) { activity.startActivityForResult(intent, requestCode); }
    }

    public static class b
    {
        /** The login logger for the context, or null without one. */
        public static i a(Context context) { return context == null ? null : new i(context); }
    }
}
