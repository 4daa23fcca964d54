/*
 * Holder that keeps only the first JSON object given to its constructor and returns it from
 * getJson.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class JsonResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private JSONObject json;

    /**
     * Get the json.
     */
    public JSONObject getJson() {
        return this.json;
    }

    /**
     * otherJson, text and flag are accepted but not stored.
     */
    public JsonResult(JSONObject json, JSONObject otherJson, String text, boolean flag) {
        this.json = json;
    }
}
