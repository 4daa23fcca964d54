package com.tt.miniapp.launchcache;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandServiceManager;
import com.tt.miniapphost.entity.AppInfoEntity;

/** The running mini app's newer version, found while it runs, that a restart would apply. */
public class AsyncUpdateManager extends AppbrandServiceManager.ServiceBase {
    private volatile AppInfoEntity updateAppInfo;

    AsyncUpdateManager(AppbrandApplicationImpl app) {
        super(app);
    }

    /** The newer version's app info; null while no update is pending. */
    public AppInfoEntity getUpdateAppInfo() {
        return updateAppInfo;
    }

    public void setUpdateAppInfo(AppInfoEntity updateAppInfo) {
        this.updateAppInfo = updateAppInfo;
    }
}
