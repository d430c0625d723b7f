// Stand-in for the Facebook SDK's fallback login result callback: with no callback to tell, it records the outcome.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public class j$2 implements CallbackManagerImpl.Callback
{
    private final j manager;

    public j$2(j manager) { this.manager = manager; }

    @Override
    public boolean a(int resultCode, Intent data)
    {
        manager.a(resultCode == Activity.RESULT_OK);
        return true;
    }
}
