package com.tt.miniapp.launchcache.meta;

import android.text.TextUtils;

import com.bytedance.bdp.BaseFileHolder;
import com.bytedance.bdp.HttpRequest;
import com.tt.miniapp.AppbrandConstant;
import com.tt.miniapp.manager.RequestManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.entity.AppInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches an app's meta from the open-API server, synchronously (callers are on worker threads):
 * GET /api/apps/meta?appid=..&version_type=.., answered {"error": 0, "data": {"appid", "name",
 * "icon", "type", "version"}}.
 */
public final class AppMetaFetcher {
    private AppMetaFetcher() {
    }

    /** The app's info from its meta; null when the request fails or the server answers no such app. */
    public static AppInfoEntity fetchAppInfo(String appId, String versionType) {
        HttpRequest request = new HttpRequest(AppbrandConstant.OpenApi.getInst().getBaseUrl() + "/api/apps/meta", "GET", false)
                .addParam("appid", appId).addParam("version_type", versionType);
        BaseFileHolder response = RequestManager.getInst().request(request);
        if (TextUtils.isEmpty(response.getData())) {
            AppBrandLogger.e("AppMetaFetcher", "no meta of", appId, response.getMessage());
            return null;
        }
        try {
            JSONObject body = new JSONObject(response.getData());
            JSONObject data = body.optJSONObject("data");
            if (body.optInt("error", -1) != 0 || data == null || !TextUtils.equals(appId, data.optString("appid"))) {
                return null;
            }
            AppInfoEntity appInfo = new AppInfoEntity();
            appInfo.appId = appId;
            appInfo.versionType = versionType;
            appInfo.appName = data.optString("name");
            appInfo.icon = data.optString("icon");
            appInfo.type = data.optInt("type", 1);
            appInfo.version = data.optString("version");
            return appInfo;
        } catch (JSONException e) {
            AppBrandLogger.e("AppMetaFetcher", "bad meta of", appId, e);
            return null;
        }
    }
}
