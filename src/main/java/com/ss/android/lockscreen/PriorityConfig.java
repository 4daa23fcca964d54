package com.ss.android.lockscreen;

import java.util.HashMap;
import java.util.Map;

/**
 * Broadcast priorities of the screen receiver, by host package name. Several apps may carry the
 * SDK; the one with the highest priority gets the screen broadcasts first.
 */
public class PriorityConfig {
    private static final Map<String, Integer> PRIORITIES = new HashMap<>();

    public static Map<String, Integer> getPriorities() {
        return PRIORITIES;
    }
}
