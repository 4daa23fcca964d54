/*
 * Holds settings data and turns it into one JSON reply, shaped as
 * {"data":{"ctx_infos","vid_info","settings"},"message":"success"}. The reply is built on the
 * first toJson call and cached, so later calls return that same object.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.log.BdpLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String ctxInfos;
    public JSONObject settings;
    private JSONObject cachedJson;
    public JSONObject vidInfo;
    public boolean valid;

    public JSONObject toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8317, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8317, new Class[0], JSONObject.class);
        }
        // Once cached, the reply is never rebuilt, so changes to the public fields after the first
        // call do not show up.
        JSONObject cached = this.cachedJson;
        if (cached != null) {
            return cached;
        }
        // The cache is set before it is filled, so if a JSONException occurs the partly built
        // object stays cached and is returned on every later call.
        this.cachedJson = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null field is left out of
            // "data" instead of appearing as null.
            data.put("ctx_infos", this.ctxInfos);
            data.put("vid_info", this.vidInfo);
            data.put("settings", this.settings);
            this.cachedJson.put("data", data);
            this.cachedJson.put("message", "success");
        } catch (JSONException e) {
            BdpLogger.e("SettingsResponse", "Create SettingsModel JSON object failed.");
        }
        return this.cachedJson;
    }
}
