/*
 * Stand-in for the maker's utility SDK CollectionUtils (not served by any registry), written from
 * the app's callers.
 */
package com.bytedance.common.utility.collection;

import java.util.Collection;
import java.util.Map;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
