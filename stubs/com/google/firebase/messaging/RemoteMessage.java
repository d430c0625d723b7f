// Stand-in for Firebase's RemoteMessage: the delivered data bundle and its notification part.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage
{
    public final Bundle bundle;
    /** Built on demand from the bundle. */
    public Notification notification;

    RemoteMessage(Bundle data) { bundle = data; }

    public static class Notification
    {
        public final String body;

        public Notification(Bundle data) { body = data.getString(NotificationParams.BODY); }
    }
}
