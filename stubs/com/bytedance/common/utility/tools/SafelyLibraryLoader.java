/*
 * Stand-in for the maker's utility SDK (not served by any registry), written from the app's
 * callers: loads a native library, answering whether it loaded instead of throwing.
 */
package com.bytedance.common.utility.tools;

import android.content.Context;

public class SafelyLibraryLoader {
    public static boolean loadLibrary(Context context, String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
