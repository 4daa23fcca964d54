/*
 * Static entry point that takes an EPConfig at startup, copies its values into EPSettings, starts
 * AppLogManager, then builds and launches the Appbrand SDK config. Later calls open mini apps from
 * a schema, manage the mini-app process, forward events and headers to AppLogManager, and handle
 * the Appbrand native library download. openFromSchema refuses to open anything unless AppLog is
 * enabled and one of the ad SDKs is present.
 */
package com.bytedance.pangolin.empower;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.helper.AppbrandHelper;
import com.bytedance.bdp.bdpplatform.so.InstallStatusCallback;
import com.bytedance.pangolin.empower.applog.AppLogManager;
import com.bytedance.pangolin.empower.appbrand.AppbrandProcessManager;
import com.bytedance.pangolin.empower.appbrand.AppbrandSoManager;
import com.bytedance.pangolin.empower.user.EPUserInfoManager;
import com.bytedance.pangolin.empower.user.UserInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class EPManager {

    /**
     * Only logs: a missing AppId or ExcitingVideoId does not stop init. It runs before
     * EPLogger.setEnabled, so these errors print even when debug is off.
     */
    private static void check(EPConfig config) {
        EPLogger.error("empower", "=================================");
        if (TextUtils.isEmpty(config.getAppId())) {
            EPLogger.error("tma_empower", "请在EPConfig中设置AppId");
        }
        if (TextUtils.isEmpty(config.getExcitingVideoId())) {
            EPLogger.error("tma_empower", "请在EPConfig中设置ExcitingVideoId");
        }
        EPLogger.error("empower", "=================================");
    }

    public static void init(Application application, EPConfig config) {
        check(config);

        // Stored first, so EPSettings already holds this config and the Application when
        // AppLogManager.init and the Appbrand SDK start.
        saveConfig(config);
        saveApplication(application);
        // This runs before initAppbrandSDk, whose amendDeviceId asks AppLogManager whether AppLog
        // is enabled.
        AppLogManager.init(config);

        initAppbrandSDk(application, config);

        // Set last, so logging stays on for all of init whatever config.isDebug() says.
        EPLogger.setEnabled(config.isDebug());
    }

    private static void saveApplication(Application application) {
        EPSettings.INSTANCE.setApplication(application);
    }

    private static void saveConfig(EPConfig config) {
        EPSettings.INSTANCE.setConfig(config);
        EPSettings.INSTANCE.setEnableEvent(config.isEnableEvent());
        EPSettings.INSTANCE.setAppId(config.getAppId());
        EPSettings.INSTANCE.setDebug(config.isDebug());
        EPSettings.INSTANCE.setExpressViewAcceptedHeight(config.getExpressViewAcceptedHeight());
        EPSettings.INSTANCE.setExpressViewAcceptedWidth(config.getExpressViewAcceptedWidth());
        EPSettings.INSTANCE.setImageAcceptedWidth(config.getImageAcceptedWith());
        EPSettings.INSTANCE.setImageAcceptedHeight(config.getImageAcceptedHeight());
        EPSettings.INSTANCE.setExcitingVideoId(config.getExcitingVideoId());
        EPSettings.INSTANCE.setSiteId(config.getSiteId());
    }

    /**
     * One config.getAppbrandProvider() object fills all six provider slots, so it must serve
     * share, account, image, applog, ad and host-info calls. The device id is resolved once here
     * through amendDeviceId.
     */
    private static void initAppbrandSDk(Application application, EPConfig config) {
        AppbrandConfig appbrandConfig = new AppbrandConfig.Builder()
                .appId(config.getAppId())
                .appName(config.getAppName())
                .debug(config.isDebug())
                .hostAppName(config.getHostAppName())
                .channel(config.getChannel())
                .hideFeedbackMenu(config.isHideFeedbackMenu())
                .hideShareMenu(config.isHideShareMenu())
                .versionCode(config.getVersionCode())
                .versionName(config.getVersionName())
                .deviceId(amendDeviceId(config.getDeviceId()))
                .hostAbi(config.getHostAbi())
                .fileProviderAuthority(config.getFileProviderAuthority())
                .shareProvider(config.getAppbrandProvider())
                .accountProvider(config.getAppbrandProvider())
                .imageProvider(config.getAppbrandProvider())
                .applogProvider(config.getAppbrandProvider())
                .adProvider(config.getAppbrandProvider())
                .hostInfoProvider(config.getAppbrandProvider())
                .build();
        AppbrandManager.getInstance()
                .withApplication(application)
                .withConfig(appbrandConfig)
                .initAppbrand();
    }

    /**
     * This overload and the Bundle one below both forward to AppLogManager.reportEvent.
     */
    public static void onEventV3(String eventName, JSONObject params) {
        AppLogManager.reportEvent(eventName, params);
    }

    /**
     * When checkInstall fails this returns with only its error log and opens nothing; the schema
     * is passed on unchecked.
     */
    public static void openFromSchema(Activity activity, String schema) {
        if (!checkInstall()) {
            return;
        }
        AppbrandHelper.open(activity, schema);
    }

    /**
     * Needs AppLogManager.isEnabled and at least one of the two ad SDKs on the classpath. Each
     * failed class probe in AdSdkHelper also prints a stack trace.
     */
    private static boolean checkInstall() {
        if (AppLogManager.isEnabled() && (
                AdSdkHelper.isTtAdSdkAvailable() || AdSdkHelper.isTtVfSdkAvailable()
        )) {
            return true;
        } else {
            Log.e("tma_empower_ad", "applog或者穿山甲未找到");
            return false;
        }
    }

    public static void preloadEmptyProcess() {
        AppbrandProcessManager.getInstance().preLoadEmptyProcess();
    }

    public static void exitMiniProcess() {
        AppbrandProcessManager.getInstance().killAllMiniApp();
    }

    public static void updateUserInfo(UserInfo userInfo) {
        EPUserInfoManager.getInstance().updateUserInfo(userInfo);
    }

    /**
     * A non-empty id wins: "abc" returns "abc". For null or "", the AppLog device id is used when
     * AppLogManager.isAppLogEnabled() is true, otherwise the result is "".
     */
    public static String amendDeviceId(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        } else {
            if (AppLogManager.isAppLogEnabled()) {
                return AppLog.getDid();
            } else {
                return "";
            }
        }
    }

    /**
     * The map is handed to AppLogManager.setHeaderInfo as it is.
     */
    public static void header(HashMap<String, Object> header) {
        AppLogManager.setHeaderInfo(header);
    }

    public static void onEventV3(String eventName, Bundle params) {
        AppLogManager.reportEvent(eventName, params);
    }

    /**
     * True when the Appbrand library is not cropped, since then nothing has to be downloaded;
     * otherwise true only once AppbrandSoManager reports it ready.
     */
    public static boolean appbrandSoReady() {
        if (!AppbrandSoManager.isAppbrandSoCrop()) {
            return true;
        }
        return AppbrandSoManager.isAppbrandSoReady();
    }

    /**
     * A null callback makes this a no-op, so no download starts without something to report its
     * status to.
     */
    public static void tryDownloadSo(InstallStatusCallback callback) {
        if (callback == null) {
            return;
        }
        AppbrandSoManager.downloadAppbrandSo(callback);
    }


    /**
     * Fixed version string built into this class.
     */
    public static String getVersion() {
        return "3.1.4-gamebox-calendar-ad";
    }
}
