package com.dratedor.android.warpometer.messaging;

import com.dratedor.support.android.AppLog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.b;

import org.greenrobot.eventbus.EventBus;

public class MessagingService extends FirebaseMessagingService
{
    private static final String logTag = "MessagingService";

    @Override
    public void a(com.google.firebase.messaging.a_2 message)
    {
        super.a(message);

        // Build the notification from the message data if it hasn't been built yet.
        if (message.b_3 == null && b.a(message.a))
            message.b_3 = new com.google.firebase.messaging.a_2.a_3(message.a, (byte) 0);

        com.google.firebase.messaging.a_2.a_3 n = message.b_3;
        // A message with no notification is dropped without logging and without posting a
        // StatusMessage.
        if (n == null)
            return;

        // The body is passed on unparsed; StatusMessage only holds it.
        String messageBody = n.a;

        AppLog.logInfo(logTag, "FCM message received - " + messageBody);

        StatusMessage statusMessage = new StatusMessage(messageBody) ;
        EventBus.getDefault().post(statusMessage);
    }
}
