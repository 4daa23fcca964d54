package com.bytedance.bdp;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Binary data crossing the JS bridge: the "__nativeBuffers__" array of a call's params or of an event,
 * each entry {"key": field name, "base64": the bytes}.
 */
public final class BufferUtils {
    private BufferUtils() {
    }

    /** The bytes of the "data" entry (else the first entry) of a call's native buffers; null when there is none. */
    public static byte[] readBuffers(JSONArray nativeBuffers) {
        if (nativeBuffers == null || nativeBuffers.length() == 0) {
            return null;
        }
        JSONObject buffer = nativeBuffers.optJSONObject(0);
        for (int i = 0; i < nativeBuffers.length(); i++) {
            JSONObject entry = nativeBuffers.optJSONObject(i);
            if (entry != null && "data".equals(entry.optString("key"))) {
                buffer = entry;
                break;
            }
        }
        if (buffer == null || !buffer.has("base64")) {
            return null;
        }
        return Base64.decode(buffer.optString("base64"), Base64.NO_WRAP);
    }

    /** The bytes as the native buffers of an event's "data" field. */
    public static JSONArray toBuffers(byte[] data) {
        JSONObject buffer = new JSONObject();
        try {
            buffer.put("key", "data");
            buffer.put("base64", Base64.encodeToString(data, Base64.NO_WRAP));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return new JSONArray().put(buffer);
    }
}
