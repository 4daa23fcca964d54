/* Stand-in for the Pangle ad SDK (outside code, not served): loads no ad and reports "no ad" through the callbacks. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Init and the shared manager; init always succeeds, and the manager loads no ad. */
public class TTAdSdk {
    private static volatile TTAdManager sManager;

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    public static TTAdManager init(Context context, TTAdConfig config) {
        synchronized (TTAdSdk.class) {
            sManager = new TTAdManager(config);
        }
        return sManager;
    }

    public static TTAdManager init(Context context, TTAdConfig config, InitCallback callback) {
        TTAdManager manager = init(context, config);
        if (callback != null) {
            callback.success();
        }
        return manager;
    }

    /** The manager of the last init; before any init, one with no settings. */
    public static TTAdManager getAdManager() {
        if (sManager == null) {
            synchronized (TTAdSdk.class) {
                if (sManager == null) {
                    sManager = new TTAdManager(null);
                }
            }
        }
        return sManager;
    }

    public static void updateAdConfig(TTAdConfig config) {
        getAdManager();
    }
}
