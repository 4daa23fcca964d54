/*
 * Answers the "getHostSettings" cross-process request with a fixed settings object and ignores the
 * request's contents. The JSON text is parsed again on every call and placed under the "jsonData"
 * key of a new entity.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class HostSettingsHandler implements CrossProcessDataProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getType() {
        return "getHostSettings";
    }

    @Override
    public CrossProcessDataEntity buildCommonParams(CrossProcessDataEntity request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 6755, new Class[]{CrossProcessDataEntity.class}, CrossProcessDataEntity.class)) {
            return (CrossProcessDataEntity) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 6755, new Class[]{CrossProcessDataEntity.class}, CrossProcessDataEntity.class);
        }
        CrossProcessDataEntity result = null;
        // If parsing throws JSONException, the stack trace is printed and the method returns null
        // rather than an entity, so callers must allow for a null result.
        try {
            // Fixed host settings payload
            result = new CrossProcessDataEntity.Builder()
                    .put("jsonData",
                    new JSONObject("{\"js_timing_settings\":{\"switch\":true, \"url\":\"https://api.example/api/apps/report_duration\",\"interval\":30},\"other_settings\":\"{}\"}"))
                    .build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
