/*
 * Stand-in for the maker's SDK SSCallback (not served by any registry), written from the app's
 * callers: a callback registered with CallbackCenter under a type.
 */
package com.ss.android.common.callback;

public interface SSCallback {
    Object onCallback(Object... params);
}
