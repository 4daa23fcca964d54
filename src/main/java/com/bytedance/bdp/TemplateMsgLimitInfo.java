/*
 * Holds a template message limit, max_count and time_unit, read from a JSON string or a JSON
 * object. toString writes the two values back under the same keys.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.util.JsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateMsgLimitInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int maxCount;
    private int timeUnit;

    public TemplateMsgLimitInfo(String json) {
        // Null or empty text, or a null build result, leaves both values at 0. Keys that are
        // absent also give 0 through optInt.
        if (!TextUtils.isEmpty(json)) {
            JSONObject build = new JsonBuilder(json).build();
            if (build != null) {
                this.maxCount = build.optInt("max_count");
                this.timeUnit = build.optInt("time_unit");
            }
        }
    }

    public TemplateMsgLimitInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.maxCount = jsonObject.optInt("max_count");
            this.timeUnit = jsonObject.optInt("time_unit");
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7819, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7819, new Class[0], String.class);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("max_count", this.maxCount);
            jsonObject.put("time_unit", this.timeUnit);
        } catch (JSONException e) {
            AppBrandLogger.eWithThrowable("TemplateMsgLimitInfo", "", e);
        }
        return jsonObject.toString();
    }
}
