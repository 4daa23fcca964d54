package com.tt.miniapp;

import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.entity.AppInfoEntity;

/**
 * The mini app running in this process. Its app info is that of the launched mini app; in a process
 * where none was launched (the host's own) there is none.
 */
public class AppbrandApplicationImpl extends AppbrandApplication {
    private static final AppbrandApplicationImpl INSTANCE = new AppbrandApplicationImpl();

    private volatile AppInfoEntity appInfo;

    private AppbrandApplicationImpl() {
    }

    public static AppbrandApplicationImpl getInst() {
        return INSTANCE;
    }

    /** Null while no mini app was launched in this process. */
    @Override
    public AppInfoEntity getAppInfo() {
        return appInfo;
    }
}
