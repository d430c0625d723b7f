// Stand-in for the Facebook SDK's deferred app link fetch: with no server to ask, there is no deferred link.
package com.facebook.applinks;

import android.content.Context;

public class AppLinkData
{
    public interface CompletionHandler { void onDeferredAppLinkDataFetched(AppLinkData appLinkData); }

    /**
     * Calls the handler at once on this thread, not from a background fetch.
     */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) { handler.onDeferredAppLinkDataFetched(null); }
}
