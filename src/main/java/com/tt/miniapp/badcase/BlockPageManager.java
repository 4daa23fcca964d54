package com.tt.miniapp.badcase;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandServiceManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.entity.AppInfoEntity;

/** The running mini app's bad cases: it records that the app was blocked and shows its error page. */
public class BlockPageManager extends AppbrandServiceManager.ServiceBase {
    private BlockPageManager(AppbrandApplicationImpl app) {
        super(app);
    }

    public void handleErrorPage() {
        AppInfoEntity appInfo = mApp.getAppInfo();
        AppBrandLogger.i("BlockPageManager", "app blocked, error page", appInfo == null ? null : appInfo.appId);
    }
}
