package com.bytedance.sdk.dp;

import android.app.Application;

/**
 * The host's settings for the content SDK: account (partner, secure key, app id), debug logging,
 * whether the SDK starts AppLog itself, and the optional lucky-cat, live, privacy and toast
 * settings. Built with {@link Builder}; a config file may replace partner, secure key and app id.
 */
public final class DPSdkConfig {
    private boolean debug;
    private boolean needInitAppLog = true;
    private boolean preloadDraw;
    private int imageCacheSize;
    private String partner;
    private String secureKey;
    private String appId;
    private String oldPartner;
    private String oldUUID;
    private String contentUUID;
    private InitListener initListener;
    private IDPPrivacyController privacyController;
    private IDPToastController toastController;
    private LuckConfig luckConfig;
    private LiveConfig liveConfig;

    private DPSdkConfig(Builder builder) {
        debug = builder.debug;
        needInitAppLog = builder.needInitAppLog;
        preloadDraw = builder.preloadDraw;
        imageCacheSize = builder.imageCacheSize;
        partner = builder.partner;
        secureKey = builder.secureKey;
        appId = builder.appId;
        oldPartner = builder.oldPartner;
        oldUUID = builder.oldUUID;
        contentUUID = builder.contentUUID;
        initListener = builder.initListener;
        privacyController = builder.privacyController;
        toastController = builder.toastController;
        luckConfig = builder.luckConfig;
        liveConfig = builder.liveConfig;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isNeedInitAppLog() {
        return needInitAppLog;
    }

    public boolean isPreloadDraw() {
        return preloadDraw;
    }

    public int getImageCacheSize() {
        return imageCacheSize;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSecureKey() {
        return secureKey;
    }

    public void setSecureKey(String secureKey) {
        this.secureKey = secureKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOldPartner() {
        return oldPartner;
    }

    public String getOldUUID() {
        return oldUUID;
    }

    public String getContentUUID() {
        return contentUUID;
    }

    public InitListener getInitListener() {
        return initListener;
    }

    public IDPPrivacyController getPrivacyController() {
        return privacyController;
    }

    public IDPToastController getToastController() {
        return toastController;
    }

    public LuckConfig getLuckConfig() {
        return luckConfig;
    }

    public LiveConfig getLiveConfig() {
        return liveConfig;
    }

    /** Told once whether the SDK finished starting. */
    public interface InitListener {
        void onInitComplete(boolean success);
    }

    /** Settings of the lucky-cat rewards; all required when that module is present. */
    public static final class LuckConfig {
        public Application mApplication;
        public String mLuckKey;
        public String mLicenseStr;
        public String mAdCodeIdBox;
        public String mAdCodeIdMoney;
        public String mAdCodeIdSignIn;
        public Object mLoginCallback;
    }

    /** Settings of the live module. */
    public static final class LiveConfig {
        public String mAppId;
        public String mAppName;
        public String mLicenseDir;
        public String mLicenseName;
    }

    public static final class Builder {
        private boolean debug;
        private boolean needInitAppLog = true;
        private boolean preloadDraw;
        private int imageCacheSize;
        private String partner;
        private String secureKey;
        private String appId;
        private String oldPartner;
        private String oldUUID;
        private String contentUUID;
        private InitListener initListener;
        private IDPPrivacyController privacyController;
        private IDPToastController toastController;
        private LuckConfig luckConfig;
        private LiveConfig liveConfig;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder needInitAppLog(boolean needInitAppLog) {
            this.needInitAppLog = needInitAppLog;
            return this;
        }

        public Builder preloadDraw(boolean preloadDraw) {
            this.preloadDraw = preloadDraw;
            return this;
        }

        public Builder imageCacheSize(int imageCacheSize) {
            this.imageCacheSize = imageCacheSize;
            return this;
        }

        public Builder partner(String partner) {
            this.partner = partner;
            return this;
        }

        public Builder secureKey(String secureKey) {
            this.secureKey = secureKey;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder oldPartner(String oldPartner) {
            this.oldPartner = oldPartner;
            return this;
        }

        public Builder oldUUID(String oldUUID) {
            this.oldUUID = oldUUID;
            return this;
        }

        public Builder contentUUID(String contentUUID) {
            this.contentUUID = contentUUID;
            return this;
        }

        public Builder initListener(InitListener initListener) {
            this.initListener = initListener;
            return this;
        }

        public Builder privacyController(IDPPrivacyController privacyController) {
            this.privacyController = privacyController;
            return this;
        }

        public Builder toastController(IDPToastController toastController) {
            this.toastController = toastController;
            return this;
        }

        public Builder luckConfig(LuckConfig luckConfig) {
            this.luckConfig = luckConfig;
            return this;
        }

        public Builder liveConfig(LiveConfig liveConfig) {
            this.liveConfig = liveConfig;
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig(this);
        }
    }
}
