// Stand-in for the Facebook SDK's callback manager: routes an activity result to the callback registered for its request code.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.d;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements d
{
    public interface Callback { boolean a(int resultCode, Intent data); }

    public enum RequestCodeOffset
    {
        Login, Share;

        public int a() { return 0xface + ordinal(); }
    }

    private static final Map<Integer, Callback> staticCallbacks = new HashMap<>();
    private final Map<Integer, Callback> callbacks = new HashMap<>();

    /** Registers the callback used for the code when no manager has one of its own. */
    public static synchronized void a(int requestCode, Callback callback) { staticCallbacks.put(requestCode, callback); }

    public void b(int requestCode, Callback callback) { callbacks.put(requestCode, callback); }

    @Override
    public boolean a(int requestCode, int resultCode, Intent data)
    {
        Callback callback = callbacks.get(requestCode);
        if (callback == null)
            synchronized (CallbackManagerImpl.class) { callback = staticCallbacks.get(requestCode); }
        return callback != null && callback.a(resultCode, data);
    }
}
