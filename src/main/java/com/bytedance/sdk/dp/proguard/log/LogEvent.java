package com.bytedance.sdk.dp.proguard.log;

import com.bytedance.applog.AppLog;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One SDK event: its tag, with the category, the scene and any extra fields, sent through AppLog.
 */
public final class LogEvent {
    private final String tag;
    private final JSONObject params = new JSONObject();

    private LogEvent(String category, String tag, String scene) {
        this.tag = tag;
        put("category_name", category);
        put("scene", scene);
    }

    public static LogEvent create(String category, String tag, String scene) {
        return new LogEvent(category, tag, scene);
    }

    public LogEvent put(String key, Object value) {
        if (key != null && value != null) {
            try {
                params.put(key, value);
            } catch (JSONException ignored) {
            }
        }
        return this;
    }

    public LogEvent putAll(JSONObject extra) {
        if (extra != null) {
            for (Iterator<String> it = extra.keys(); it.hasNext(); ) {
                String key = it.next();
                put(key, extra.opt(key));
            }
        }
        return this;
    }

    public void send() {
        AppLog.onEventV3(tag, params);
    }
}
