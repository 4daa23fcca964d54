package com.tt.miniapp.ad.event;

import com.tt.miniapp.ad.context.AdAppContext;

import org.json.JSONException;
import org.json.JSONObject;

/** Ad events of a mini app, sent through its AdAppContext. */
public final class AdEventUtils {
    private AdEventUtils() {
    }

    /** One event for each operation (load, show, destroy) asked of a video ad unit. */
    public static void videoAdOperate(AdAppContext appContext, String adUnitId, String operateType) {
        if (appContext == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("ad_unit_id", adUnitId);
            params.put("operate_type", operateType);
        } catch (JSONException ignored) {
        }
        appContext.sendEvent("mp_ad_video_operate", params);
    }
}
