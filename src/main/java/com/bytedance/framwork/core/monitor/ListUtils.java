package com.bytedance.framwork.core.monitor;

import java.util.Collection;

/**
 * Null-safe list checks of the monitor.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
