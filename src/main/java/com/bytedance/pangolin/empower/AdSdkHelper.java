/*
 * Detects which of two ad SDKs is on the classpath by loading a marker class by name, then
 * initializes the first one found with the matching config from EPConfig. The TTAdSdk branch wins
 * whenever its class loads, and the TTVf branch runs only when it does not. Initialization never
 * throws to the caller: any exception is caught and logged.
 */
package com.bytedance.pangolin.empower;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bykv.vk.openvk.TTVfSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;

public class AdSdkHelper {

    public static boolean isTtAdSdkAvailable() {
        try {
            // Only whether the class can be loaded matters; a missing class prints a stack trace
            // and yields false, so an absent SDK leaves a trace in the log.
            Class.forName("com.bytedance.sdk.openadsdk.TTAdConfig");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isTtVfSdkAvailable() {
        try {
            Class.forName("com.bykv.vk.openvk.TTVfConfig");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void initAdSdk(EPConfig config) {
        try {
            Log.d("tma_empower_ad", "init ad ======== TTAdsdk 开始初始化");
            Application context = AppbrandContext.getInst().getApplicationContext();
            EPLogger.debug("tma_empower_ad", "context ==null? " + (context == null));
            if (isTtAdSdkAvailable()) {
                // If the TTAdSdk classes are present but there is no config for them, nothing is
                // initialized and the TTVf branch is not tried.
                if (config.getTtAdConfig() != null) {
                    TTAdSdk.init(context, config.getTtAdConfig(), new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            AppBrandLogger.d("tma_empower_ad", "init success");
                        }

                        @Override
                        public void fail(int i, String s) {
                            AppBrandLogger.d("tma_empower_ad", "init fail:" + i + " " + s);
                        }
                    });
                }
            } else if (isTtVfSdkAvailable()) {
                if (config.getTtVfConfig() != null) {
                    TTVfSdk.init(context, config.getTtVfConfig());
                }
            }

            // Checked after either branch, so a missing excitingVideoId is reported even when SDK
            // init went ahead.
            if (TextUtils.isEmpty(config.getExcitingVideoId())) {
                EPLogger.error("tma_empower_ad", "激励视频id为空，请设置激励视频id  EPConfig.excitingVideoId");
            }
        } catch (Exception e) {
            EPLogger.debug("tma_empower_ad", "init ad ======== exception");
            e.printStackTrace();
        }
    }

}
