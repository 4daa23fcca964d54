/*
 * Mutable holder for one launch record: a timestamp, a title and two JSON objects for options and
 * extra data, with a getter and setter for each. Setters store the given reference without checks;
 * unset fields stay 0 or null.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class LaunchRecord {

    public static ChangeQuickRedirect changeQuickRedirect;
    private long timestamp;
    private String title;
    private JSONObject options;
    private JSONObject extra;

    public String getTitle() { return title; }

    public void setTimestamp(long value) {
        timestamp = value;
    }

    public void setTitle(String value) { title = value; }

    public void setOptions(JSONObject value) { options = value; }

    public long getTimestamp() { return timestamp; }

    public void setExtra(JSONObject value) {
        extra = value;
    }

    public JSONObject getOptions() { return options; }

    public JSONObject getExtra() { return extra; }
}
