package com.bytedance.bdp;

import android.app.Activity;
import android.text.TextUtils;

import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.AppbrandSupport;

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
}
