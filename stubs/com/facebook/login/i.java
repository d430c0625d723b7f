// Stand-in for the Facebook SDK's login logger: writes login events to the Android log.
package com.facebook.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import com.facebook.g;

public class i
{
    public final EventLogger a = new EventLogger();
    /** Version of the installed Facebook app, or null. */
    public final String c;

    i(Context context)
    {
        PackageInfo app = g.app(context);
        c = app == null ? null : app.versionName;
    }

    /** The parameters every login event carries. */
    public static Bundle a(String authId)
    {
        Bundle bundle = new Bundle();
        bundle.putString("0_auth_logger_id", authId);
        return bundle;
    }

    public static class EventLogger
    {
        public void b(String eventName, Bundle parameters) { Log.i("FacebookLogin", eventName + " " + parameters); }
    }
}
