/*
 * Implements AppHostCallback so that every hook declines. Each boolean hook returns false and
 * onNavigate has an empty body, so back presses, navigation, permission requests, share actions
 * and URL checks are never handled here and fall to whatever the caller does when nothing is
 * handled.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class NoOpAppHost implements AppHostCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public void onNavigate(Context context, String sourceScheme, String extraInfo, boolean fromOuter) {
    }

    @Override
    public boolean onPermissionRequest(Activity activity, PermissionRequest permissionRequest) {
        return false;
    }

    @Override
    public boolean onShareAction(Activity activity, String titleResource, ShareCallback2 callback) {
        return false;
    }

    @Override
    public boolean shouldInterceptUrl(Activity activity, String url) {
        return false;
    }
}
