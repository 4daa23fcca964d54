package com.bytedance.sdk.dp.proguard.utils;

import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * The content SDK's ad side: on init it takes the ad SDK's loader that its ad slots load through.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private TTAdNative adNative;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (adNative == null) {
            adNative = TTAdSdk.getAdManager().createAdNative(AppContextHolder.getAppContext());
        }
    }
}
