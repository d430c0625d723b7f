// Stand-in for the Facebook SDK's settings: the app id from the manifest, and the installed Facebook app.
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class FacebookSdk
{
    public static final String APP_PACKAGE = "com.facebook.katana";

    /** The application id from the manifest's meta-data, or null when none is set. */
    public static String getApplicationId()
    {
        Context context = getApplicationContext();
        try
        {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("com.facebook.sdk.ApplicationId");
        }
        catch (PackageManager.NameNotFoundException e) { return null; }
    }

    /**
     * Needs no sdkInitialize here; the SDK's getApplicationContext throws until that has run.
     */
    public static Context getApplicationContext() { return ActivityThread.currentApplication(); }

    /** The installed Facebook app, or null when it is absent. */
    public static PackageInfo getFacebookApp(Context context)
    {
        try { return context.getPackageManager().getPackageInfo(APP_PACKAGE, 0); }
        catch (PackageManager.NameNotFoundException e) { return null; }
    }
}
