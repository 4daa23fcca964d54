package com.bytedance.bdp;

/** Keeps the names of the listeners registered under each key (HostEventListenerRegistry). */
public interface ListenerRegistryApi extends GlobalService {
    void addListener(String listenerName, String key);

    void removeListener(String listenerName, String key);
}
