/*
 * Receives FCM messages and reposts each notification's body on the default EventBus as a
 * StatusMessage. When a message carries notification data only in its bundle, a Notification is
 * built from that bundle first.
 */
package com.dratedor.android.warpometer.messaging;

import com.dratedor.support.android.AppLog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.NotificationParams;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

public class MessagingService extends FirebaseMessagingService
{
    private static final String logTag = "MessagingService";

    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        super.onMessageReceived(message);

        // Build the notification from the message data if it hasn't been built yet.
        if (message.notification == null && NotificationParams.isNotification(message.bundle))
            message.notification = new RemoteMessage.Notification(message.bundle);

        RemoteMessage.Notification notification = message.notification;
        // Messages without notification data are dropped without posting anything.
        if (notification == null)
            return;

        String messageBody = notification.body;

        AppLog.logInfo(logTag, "FCM message received - " + messageBody);

        StatusMessage statusMessage = new StatusMessage(messageBody) ;
        // The body is posted as is, even when it is null.
        EventBus.getDefault().post(statusMessage);
    }
}
