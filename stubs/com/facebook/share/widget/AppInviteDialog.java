// Stand-in for the Facebook SDK's app invite dialog: tells whether the Facebook app is there to send invites.
package com.facebook.share.widget;

import com.facebook.FacebookSdk;

public class AppInviteDialog
{
    public static boolean canShow() { return FacebookSdk.getFacebookApp(FacebookSdk.getApplicationContext()) != null; }
}
