// Stand-in for Firebase's remote message: the delivered data bundle and its notification part.
package com.google.firebase.messaging;

import android.os.Bundle;

public class a_2
{
    public final Bundle a;
    /** The notification, built on demand from the bundle. */
    public a_3 b_3;

    a_2(Bundle data) { a = data; }

    /** A message's notification: its body. */
    public static class a_3
    {
        public final String a;

        public a_3(Bundle data, byte unused) { a = data.getString(b.BODY); }
    }
}
