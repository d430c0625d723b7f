// Stand-in for Google Play services' Status: a status code and an optional resolution.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    public final int g;
    public final PendingIntent i_2;

    public Status(int statusCode, PendingIntent resolution) {
        g = statusCode;
        i_2 = resolution;
    }

    /** Whether a resolution is available. */
    public boolean b() {
        return i_2 != null;
    }
}
