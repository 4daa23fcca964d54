package com.bytedance.bdp;

/**
 * Hears the result code of a desktop shortcut request (1: app not in the shortcut list, 8: not
 * available, 9: done, 10: app not installed, 11: needs an update, ...).
 */
public interface RequestResultCallback {
    void onResult(int result);
}
