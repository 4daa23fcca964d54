/* Stand-in for the maker's player kernel (com.ss.ttm, not served; a decoder is not rebuilt): the kernel's settings, kept by key; the kernel reports nothing of its own, so an unset key reads as the given default. */
package com.ss.ttm.player;

import java.util.HashMap;
import java.util.Map;

public class TTPlayerConfiger {
    private static final Map<Integer, Object> sValues = new HashMap<>();

    public static synchronized void setValue(int key, boolean value) {
        sValues.put(key, value);
    }

    public static synchronized String getValue(int key, String defaultValue) {
        Object v = sValues.get(key);
        return v != null ? String.valueOf(v) : defaultValue;
    }
}
