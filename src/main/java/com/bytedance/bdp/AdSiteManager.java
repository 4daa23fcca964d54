package com.bytedance.bdp;

import android.text.TextUtils;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;

/** Whether the running app was opened as an ad landing site (its schema gave an ad-site version). */
public final class AdSiteManager {
    private static final AdSiteManager INSTANCE = new AdSiteManager();

    private AdSiteManager() {
    }

    public static AdSiteManager getInstance() {
        return INSTANCE;
    }

    /** An ad site keeps no launch options of its own: true while the running app is one. */
    public boolean isBlocked() {
        AppInfoEntity appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
        return appInfo != null && !TextUtils.isEmpty(appInfo.adSiteVersionFromSchema);
    }
}
