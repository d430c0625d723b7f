package com.dratedor.support.android;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers event subscribers with the default event bus.
 */

public final class EventBusRegistrar {

    /**
     * Registers the subscriber, and verifies that the subscriber has a method declared as a subscriber.
     * @param subscriber The subscriber
     */
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }
}
