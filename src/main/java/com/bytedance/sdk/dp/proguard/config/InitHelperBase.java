/*
 * Validates the SDK configuration and starts the SDK's base services once per process.
 * initWithConfigFile merges a DPSdkConfig passed in code with an optional config file parsed into
 * DPGlobalConfig.adConfig and checks the required fields. It then publishes the settings to
 * DPGlobalConfig through applyGlobalConfig before starting AppLog, the ad manager and the luck
 * module. A DidPoller callback finishes device setup: it records the device id when one exists,
 * loads OAID and refreshes the token. The initialized flag is set only after all checks pass.
 */
package com.bytedance.sdk.dp.proguard.config;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.proguard.luck.LuckInitHelper;
import com.bytedance.sdk.dp.proguard.bridge.RedHelper;
import com.bytedance.sdk.dp.proguard.parser.ConfigParser;
import com.bytedance.sdk.dp.proguard.utils.AdManager;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.bytedance.sdk.dp.proguard.util.DeviceInfo;
import com.bytedance.sdk.dp.proguard.util.DidPoller;
import com.bytedance.sdk.dp.proguard.util.OaidLoader;
import com.bytedance.sdk.dp.proguard.util.Preconditions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public class InitHelperBase {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * This is the code-only entry point. With a null file path, config must be non-null.
     */
    public static void init(Context context, DPSdkConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, config}, null, changeQuickRedirect, true, 24594, new Class[]{Context.class, DPSdkConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, config}, null, changeQuickRedirect, true, 24594, new Class[]{Context.class, DPSdkConfig.class}, Void.TYPE);
            return;
        }
        initWithConfigFile(context, null, config);
    }

    public static void initWithConfigFile(Context context, String filePath, DPSdkConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, filePath, config}, null, changeQuickRedirect, true, 24595, new Class[]{Context.class, String.class, DPSdkConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, filePath, config}, null, changeQuickRedirect, true, 24595, new Class[]{Context.class, String.class, DPSdkConfig.class}, Void.TYPE);
            return;
        }

        // The flag is set only after the checks below. A call that stops at one of them leaves it
        // unset, and a later call starts over.
        if (initialized.get()) {
            return;
        }

        // Only the first non-null context is kept, so the second setAppContext call further down
        // never changes the stored value.
        AppContextHolder.setAppContext(context);
        if (config != null) {
            // Debug logging is switched on before the parse and its debug message below.
            // applyGlobalConfig sets it again from the final config.
            DPLog.enabled = config.isDebug();
        }
        if (TextUtils.isEmpty(filePath)) {
            Preconditions.checkNotNull(config, "DPSdkConfig not be null 1");
        } else {
            // The null check that follows expects this parse to have stored its result in
            // DPGlobalConfig.adConfig.
            ConfigParser.parse(context, filePath);
            Preconditions.checkNotNull(DPGlobalConfig.adConfig,
                    filePath + ": config file parser error");
            DPLog.debug("InitHelperBase",
                    "config file parser success: " + DPGlobalConfig.adConfig.toString());
        }
        // A config built here holds only the file's partner, secureKey and appId, for example a
        // file giving those three values yields a config with just them set here.
        if (config == null) {
            // 若不传入config，可使用config文件初始化sdk
            config = new DPSdkConfig.Builder()
                    .partner(DPGlobalConfig.adConfig.partner)
                    .secureKey(DPGlobalConfig.adConfig.secureKey)
                    .appId(DPGlobalConfig.adConfig.appId)
                    .build();
        }
        // 若config文件和code参数都存在，则优先使用config文件
        if (DPGlobalConfig.adConfig != null) {
            // Each non-empty file value overrides the code value. For example, code partner "p1"
            // with file partner "p2" ends as "p2", while an empty file partner keeps "p1". This
            // runs whenever adConfig is non-null, even when no file path was given in this call.
            if (!TextUtils.isEmpty(DPGlobalConfig.adConfig.partner)) {
                config.setPartner(DPGlobalConfig.adConfig.partner);
            }
            if (!TextUtils.isEmpty(DPGlobalConfig.adConfig.secureKey)) {
                config.setSecureKey(DPGlobalConfig.adConfig.secureKey);
            }
            if (!TextUtils.isEmpty(DPGlobalConfig.adConfig.appId)) {
                config.setAppId(DPGlobalConfig.adConfig.appId);
            }
        }
        // Partner, secure key and app id are all required, whichever source supplied them.
        Preconditions.checkNotNull(config, "DPSdkConfig not be null 2");
        Preconditions.checkNotNull(config.getPartner(), "DPSdkConfig.partner not be null");
        Preconditions.checkNotNull(config.getSecureKey(), "DPSdkConfig.secureKey not be null");
        Preconditions.checkNotNull(config.getAppId(), "DPSdkConfig.appId not be null");
        // The luck fields are validated here too, before the flag below is set.
        checkLuckConfig(config);
        initialized.set(true);

        AppContextHolder.setAppContext(context);

        // This runs before the modules start. Among other values, it stores the init listener that
        // InitHelper2.notifyInitComplete later calls.
        applyGlobalConfig(config);
        initAppLog(context, config);

        // init sdk
        AdManager.getInstance().init();
        LuckInitHelper.init(context, config);

        // 获取did完成后初始化oaid、刷新token
        DidPoller.getInstance().startPolling(new DidPoller.DidCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onDidResult(boolean hasDid) {
                if (PatchProxy.isSupport(new Object[]{new Byte(hasDid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24599, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(hasDid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24599, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // Only a found id is copied into DeviceInfo. Otherwise DeviceInfo is left as it
                // was.
                if (hasDid) {
                    DeviceInfo.setDid(AppLog.getDid());
                }
                OaidLoader.init();

                TokenManager.getInstance().refresh();
            }
        });
    }

    /**
     * The luck settings are enforced only when RedHelper reports the luck module available.
     * Otherwise any LuckConfig, even null, is accepted.
     */
    private static void checkLuckConfig(DPSdkConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, 24596, new Class[]{DPSdkConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, 24596, new Class[]{DPSdkConfig.class}, Void.TYPE);
            return;
        }

        boolean hasParams = RedHelper.isLuckyCatAvailable();
        DPLog.debug("InitHelperBase", "red params has: " + hasParams);
        if (!hasParams) {
            return;
        }

        // Every listed field must be non-null, starting with the LuckConfig itself.
        DPSdkConfig.LuckConfig luckConfig = config.getLuckConfig();
        Preconditions.checkNotNull(luckConfig, "LuckConfig not be null");
        Preconditions.checkNotNull(luckConfig.mApplication, "LuckConfig.mApplication not be null");
        Preconditions.checkNotNull(luckConfig.mLuckKey, "LuckConfig.mLuckKey not be null");
        Preconditions.checkNotNull(luckConfig.mLicenseStr, "LuckConfig.mLicenseStr not be null");
        Preconditions.checkNotNull(luckConfig.mAdCodeIdBox, "LuckConfig.mAdCodeIdBox not be null");
        Preconditions.checkNotNull(luckConfig.mAdCodeIdMoney, "LuckConfig.mAdCodeIdMoney not be null");
        Preconditions.checkNotNull(luckConfig.mAdCodeIdSignIn, "LuckConfig.mAdCodeIdSignIn not be null");
        Preconditions.checkNotNull(luckConfig.mLoginCallback, "LuckConfig.mLoginCallback not be null");
    }

    /**
     * This is skipped when the config says the host app starts AppLog itself. Otherwise AppLog
     * starts with the SDK app id and "dpsdk", A/B testing off and auto start on.
     */
    private static void initAppLog(Context context, DPSdkConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, config}, null, changeQuickRedirect, true, 24597, new Class[]{Context.class, DPSdkConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, config}, null, changeQuickRedirect, true, 24597, new Class[]{Context.class, DPSdkConfig.class}, Void.TYPE);
            return;
        }
        if (!config.isNeedInitAppLog()) {
            DPLog.debug("InitHelperBase", "applog init by developer");
            return;
        }
        InitConfig initConfig = new InitConfig(config.getAppId(), "dpsdk");
        initConfig.setUriConfig(0);
        initConfig.setAbEnable(false);
        initConfig.setAutoStart(true);
        // This uses the stored application context, not the context argument.
        AppLog.init(AppContextHolder.getAppContext(), initConfig);
    }

    /**
     * Copies each value of the final config into a static field of DPGlobalConfig, pairing field
     * and getter exactly as listed here. It also turns debug logging on or off to match.
     */
    private static void applyGlobalConfig(DPSdkConfig sdkConfig) {
        if (PatchProxy.isSupport(new Object[]{sdkConfig}, null, changeQuickRedirect, true, 24598, new Class[]{DPSdkConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sdkConfig}, null, changeQuickRedirect, true, 24598, new Class[]{DPSdkConfig.class}, Void.TYPE);
            return;
        }
        DPGlobalConfig.initialized = sdkConfig.isDebug();
        DPGlobalConfig.appId = sdkConfig.getPartner();
        DPGlobalConfig.appKey = sdkConfig.getSecureKey();
        DPGlobalConfig.channel = sdkConfig.getAppId();
        DPGlobalConfig.enabled = sdkConfig.isPreloadDraw();
        DPGlobalConfig.initListener = sdkConfig.getInitListener();
        DPGlobalConfig.privacyController = sdkConfig.getPrivacyController();
        DPGlobalConfig.logLevel = sdkConfig.getImageCacheSize();
        DPGlobalConfig.liveConfig = sdkConfig.getLiveConfig();
        DPGlobalConfig.toastController = sdkConfig.getToastController();
        DPGlobalConfig.logHost = sdkConfig.getOldPartner();
        DPGlobalConfig.apiHost = sdkConfig.getOldUUID();
        DPGlobalConfig.configHost = sdkConfig.getContentUUID();
        DPGlobalConfig.luckConfig = sdkConfig.getLuckConfig();
        DPLog.enabled = sdkConfig.isDebug();
    }

}
