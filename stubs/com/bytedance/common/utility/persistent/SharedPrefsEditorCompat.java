/*
 * Stand-in for the maker's utility SDK SharedPrefsEditorCompat (not served by any registry),
 * written from the app's callers: writes an editor's changes asynchronously.
 */
package com.bytedance.common.utility.persistent;

import android.content.SharedPreferences;

public final class SharedPrefsEditorCompat {
    private SharedPrefsEditorCompat() {
    }

    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }
}
