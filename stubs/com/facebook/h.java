// Stand-in for the Facebook SDK's graph request: with no Graph API service here, it answers an empty object.
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class h
{
    public interface c { void a(JSONObject object, k response); }

    /** Parameters. */
    public Bundle d;
    private final a_2 token;
    private final c callback;

    private h(a_2 token, c callback) { this.token = token; this.callback = callback; }

    /** A request for the user's own data. */
    public static h a(a_2 token, c callback) { return new h(token, callback); }

    /** Executes the request. */
    public void b() { callback.a(new JSONObject(), new k(token == null ? "no access token" : "no Graph API service")); }
}
