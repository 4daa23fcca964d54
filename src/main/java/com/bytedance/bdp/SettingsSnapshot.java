package com.bytedance.bdp;

import org.json.JSONObject;

/**
 * One stored copy of the settings answer: the context string sent back on the next request
 * (ctx_info), the vid info, the settings themselves and when they were saved. The store names
 * them title, extra and options; the loader names them context, extras and settings.
 */
public class SettingsSnapshot {
    private String title;
    private long timestamp;
    private JSONObject extra;
    private JSONObject options;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return title;
    }

    public void setContext(String context) {
        this.title = context;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setExtras(JSONObject extras) {
        this.extra = extras;
    }

    public JSONObject getOptions() {
        return options;
    }

    public void setOptions(JSONObject options) {
        this.options = options;
    }

    public JSONObject getSettings() {
        return options;
    }

    public void setSettings(JSONObject settings) {
        this.options = settings;
    }
}
