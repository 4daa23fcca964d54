/* Stand-in for the ad mediation SDK (outside code, not served): loads no ad and reports "no ad" through the callbacks. */
package com.bytedance.msdk.api;

import android.content.Context;

import com.bytedance.msdk.config.MsdkSdkConfig;

public class TTMediationAdSdk {
    public static void initialize(Context context, TTAdConfig config) {
        MsdkSdkConfig.getInstance().setConfig(config);
    }

    public static void updatePangleConfig(TTAdConfig config) {
    }

    /** The settings are local, so they count as loaded. */
    public static boolean configLoadSuccess() {
        return true;
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        if (callback != null) {
            callback.configLoad();
        }
    }

    public static void unregisterConfigCallback(TTSettingConfigCallback callback) {
    }
}
