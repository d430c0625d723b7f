// Stand-in for Firebase's notification parameters: tells whether a data bundle carries a notification.
package com.google.firebase.messaging;

import android.os.Bundle;

public class NotificationParams
{
    static final String BODY = "gcm.notification.body";

    public static boolean isNotification(Bundle data) { return data.containsKey(BODY); }
}
