/*
 * Stand-in for the maker's utility SDK (not served by any registry), written from the app's
 * callers: puts a value into a JSON object, ignoring the error JSON can raise.
 */
package com.bytedance.common.utility;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    public static void optPut(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // a NaN or infinite number is left out
        }
    }
}
