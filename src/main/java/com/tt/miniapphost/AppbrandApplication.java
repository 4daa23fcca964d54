package com.tt.miniapphost;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.frontendapiinterface.IActivityLife;

/**
 * The host's view of the mini app running in this process; AppbrandApplicationImpl is the one
 * implementation.
 */
public abstract class AppbrandApplication {
    public static AppbrandApplication getInst() {
        return AppbrandApplicationImpl.getInst();
    }

    public abstract AppInfoEntity getAppInfo();

    /** The JS bridge of the running app. */
    public com.tt.miniapp.jsbridge.JsBridge getJsBridge() {
        return com.tt.miniapp.jsbridge.JsBridge.getInstance();
    }

    /** The page side that keeps the screen on for a mini app; none is handed in by this host. */
    public IActivityLife getActivityLife() {
        return null;
    }

    /** Hands a web API's answer to the page whose web view has that id. */
    public abstract void invokeHandler(int webViewId, int callbackId, String result);
}
