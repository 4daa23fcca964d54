package com.bytedance.bdp;

import android.net.Uri;
import android.text.TextUtils;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.entity.AppInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where a chain of jumps between mini apps began. An app opened by a jump carries it in its schema
 * ("origin_entrance") and hands it on; an app opened from the host is the origin itself: its
 * launch_from and location (a carried value that is no JSON object counts as none).
 */
public final class OriginEntranceHelper {
    private OriginEntranceHelper() {
    }

    /** The running app's origin entrance; null while no app runs. */
    public static JSONObject getOriginEntrance() {
        AppbrandApplicationImpl app = AppbrandApplicationImpl.getInst();
        AppInfoEntity appInfo = app.getAppInfo();
        if (appInfo == null) {
            return null;
        }
        String schema = app.getSchema();
        String carried = TextUtils.isEmpty(schema) ? null : Uri.parse(schema).getQueryParameter("origin_entrance");
        if (!TextUtils.isEmpty(carried)) {
            try {
                return new JSONObject(carried);
            } catch (JSONException e) {
                AppBrandLogger.e("OriginEntranceHelper", "origin_entrance is no JSON object", carried);
            }
        }
        JSONObject entrance = new JSONObject();
        try {
            entrance.put("launch_from", appInfo.launchFrom).put("location", appInfo.location);
        } catch (JSONException e) {
            // a string under a name is always put
        }
        return entrance;
    }
}
