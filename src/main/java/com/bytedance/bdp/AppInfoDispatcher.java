package com.bytedance.bdp;

import com.tt.miniapphost.entity.AppInfoEntity;

/** Holds the app info last read from a launch schema, for the runtime parts that read it later. */
public final class AppInfoDispatcher {
    private static final AppInfoDispatcher INSTANCE = new AppInfoDispatcher();
    private volatile AppInfoEntity appInfo;

    private AppInfoDispatcher() {
    }

    public static AppInfoDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(AppInfoEntity appInfoEntity) {
        appInfo = appInfoEntity;
    }
}
