package com.bytedance.bdp;

import org.json.JSONObject;

/**
 * Hears the end of a login or real-name verification the runtime asked for: the result code (0 done,
 * 2 the user refused, others failed) and its data (may carry "__error__").
 */
public interface LoginListener {
    void onResult(int code, JSONObject data);
}
