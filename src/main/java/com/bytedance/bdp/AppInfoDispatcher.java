package com.bytedance.bdp;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

/** Hands the app info last read from a launch schema to the running app (AppbrandApplicationImpl.getAppInfo). */
public final class AppInfoDispatcher {
    private static final AppInfoDispatcher INSTANCE = new AppInfoDispatcher();

    private AppInfoDispatcher() {
    }

    public static AppInfoDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(AppInfoEntity appInfoEntity) {
        AppbrandApplicationImpl.getInst().setAppInfo(appInfoEntity);
    }

    /**
     * The group id the app was opened from: "group_id" of the launch's bdp_log, of the given app
     * info or, for null, of the running app; "" when it carries none.
     */
    public String getGroupId(AppInfoEntity appInfo) {
        AppInfoEntity info = appInfo != null ? appInfo : AppbrandApplicationImpl.getInst().getAppInfo();
        if (info == null || info.bdpLog == null) {
            return "";
        }
        try {
            return new JSONObject(info.bdpLog).optString("group_id");
        } catch (JSONException e) {
            return "";
        }
    }
}
