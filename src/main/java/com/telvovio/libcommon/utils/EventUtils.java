/*
 * Wraps the default EventBus so that registering an already registered object, or unregistering
 * one that is not registered, does nothing.
 */
package com.telvovio.libcommon.utils;

import org.greenrobot.eventbus.EventBus;

public class EventUtils {

    private EventUtils() {
    }

    public static void register(Object register) {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(register))
            eventBus.register(register);
    }

    public static void unregister(Object register) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(register))
            eventBus.unregister(register);
    }
}
