// Stand-in for the Facebook SDK's graph request: with no Graph API service here, it answers an empty object.
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest
{
    public interface GraphJSONObjectCallback { void onCompleted(JSONObject object, GraphResponse response); }

    public Bundle parameters;
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) { this.token = token; this.callback = callback; }

    /** A request for the user's own data. */
    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) { return new GraphRequest(token, callback); }

    /**
     * Calls back synchronously and returns nothing; the SDK sends the request in the background
     * and returns a task.
     */
    public void executeAsync() { callback.onCompleted(new JSONObject(), new GraphResponse(token == null ? "no access token" : "no Graph API service")); }
}
