// Stand-in for Google Play services' LocationServices: the location Api and the settings check, answered from
// the device's LocationManager.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class LocationServices {
    public static final Api<Object> API = new Api<>();
    public static final SettingsApi SettingsApi = new SettingsApi();

    public static final class SettingsApi {
        /** GPS provider on: status 0; off: status 6 with a resolution that opens the location settings screen. */
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            Context context = client.context;
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The request is never read here, while the real check weighs its location requests
            // against every provider, not GPS alone.
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return new PendingResult<>(new LocationSettingsResult(new Status(0, null)));
            }
            PendingIntent resolution = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            return new PendingResult<>(new LocationSettingsResult(new Status(6, resolution)));
        }
    }
}
