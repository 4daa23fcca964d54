/*
 * Stand-in for the Lynx bridge's argument array (the Lynx host is not served by any registry),
 * written from the mini-app runtime's callers: values pushed in order, read back as a list.
 */
package com.lynx.react.bridge;

import java.util.ArrayList;

public class JavaOnlyArray extends ArrayList<Object> implements ReadableArray {
    @Override
    public ArrayList<Object> toArrayList() {
        return new ArrayList<>(this);
    }

    public void pushBoolean(boolean value) {
        add(value);
    }

    public void pushString(String value) {
        add(value);
    }

    public void pushInt(int value) {
        add(value);
    }

    public void pushDouble(double value) {
        add(value);
    }

    public void pushNull() {
        add(null);
    }
}
