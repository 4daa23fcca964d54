package com.bytedance.bdp;

/** Keeps the names of the listeners registered under each key (HostEventListenerRegistry). */
public interface ListenerRegistryApi extends ServiceBase3 {
    void addListener(String listenerName, String key);

    void removeListener(String listenerName, String key);
}
