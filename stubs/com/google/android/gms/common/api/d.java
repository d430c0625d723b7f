// Stand-in for Google Play services' API client (GoogleApiClient): connects at once and tells its callbacks.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class d {

    /** Connection callbacks. */
    public interface b {
        void a(Bundle connectionHint);
        void a(int cause);
    }

    /** Connection failure listener. */
    public interface c {
        void a(com.google.android.gms.common.a_2 result);
    }

    /** Client builder. */
    public static class a_2 {
        public final Set<Object> a = new HashSet<>();
        public final Set<Object> b = new HashSet<>();
        public final Map<com.google.android.gms.common.api.a_2<?>, Object> c_3 = new HashMap<>();
        public final List<d.b> d_3 = new ArrayList<>();
        public final List<d.c> e = new ArrayList<>();
        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        public d a() {
            return new d(context, d_3);
        }
    }

    /** The context the client was built with; the location settings check reads the device through it. */
    public final Context context;
    private final List<d.b> callbacks;

    d(Context context, List<d.b> callbacks) {
        this.context = context;
        this.callbacks = new ArrayList<>(callbacks);
    }

    /** Connects: on the device there is nothing to wait for, so the callbacks hear of it at once. */
    public void b() {
        for (d.b callback : callbacks) {
            callback.a((Bundle) null);
        }
    }
}
