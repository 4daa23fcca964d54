package com.bytedance.bdp;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host events that the running mini apps listen to: the listeners of each event, by app id.
 */
public class AppEventService implements GlobalService {
    private final Map<String, Map<String, CopyOnWriteArrayList<EventListener>>> listeners = new ConcurrentHashMap<>();

    /** A listener is held once per app and event. */
    public void registerEventListener(String appId, String eventName, EventListener listener) {
        listeners.putIfAbsent(appId, new ConcurrentHashMap<String, CopyOnWriteArrayList<EventListener>>());
        Map<String, CopyOnWriteArrayList<EventListener>> events = listeners.get(appId);
        events.putIfAbsent(eventName, new CopyOnWriteArrayList<EventListener>());
        events.get(eventName).addIfAbsent(listener);
    }

    public void unregisterEventListener(String appId, String eventName, EventListener listener) {
        Map<String, CopyOnWriteArrayList<EventListener>> events = listeners.get(appId);
        List<EventListener> list = events == null ? null : events.get(eventName);
        if (list != null) {
            list.remove(listener);
        }
    }
}
