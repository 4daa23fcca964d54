/*
 * Stand-in for the Lynx bridge's map argument (the Lynx host is not served by any registry),
 * written from the mini-app runtime's callers: its entries as a HashMap.
 */
package com.lynx.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    HashMap<String, Object> toHashMap();
}
