// Stand-in for Firebase's notification-parameters helper: tells whether a data bundle carries a notification.
package com.google.firebase.messaging;

import android.os.Bundle;

public class b
{
    static final String BODY = "gcm.notification.body";

    public static boolean a(Bundle data) { return data.containsKey(BODY); }
}
