// Stand-in for Google Play services' LocationRequest.
package com.google.android.gms.location;

public final class LocationRequest {
    /** Priority. */
    public int a;
    /** Interval, ms. */
    public long b;
    /** Fastest interval, ms. */
    public long c;
    /** Whether the fastest interval was set explicitly. */
    public boolean d;

    public static LocationRequest a() {
        return new LocationRequest();
    }

    /** Interval check: any interval the callers set is valid here. */
    public static void b() {
    }
}
