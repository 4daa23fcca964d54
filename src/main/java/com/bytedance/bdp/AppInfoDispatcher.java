package com.bytedance.bdp;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;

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
}
