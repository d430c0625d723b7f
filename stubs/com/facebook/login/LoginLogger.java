// Stand-in for the Facebook SDK's login logger: writes login events to the Android log.
package com.facebook.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

public class LoginLogger
{
    public final AppEventsLogger appEventsLogger = new AppEventsLogger();
    /** Version of the installed Facebook app, or null. */
    public final String facebookVersion;

    LoginLogger(Context context)
    {
        PackageInfo app = FacebookSdk.getFacebookApp(context);
        facebookVersion = app == null ? null : app.versionName;
    }

    /** The parameters every login event carries. */
    public static Bundle newAuthorizationLoggingBundle(String authId)
    {
        // Sets only the auth id here, while the SDK's bundle also carries a timestamp and blank
        // method, error and extras fields.
        Bundle bundle = new Bundle();
        bundle.putString("0_auth_logger_id", authId);
        return bundle;
    }

    public static class AppEventsLogger
    {
        public void logSdkEvent(String eventName, Bundle parameters) { Log.i("FacebookLogin", eventName + " " + parameters); }
    }
}
