/*
 * EventBus payload carrying the body text of a received FCM notification.
 */
package com.dratedor.android.warpometer.messaging;

public final class StatusMessage
{
    @SuppressWarnings("WeakerAccess")
    public final String status ;

    public StatusMessage(String status)
    {
        this.status = status ;
    }
}
