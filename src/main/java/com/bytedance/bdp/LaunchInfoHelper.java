package com.bytedance.bdp;

import android.text.TextUtils;

import com.tt.miniapphost.entity.AppInfoEntity;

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
}
