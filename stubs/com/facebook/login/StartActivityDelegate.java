// Stand-in for the Facebook SDK's login start delegate: the activity that starts the login screen.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

public interface StartActivityDelegate
{
    Activity getActivityContext();

    void startActivityForResult(Intent intent, int requestCode);
}
