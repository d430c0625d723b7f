// Stand-in for the Facebook SDK's access token: the current token, none unless one is set.
package com.facebook;

public class AccessToken
{
    private static AccessToken current;

    public static AccessToken getCurrentAccessToken() { return current; }

    /**
     * Holds the token only in memory; the SDK also caches it and broadcasts the change.
     */
    public static void setCurrentAccessToken(AccessToken token) { current = token; }
}
