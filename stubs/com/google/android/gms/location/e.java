// Stand-in for Google Play services' LocationSettingsResult.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.g;

public final class e implements g {
    public final Status a;

    public e(Status status) {
        a = status;
    }
}
