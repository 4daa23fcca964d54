package com.bytedance.polaris.model;

import org.json.JSONObject;

/** The invite entrance shown on top of the article detail page. */
public class FlowEntranceInfo {
    public String text;
    public String url;

    public static FlowEntranceInfo extract(JSONObject data) {
        FlowEntranceInfo info = new FlowEntranceInfo();
        if (data != null) {
            info.text = data.optString("text");
            info.url = data.optString("url");
        }
        return info;
    }
}
