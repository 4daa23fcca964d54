/*
 * Stand-in for the maker's ad event SDK (not served by any registry), written from the app's
 * callers: an ad event goes to the event log like any other event, with the ad id as value,
 * the log extra and the event's extra fields in its JSON, and is_ad_event set.
 */
package com.ss.android.common.ad;

import android.content.Context;

import com.bytedance.applog.AppLog;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobAdClickCombiner {
    public static final String DEFAULT_CATEGORY = "umeng";

    public static void onAdEvent(Context context, String tag, String label, long value, String logExtra, int adType) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("log_extra", logExtra == null ? "" : logExtra);
        } catch (JSONException ignored) {
        }
        onAdEvent(context, DEFAULT_CATEGORY, tag, label, value, 0, ext, adType);
    }

    public static void onAdEvent(Context context, String tag, String label, long value, long extValue, String logExtra,
                                 int adType) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("log_extra", logExtra == null ? "" : logExtra);
        } catch (JSONException ignored) {
        }
        onAdEvent(context, DEFAULT_CATEGORY, tag, label, value, extValue, ext, adType);
    }

    public static void onAdEvent(Context context, String tag, String label, long value, long extValue, JSONObject ext,
                                 int adType) {
        onAdEvent(context, DEFAULT_CATEGORY, tag, label, value, extValue, ext, adType);
    }

    /**
     * adType names the ad's place (feed, detail, splash, ...) and goes into the JSON as
     * ad_type; no event is sent without a tag.
     */
    public static void onAdEvent(Context context, String category, String tag, String label, long value,
                                 long extValue, JSONObject ext, int adType) {
        if (tag == null) {
            return;
        }
        JSONObject json = copy(ext);
        try {
            json.put("is_ad_event", "1");
            json.put("ad_type", adType);
        } catch (JSONException ignored) {
        }
        AppLog.onEvent(category == null ? DEFAULT_CATEGORY : category, tag, label, value, extValue, json);
    }

    public static void onAdEvent(AdEventModel model) {
        if (model == null || model.mTag == null) {
            return;
        }
        JSONObject json = copy(model.mExtJson);
        try {
            json.put("is_ad_event", "1");
            if (model.mLogExtra != null) {
                json.put("log_extra", model.mLogExtra);
            }
            if (model.mEventMap != null) {
                for (Map.Entry<String, Object> entry : model.mEventMap.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            if (model.mAdExtraData != null) {
                json.put("ad_extra_data", model.mAdExtraData.toString());
            }
        } catch (JSONException ignored) {
        }
        AppLog.onEvent(model.mCategory == null ? DEFAULT_CATEGORY : model.mCategory, model.mTag, model.mLabel,
                model.mAdId, model.mExtValue, json);
    }

    private static JSONObject copy(JSONObject src) {
        JSONObject json = new JSONObject();
        if (src != null) {
            Iterator<String> keys = src.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    json.put(key, src.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
        return json;
    }
}
