package com.dratedor.support.android;

import java.util.List;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.a.b;
import org.greenrobot.eventbus.c;

/**
 * Registers event subscribers with the default event bus.
 */

public final class EventBusRegistrar {

    /**
     * Registers the subscriber, and verifies that the subscriber has a method declared as a subscriber.
     * @param subscriber The subscriber
     */
    public static void register(Object subscriber) {
        // Registration is all or nothing per call: a class with no methods throws
        // EventBusException before anything is registered.
        c bus = c.a();
        // A null subscriber throws NullPointerException here.
        Class<?> subscriberClass = subscriber.getClass();
        org.greenrobot.eventbus.l finder = bus.c_3;
        // Results are cached by class, so every instance of a class reuses one method list after
        // the first lookup.
        List<org.greenrobot.eventbus.k> subscriberMethods = org.greenrobot.eventbus.l.a.get(subscriberClass);
        if (subscriberMethods == null) {
            org.greenrobot.eventbus.l.a_2 findState;
            // Collect subscriber methods for the class and its superclasses
            if (finder.c) {
                findState = org.greenrobot.eventbus.l.a();
                findState.a(subscriberClass);
                // Repeats until findState.f is null after a findState.a() step.
                while (findState.f != null) {
                    finder.b(findState);
                    findState.a();
                }
            } else {
                findState = org.greenrobot.eventbus.l.a();
                findState.a(subscriberClass);
                while (findState.f != null) {
                    // Look up subscriber info: first from the superclass info, then from the indexes
                    org.greenrobot.eventbus.a.a_2 info = null;
                    if (findState.h != null && findState.h.c() != null) {
                        org.greenrobot.eventbus.a.a_2 superInfo = findState.h.c();
                        // Superclass info is reused only when it describes exactly the class now
                        // visited; the comparison is by identity.
                        if (findState.f == superInfo.a()) {
                            info = superInfo;
                        }
                    }
                    if (info == null && finder.b != null) {
                        // The first index that returns non-null info wins; later indexes are not
                        // asked.
                        for (b index : finder.b) {
                            info = index.a();
                            if (info != null) {
                                break;
                            }
                        }
                    }
                    findState.h = info;
                    if (findState.h != null) {
                        for (org.greenrobot.eventbus.k method : findState.h.b()) {
                            // A method offered by the info is added only when findState.a(...)
                            // returns true for it.
                            if (findState.a(method.a, method.c)) {
                                findState.a.add(method);
                            }
                        }
                    } else {
                        // With no info from either source, this falls back to the same per-class
                        // scan the first branch uses.
                        finder.b(findState);
                    }
                    findState.a();
                }
            }
            subscriberMethods = org.greenrobot.eventbus.l.a(findState);
            if (subscriberMethods.isEmpty()) {
                throw new EventBusException("Subscriber " + subscriberClass
                        + " and its super classes have no public methods with the @Subscribe annotation");
            }
            // Only non-empty results are cached, so a class that failed is searched again on every
            // call.
            org.greenrobot.eventbus.l.a.put(subscriberClass, subscriberMethods);
        }
        // All of this subscriber's methods are added under one lock on the bus, so code
        // synchronizing on the bus sees none or all of them.
        synchronized (bus) {
            for (org.greenrobot.eventbus.k method : subscriberMethods) {
                bus.a(subscriber, method);
            }
        }
    }
}
