package com.bytedance.bdp;

import android.text.TextUtils;

import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.entity.AppInfoEntity;

/**
 * A mini app's session and its jumps to other mini apps, as the runtime's requests and launches ask for
 * them. The session is the one the running app was launched with (its app info); the jump opens the
 * target app from the running one (AppLauncher).
 */
public final class SessionUtil {
    private SessionUtil() {
    }

    /** The running app's session when appId is that app's; "" for any other app. */
    public static String getSession(String appId) {
        AppInfoEntity appInfo = AppbrandApplication.getInst().getAppInfo();
        return appInfo != null && TextUtils.equals(appInfo.appId, appId) ? appInfo.getSession() : "";
    }

    /** The session id the app's open-API requests carry: the app's session. */
    public static String getSessionId(String appId) {
        return getSession(appId);
    }

    /** Opens destAppInfo (its launch fields filled) from the app fromAppId. */
    public static void recordJump(AppInfoEntity destAppInfo, String fromAppId) {
        AppLauncher.openApp(destAppInfo, fromAppId);
    }
}
