/*
 * Initializes the Pangle ad SDK at most once per process and hands out its TTAdManager afterwards.
 * initPangleSdk delegates to doInitPangleSdk, which sets a static flag and then calls TTAdSdk.init
 * with a config built from the given appId and MsdkSdkConfig values. get throws until that flag is
 * set. Later init calls skip the SDK call but still write a log line.
 */
package com.bytedance.msdk.adapter;

import android.content.Context;

import com.bytedance.embedapplog.AppLog;
import com.bytedance.msdk.config.MsdkSdkConfig;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 初始化管理类
 */

public class TTPangleSDKInitManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by doInitPangleSdk and never reset. get depends on it.
     */
    private static boolean initialized = false;

    public static TTAdManager get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4560, new Class[0], TTAdManager.class)) {
            return (TTAdManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4560, new Class[0], TTAdManager.class);
        } else if (!initialized) {
            // Calling get before initPangleSdk fails here instead of returning a manager from an
            // SDK that was never set up.
            throw new RuntimeException("TTAdSdk is not init, please check.");
        } else {
            return TTAdSdk.getAdManager();
        }
    }

    public static void initPangleSdk(Context context, String appId) {
        if (PatchProxy.isSupport(new Object[]{context, appId}, null, changeQuickRedirect, true, 4561, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, appId}, null, changeQuickRedirect, true, 4561, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        doInitPangleSdk(context, appId);
    }

    private static void doInitPangleSdk(Context context, String appId) {
        if (PatchProxy.isSupport(new Object[]{context, appId}, null, changeQuickRedirect, true, 4562, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, appId}, null, changeQuickRedirect, true, 4562, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        // Only the first call reaches TTAdSdk.init. Later calls keep the first configuration, even
        // if they pass a different appId.
        if (!initialized) {
            initialized = true;
            TTAdSdk.init(context, buildAdConfig(context, appId));
        }
        // Logged at error level on every call, including repeat calls that initialized nothing.
        Logger.e("TTMediationSDK_Init", "initPangleSdk 初始化完成。。 AppLog.getDid()=" + AppLog.getDid());
    }

    private static TTAdConfig buildAdConfig(Context context, String appId) {
        if (PatchProxy.isSupport(new Object[]{context, appId}, null, changeQuickRedirect, true, 4563, new Class[]{Context.class, String.class}, TTAdConfig.class)) {
            return (TTAdConfig) PatchProxy.accessDispatch(new Object[]{context, appId}, null, changeQuickRedirect, true, 4563, new Class[]{Context.class, String.class}, TTAdConfig.class);
        }
        // Logs the argument before the fallback below, so a null appId is logged as null even
        // though the config's id is used.
        Logger.d("TTMediationSDK_Init", "pangle SDK Init--->appId=" + appId);
        // A null appId falls back to the app id stored in MsdkSdkConfig.
        if (appId == null) {
            appId = MsdkSdkConfig.getInstance().getAppId();
        }
        // Every other setting comes from MsdkSdkConfig, except two: debug follows
        // Logger.isDebug(), and supportMultiProcess is fixed to false.
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(MsdkSdkConfig.getInstance().isUseTextureView()) //使用TextureView控件播放视频
                .appName(MsdkSdkConfig.getInstance().getAppName())
                .paid(MsdkSdkConfig.getInstance().isPaid())
                .titleBarTheme(MsdkSdkConfig.getInstance().getTitleBarTheme()) //落地页主题
                .allowShowNotify(MsdkSdkConfig.getInstance().isAllowShowNotify())
                .allowShowPageWhenScreenLock(MsdkSdkConfig.getInstance().isAllowShowPageWhenScreenLock()) //sdk是否允许锁屏页加载
                .debug(Logger.isDebug())
                .directDownloadNetworkType(MsdkSdkConfig.getInstance().getDirectDownloadNetworkType())
                .supportMultiProcess(false)
                .needClearTaskReset(MsdkSdkConfig.getInstance().isNeedClearTaskReset())
                .build();

    }


}
