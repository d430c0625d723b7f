// Stand-in for Google Play services' LocationSettingsRequest and its builder.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class d {

    public static final class a_2 {
        public final ArrayList<LocationRequest> a = new ArrayList<>();
        /** Always show. */
        public boolean b;
        /** Needs BLE. */
        public boolean c;
    }

    /** The settings check here looks only at the GPS provider, so the request's contents are not kept. */
    public d(List<LocationRequest> requests, boolean alwaysShow, boolean needBle, Object unused) {
    }
}
