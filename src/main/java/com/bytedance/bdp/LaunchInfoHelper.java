package com.bytedance.bdp;

import android.text.TextUtils;

import com.tt.miniapphost.entity.AppInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

/** Launch details of an app read from its schema. */
public final class LaunchInfoHelper {
    private LaunchInfoHelper() {
    }

    /** The schema's referer_info goes to the app info as given; an empty one leaves it. */
    public static void parseRefererInfo(AppInfoEntity appInfo, String refererInfo) {
        if (!TextUtils.isEmpty(refererInfo)) {
            appInfo.refererInfo = refererInfo;
        }
    }

    /** The app info's referer_info as JSON; an empty object when it has none or it is no JSON object. */
    public static JSONObject getRefererInfo(AppInfoEntity appInfo) {
        if (!TextUtils.isEmpty(appInfo.refererInfo)) {
            try {
                return new JSONObject(appInfo.refererInfo);
            } catch (JSONException ignored) {
            }
        }
        return new JSONObject();
    }
}
