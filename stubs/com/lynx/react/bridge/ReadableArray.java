/*
 * Stand-in for the Lynx bridge's array argument (the Lynx host is not served by any registry),
 * written from the mini-app runtime's callers: its values as an ArrayList.
 */
package com.lynx.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    ArrayList<Object> toArrayList();
}
