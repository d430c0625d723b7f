package com.dratedor.support.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import java.util.Collections;
import java.util.List;

/**
 * Basic initialization and GPS setting verification using Google Play services
 */

public final class GoogleApiHelper {

    /**
     * Set by initialize. verifyGpsEnabled does nothing while it is null, and resolution prompts
     * are started from it.
     */
    @SuppressLint("StaticFieldLeak")
    static Activity sourceActivity;

    /**
     * Built and connected in initialize, which must run before verifyGpsEnabled.
     */
    private static GoogleApiClient apiClient;


    /**
     * Verify the GPS hardware is enabled.
     * This can result in a user prompt to enable GPS.
     */
    public static void verifyGpsEnabled() {

        AppLog.logInfo("AcmeGoogleApi", "VerifyGpsEnabled()");

        if (sourceActivity == null) {
            AppLog.logWarning("AcmeGoogleApi", "VerifyGpsEnabled aborting - m_SourceActivity is null");
            return;
        }

        // High accuracy request with a one second interval
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.priority = 100;
        LocationRequest.checkInterval();
        locationRequest.interval = 1000L;
        if (!locationRequest.explicitFastestInterval) {
            // Only while no fastest interval was set, it is derived from the interval: 1000 / 6.0
            // truncates to 166. The 1000 set just below replaces it.
            locationRequest.fastestInterval = (long) (locationRequest.interval / 6.0);
        }
        LocationRequest.checkInterval();
        locationRequest.explicitFastestInterval = true;
        locationRequest.fastestInterval = 1000L;

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.locationRequests.add(locationRequest);
        builder.alwaysShow = true;
        LocationSettingsRequest settingsRequest =
                new LocationSettingsRequest(builder.locationRequests, builder.alwaysShow, builder.needBle, null);

        LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsRequest).setResultCallback(new ResultCallback<LocationSettingsResult>() {
            // The activity gets this request code back with the outcome of the resolution prompt.
            final private int resolutionRequestCode = 1000;

            @Override
            public final void onResult(LocationSettingsResult settingsResult) {
                Status status = settingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case 0:     // success
                        AppLog.logInfo("AcmeGoogleApi", "GPS settings are good");
                        break;
                    case 6:     // resolution required
                        AppLog.logInfo("AcmeGoogleApi", "GPS settings not good - resolution is available");
                        try {
                            // The prompt starts only when a resolution is available; otherwise this
                            // case only logs. sourceActivity is read when the result arrives, so it
                            // is whatever activity initialize stored last.
                            if (status.hasResolution()) {
                                sourceActivity.startIntentSenderForResult(status.getResolution().getIntentSender(), resolutionRequestCode, null, 0, 0, 0);
                            }
                        }
                        catch (IntentSender.SendIntentException exception) {
                            // Errors are ignored; the user can still enable GPS through the settings.
                        }
                        break;
                    case 8502:  // settings change unavailable
                        // Nothing we can do to resolve the issue.
                        AppLog.logWarning("AcmeGoogleApi", "GPS settings not good - no resolution");
                        break;

                    default:
                        // Any other code is logged as a failure, which also reaches CrashLogger.
                        AppLog.logFailure("AcmeGoogleApi", "Unexpected status " + status.getStatusCode());
                }
            }

        });
    }

    /**
     * Logs the outcome of the GPS resolution request.
     * Actual result is captured in [resultCode]
     */
    public static void onGpsResolutionResult(int resultCode) {
        // Any other code, including custom result codes, is logged as a warning.
        switch (resultCode) {
            case Activity.RESULT_OK:
                AppLog.logInfo("AcmeGoogleApi", "GpsResolutionComplete - GPS is now enabled");
                break;
            case Activity.RESULT_CANCELED:
                AppLog.logInfo("AcmeGoogleApi", "GpsResolutionComplete - user won't allow GPS to be enabled");
                break;
            default:
                AppLog.logWarning("AcmeGoogleApi", "GpsResolutionComplete - unexpected resultCode " + resultCode);
        }
    }

    /**
     * Stores the activity, builds the client with the location API and logging callbacks, then
     * starts connecting. Must run before verifyGpsEnabled.
     */
    public static void initialize(Activity sourceActivity) {
        AppLog.logInfo("AcmeGoogleApi", "Initializing");
        GoogleApiHelper.sourceActivity = sourceActivity;

        GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(GoogleApiHelper.sourceActivity);

        // Add the location API without scopes
        Api<Object> locationApi = LocationServices.API;
        Preconditions.checkNotNull(locationApi, "Api must not be null");
        // A null value means the location API is added with no options.
        apiClientBuilder.apis.put(locationApi, null);
        // The list is empty, so both scope sets stay unchanged.
        List scopes = Collections.emptyList();
        apiClientBuilder.requiredScopes.addAll(scopes);
        apiClientBuilder.scopes.addAll(scopes);

        GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle connectionHint) {
                AppLog.logInfo("AcmeGoogleApi", "Google API client connected");
            }

            @Override
            public void onConnectionSuspended(int cause) {
                // Log for info.
                AppLog.logWarning("AcmeGoogleApi", "Google API client connection suspended! Cause=" + cause);
            }
        };
        Preconditions.checkNotNull(connectionCallbacks, "Listener must not be null");
        apiClientBuilder.connectionCallbacks.add(connectionCallbacks);

        GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                // Log it and continue.
                AppLog.logWarning("AcmeGoogleApi", "Google API client connection failed!");
            }
        };
        Preconditions.checkNotNull(connectionFailedListener, "Listener must not be null");
        // A failed connection is only logged. Later calls still use the same client.
        apiClientBuilder.connectionFailedListeners.add(connectionFailedListener);

        apiClient = apiClientBuilder.build();
        apiClient.connect();
    }
}
