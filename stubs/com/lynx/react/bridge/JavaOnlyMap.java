/*
 * Stand-in for the Lynx bridge's map argument built on the Java side (the Lynx host is not served by
 * any registry), written from the mini-app runtime's callers: entries by key.
 */
package com.lynx.react.bridge;

import java.util.HashMap;

public class JavaOnlyMap extends HashMap<String, Object> implements ReadableMap {
    @Override
    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(this);
    }
}
