// Stand-in for Google Play services' Api: the key a client is built with.
package com.google.android.gms.common.api;

public final class Api<O> {
}
