// Stand-in for Google Play services' LocationServices: the location Api and the settings check, answered from
// the device's LocationManager.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.a_2;

public final class c {
    public static final a_2<Object> a = new a_2<>();
    public static final SettingsApi d = new SettingsApi();

    public static final class SettingsApi {
        /** GPS provider on: status 0; off: status 6 with a resolution that opens the location settings screen. */
        public PendingResult<e> a(com.google.android.gms.common.api.d client, com.google.android.gms.location.d request) {
            Context context = client.context;
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return new PendingResult<>(new e(new Status(0, null)));
            }
            PendingIntent resolution = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            return new PendingResult<>(new e(new Status(6, resolution)));
        }
    }
}
