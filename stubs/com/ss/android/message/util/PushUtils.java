/*
 * Stand-in for the maker's push SDK (not served by any registry), written from the app's
 * callers: the entity a push packet carries (a map of properties) and its template, and the
 * SDK's error log.
 */
package com.ss.android.message.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PushUtils {
    static final String TAG = "PushUtils";

    public static void printStackTrace(Throwable t) {
        if (t != null) {
            Log.w(TAG, t);
        }
    }

    /** One packet's properties by their short names. */
    public static class Entity {
        public Map<String, Object> properties = new HashMap<>();
    }

    /** What a packet is decoded into. */
    public static class EntityTemplate {
    }
}
