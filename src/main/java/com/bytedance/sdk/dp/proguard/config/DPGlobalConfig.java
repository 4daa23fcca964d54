/*
 * Holds SDK-wide settings in mutable static fields that other code sets and reads directly.
 * getPrivacyController is the only member with logic: it returns the controller the host supplied
 * or, when none is set, a shared default.
 */
package com.bytedance.sdk.dp.proguard.config;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPUser;
import com.bytedance.sdk.dp.IDPPrivacyController;
import com.bytedance.sdk.dp.IDPToastController;
import com.bytedance.sdk.dp.proguard.model.SdkConfig;

public final class DPGlobalConfig {

    public static boolean initialized;
    public static boolean logEnabled;
    /** Whether the host asked for the immersive draw feed to be preloaded. */
    public static boolean enabled;
    public static int logLevel;
    public static String appId;
    public static String appKey;
    public static DPSdkConfig.LuckConfig luckConfig;
    public static DPSdkConfig.LiveConfig liveConfig;
    public static DPSdkConfig.InitListener initListener;
    public static DPUser user;
    public static SdkConfig adConfig;
    public static IDPPrivacyController privacyController;
    public static IDPToastController toastController;

    public static String channel;
    public static String apiHost;
    public static String configHost;
    public static String logHost;

    /**
     * Reads the field once into a local, so the null check and the return see the same value; the
     * default instance is never stored back into privacyController.
     */
    public static IDPPrivacyController getPrivacyController() {
        IDPPrivacyController controller = privacyController;
        if (controller == null) {
            controller = DefaultPrivacyController.getInstance();
        }
        return controller;
    }

    /**
     * Adds nothing to IDPPrivacyController, so it keeps the base class behaviour; it is created on
     * first use and the same instance is reused afterwards.
     */
    private static class DefaultPrivacyController extends IDPPrivacyController {
        private static DefaultPrivacyController instance;

        static DefaultPrivacyController getInstance() {
            if (instance == null) {
                instance = new DefaultPrivacyController();
            }
            return instance;
        }
    }
}
