package com.tt.miniapphost;

import java.util.LinkedHashMap;
import java.util.Map;

/** The host's activity-result listeners, by name; the game screen offers each result to them first. */
public class HostActivityResultManager {
    private static final HostActivityResultManager INSTANCE = new HostActivityResultManager();

    private final Map<String, HostActivityResultListener> listeners = new LinkedHashMap<>();

    public static HostActivityResultManager getInstance() {
        return INSTANCE;
    }

    public synchronized Map<String, HostActivityResultListener> getListeners() {
        return new LinkedHashMap<>(listeners);
    }
}
