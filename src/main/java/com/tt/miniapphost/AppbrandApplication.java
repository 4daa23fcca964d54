package com.tt.miniapphost;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;

/**
 * The host's view of the mini app running in this process; AppbrandApplicationImpl is the one
 * implementation.
 */
public abstract class AppbrandApplication {
    public static AppbrandApplication getInst() {
        return AppbrandApplicationImpl.getInst();
    }

    public abstract AppInfoEntity getAppInfo();

    /** Hands a web API's answer to the page whose web view has that id. */
    public abstract void invokeHandler(int webViewId, int callbackId, String result);
}
