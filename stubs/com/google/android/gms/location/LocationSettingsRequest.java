// Stand-in for Google Play services' LocationSettingsRequest and its builder.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class LocationSettingsRequest {

    public static final class Builder {
        public final ArrayList<LocationRequest> locationRequests = new ArrayList<>();
        public boolean alwaysShow;
        public boolean needBle;
    }

    /** The settings check here looks only at the GPS provider, so the request's contents are not kept. */
    public LocationSettingsRequest(List<LocationRequest> requests, boolean alwaysShow, boolean needBle, Object unused) {
    }
}
