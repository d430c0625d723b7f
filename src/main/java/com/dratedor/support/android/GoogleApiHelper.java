package com.dratedor.support.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.af;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.c;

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
    private static com.google.android.gms.common.api.d apiClient;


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
        LocationRequest locationRequest = LocationRequest.a();
        locationRequest.a = 100;
        LocationRequest.b();
        locationRequest.b = 1000L;
        if (!locationRequest.d) {
            // Only while d is unset, c is derived from b: 1000 / 6.0 truncates to 166. The 1000
            // set just below replaces it.
            locationRequest.c = (long) (locationRequest.b / 6.0);
        }
        LocationRequest.b();
        locationRequest.d = true;
        locationRequest.c = 1000L;

        com.google.android.gms.location.d.a_2 builder = new com.google.android.gms.location.d.a_2();
        builder.a.add(locationRequest);
        builder.b = true;
        com.google.android.gms.location.d settingsRequest =
                new com.google.android.gms.location.d(builder.a, builder.b, builder.c, null);

        c.d.a(apiClient, settingsRequest).a(new com.google.android.gms.common.api.h() {
            // The activity gets this request code back with the outcome of the resolution prompt.
            final private int resolutionRequestCode = 1000;

            @Override
            public final void a(com.google.android.gms.common.api.g unusedResult) {
                com.google.android.gms.location.e settingsResult = (com.google.android.gms.location.e) unusedResult;
                Status status = settingsResult.a;
                switch (status.g) {
                    case 0:     // success
                        AppLog.logInfo("AcmeGoogleApi", "GPS settings are good");
                        break;
                    case 6:     // resolution required
                        AppLog.logInfo("AcmeGoogleApi", "GPS settings not good - resolution is available");
                        try {
                            // Read when the result arrives, so this is whatever activity
                            // initialize stored last.
                            Activity activity = sourceActivity;
                            int requestCode = resolutionRequestCode;

                            // The prompt starts only when status.b() returns true; otherwise this
                            // case only logs.
                            if (status.b()) {
                                activity.startIntentSenderForResult(status.i_2.getIntentSender(), requestCode, null, 0, 0, 0);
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
                        AppLog.logFailure("AcmeGoogleApi", "Unexpected status " + status.g);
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

        com.google.android.gms.common.api.d.a_2 apiClientBuilder =
                new com.google.android.gms.common.api.d.a_2(GoogleApiHelper.sourceActivity);

        // Add the location API without scopes
        com.google.android.gms.common.api.a_2<Object> locationApi = c.a;
        af.a(locationApi, "Api must not be null");
        // A null value means the location API is added with no options.
        apiClientBuilder.c_3.put(locationApi, null);
        // The list is empty, so both scope sets stay unchanged.
        List scopes = Collections.emptyList();
        apiClientBuilder.b.addAll(scopes);
        apiClientBuilder.a.addAll(scopes);

        com.google.android.gms.common.api.d.b connectionCallbacks = new com.google.android.gms.common.api.d.b() {
            @Override
            public void a(Bundle connectionHint) {
                AppLog.logInfo("AcmeGoogleApi", "Google API client connected");
            }

            @Override
            public void a(int cause) {
                // Log for info.
                AppLog.logWarning("AcmeGoogleApi", "Google API client connection suspended! Cause=" + cause);
            }
        };
        af.a(connectionCallbacks, "Listener must not be null");
        apiClientBuilder.d_3.add(connectionCallbacks);

        com.google.android.gms.common.api.d.c connectionFailedListener = new com.google.android.gms.common.api.d.c() {
            @Override
            public void a(com.google.android.gms.common.a_2 connectionResult) {
                // Log it and continue.
                AppLog.logWarning("AcmeGoogleApi", "Google API client connection failed!");
            }
        };
        af.a(connectionFailedListener, "Listener must not be null");
        // A failed connection is only logged. Later calls still use the same client.
        apiClientBuilder.e.add(connectionFailedListener);

        apiClient = apiClientBuilder.a();
        apiClient.b();
    }
}
