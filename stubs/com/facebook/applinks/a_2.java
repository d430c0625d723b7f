// Stand-in for the Facebook SDK's deferred app link fetch: with no server to ask, there is no deferred link.
package com.facebook.applinks;

import android.content.Context;

public class a_2
{
    public interface a_3 { void a(a_2 appLinkData); }

    public static void a(Context context, a_3 callback) { callback.a(null); }
}
