/* Stand-in for the ad mediation SDK (outside code, not served): loads no ad and reports "no ad" through the callbacks. */
package com.bytedance.msdk.api;

public class TTAdsSdk {
    public static boolean configLoadSuccess() {
        return TTMediationAdSdk.configLoadSuccess();
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        TTMediationAdSdk.registerConfigCallback(callback);
    }

    public static void unregisterConfigCallback(TTSettingConfigCallback callback) {
        TTMediationAdSdk.unregisterConfigCallback(callback);
    }
}
