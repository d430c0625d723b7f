// Stand-in for the Facebook SDK's callback manager: routes an activity result to the callback registered for its request code.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager
{
    public interface Callback { boolean onActivityResult(int resultCode, Intent data); }

    public enum RequestCodeOffset
    {
        Login, Share;

        /**
         * The base is fixed at 0xface here, while the SDK adds the configurable callback request
         * code offset, which defaults to 0xface.
         */
        public int toRequestCode() { return 0xface + ordinal(); }
    }

    private static final Map<Integer, Callback> staticCallbacks = new HashMap<>();
    private final Map<Integer, Callback> callbacks = new HashMap<>();

    /** Registers the callback used for the code when no manager has one of its own. */
    public static synchronized void registerStaticCallback(int requestCode, Callback callback) { staticCallbacks.put(requestCode, callback); }

    public void registerCallback(int requestCode, Callback callback) { callbacks.put(requestCode, callback); }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Callback callback = callbacks.get(requestCode);
        if (callback == null)
            synchronized (CallbackManagerImpl.class) { callback = staticCallbacks.get(requestCode); }
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
