// Stand-in for Google Play services' Preconditions under its short name (checkNotNull).
package com.google.android.gms.common.internal;

public final class af {
    public static <T> T a(T reference, Object message) {
        return Preconditions.checkNotNull(reference, message);
    }
}
