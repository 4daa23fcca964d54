package com.bytedance.bdp;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.AppbrandSupport;
import com.tt.miniapphost.entity.AppInfoEntity;

/** Starts mini apps from the runtime itself. */
public final class AppLauncher {
    private AppLauncher() {
    }

    /** Closes the running mini app's activity and opens its schema again; nothing without a schema. */
    public static void restartApp(String appId, String schema) {
        if (TextUtils.isEmpty(schema)) {
            AppBrandLogger.e("AppLauncher", "restartApp without schema", appId);
            return;
        }
        Activity current = AppbrandContext.getInst().getCurrentActivity();
        if (current != null) {
            current.finish();
        }
        AppbrandSupport.inst().openAppbrand(schema);
    }

    /**
     * Opens another mini app from the running one (fromAppId): a schema of the app's type with its id,
     * start page, query, version type and referer info.
     */
    public static void openApp(AppInfoEntity appInfo, String fromAppId) {
        Uri.Builder schema = new Uri.Builder().scheme("sslocal").authority(appInfo.isGame() ? "microgame" : "microapp")
                .appendQueryParameter("version", "v2").appendQueryParameter("app_id", appInfo.appId);
        String[][] params = {{"start_page", appInfo.startPage}, {"query", appInfo.query},
                {"version_type", appInfo.versionType}, {"referer_info", appInfo.refererInfo}};
        for (String[] param : params) {
            if (!TextUtils.isEmpty(param[1])) {
                schema.appendQueryParameter(param[0], param[1]);
            }
        }
        AppBrandLogger.i("AppLauncher", "openApp", appInfo.appId, "from", fromAppId);
        AppbrandSupport.inst().openAppbrand(schema.build().toString());
    }
}
