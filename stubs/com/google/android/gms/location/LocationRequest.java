// Stand-in for Google Play services' LocationRequest.
package com.google.android.gms.location;

public final class LocationRequest {
    public int priority;
    /** Interval, ms. */
    public long interval;
    /** Fastest interval, ms. */
    public long fastestInterval;
    /** Whether the fastest interval was set explicitly. */
    public boolean explicitFastestInterval;

    public static LocationRequest create() {
        // Leaves priority and both intervals at zero, unlike the real factory's defaults.
        return new LocationRequest();
    }

    /** Interval check: any interval the callers set is valid here. */
    public static void checkInterval() {
    }
}
