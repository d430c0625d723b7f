// Stand-in for Google Play services' GoogleApiClient: connects at once and tells its callbacks.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        public final Set<Object> scopes = new HashSet<>();
        public final Set<Object> requiredScopes = new HashSet<>();
        public final Map<Api<?>, Object> apis = new HashMap<>();
        public final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        public final List<OnConnectionFailedListener> connectionFailedListeners = new ArrayList<>();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public GoogleApiClient build() {
            // Only the connection callbacks reach the client, so the added apis, scopes and
            // failure listeners are dropped and no failure is ever reported, unlike the real
            // client.
            return new GoogleApiClient(context, connectionCallbacks);
        }
    }

    /** The context the client was built with; the location settings check reads the device through it. */
    public final Context context;
    private final List<ConnectionCallbacks> callbacks;

    GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = new ArrayList<>(callbacks);
    }

    /** Connects: on the device there is nothing to wait for, so the callbacks hear of it at once. */
    public void connect() {
        for (ConnectionCallbacks callback : callbacks) {
            callback.onConnected(null);
        }
    }
}
