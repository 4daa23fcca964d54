package com.ss.android.messagebus;

/**
 * Static entry to the app's {@link MessageBus}.
 */
public final class BusProvider {
    private BusProvider() {
    }

    public static void register(Object subscriber) {
        MessageBus.getInstance().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        MessageBus.getInstance().unregister(subscriber);
    }

    public static void post(Object event) {
        MessageBus.getInstance().post(event);
    }
}
