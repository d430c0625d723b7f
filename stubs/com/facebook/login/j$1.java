// Stand-in for the Facebook SDK's login result callback: the login screen's result becomes success, cancel or an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookException;
import com.facebook.e;
import com.facebook.internal.CallbackManagerImpl;

public class j$1 implements CallbackManagerImpl.Callback
{
    private final j manager;
    private final e callback;

    public j$1(j manager, e callback) { this.manager = manager; this.callback = callback; }

    @Override
    public boolean a(int resultCode, Intent data)
    {
        manager.a(resultCode == Activity.RESULT_OK);
        if (resultCode == Activity.RESULT_OK) callback.a((Object) data);
        else if (resultCode == Activity.RESULT_CANCELED) callback.a();
        else callback.a(new FacebookException("Login failed with result code " + resultCode));
        return true;
    }
}
