/*
 * Sends custom log events through LogEvent, using a single shared instance that is created lazily.
 */
package com.bytedance.sdk.dp.proguard.config;

import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.log.LogEvent;
import com.bytedance.sdk.dp.proguard.util.JsonUtils2;

import org.json.JSONObject;

/**
 * 日志上报器
 */
public class EventLogger {

    private EventLogger() {
    }

    private static volatile EventLogger instance;

    /**
     * Double-checked locking: because the field is volatile, later callers can skip the lock once
     * the instance exists.
     */
    public static EventLogger getInstance() {
        if (instance == null) {
            synchronized (EventLogger.class) {
                if (instance == null) {
                    instance = new EventLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Events without a category or tag are dropped. The optional scene key in extra becomes the
     * event's scene, and all fields of extra are added to the event as well.
     */
    public void reportEvent(String category, String tag, JSONObject extra) {
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(tag)) {
            return;
        }
        String scene = null;
        if (extra != null) {
            scene = JsonUtils2.getString(extra, "scene", null);
        }
        LogEvent.create(category, tag, scene)
                .putAll(extra)
                .send();
    }
}
