package com.bytedance.bdp.bdpplatform;

/**
 * The host's settings for the mini-app runtime (ids, names, version, menus), built once by a
 * builder; a host config subclasses it with its own builder.
 */
public class BaseConfig {
    protected String appId;
    protected String appName;
    protected boolean debug;
    protected String hostAppName;
    protected String channel;
    protected boolean hideFeedbackMenu;
    protected boolean hideShareMenu;
    protected int versionCode;
    protected String versionName;
    protected String deviceId;
    protected String hostAbi;
    protected String fileProviderAuthority;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getHostAppName() {
        return hostAppName;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isHideFeedbackMenu() {
        return hideFeedbackMenu;
    }

    public boolean isHideShareMenu() {
        return hideShareMenu;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getHostAbi() {
        return hostAbi;
    }

    public String getFileProviderAuthority() {
        return fileProviderAuthority;
    }

    /** B is the concrete builder, C the config it makes (newConfig). */
    public abstract static class BaseBuilder<B extends BaseBuilder<B, C>, C extends BaseConfig> {
        protected String appId;
        protected String appName;
        protected boolean debug;
        protected String hostAppName;
        protected String channel;
        protected boolean hideFeedbackMenu;
        protected boolean hideShareMenu;
        protected int versionCode;
        protected String versionName;
        protected String deviceId;
        protected String hostAbi;
        protected String fileProviderAuthority;

        public abstract C newConfig();

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B appId(String appId) {
            this.appId = appId;
            return self();
        }

        public B appName(String appName) {
            this.appName = appName;
            return self();
        }

        public B debug(boolean debug) {
            this.debug = debug;
            return self();
        }

        public B hostAppName(String hostAppName) {
            this.hostAppName = hostAppName;
            return self();
        }

        public B channel(String channel) {
            this.channel = channel;
            return self();
        }

        public B hideFeedbackMenu(boolean hideFeedbackMenu) {
            this.hideFeedbackMenu = hideFeedbackMenu;
            return self();
        }

        public B hideShareMenu(boolean hideShareMenu) {
            this.hideShareMenu = hideShareMenu;
            return self();
        }

        public B versionCode(int versionCode) {
            this.versionCode = versionCode;
            return self();
        }

        public B versionName(String versionName) {
            this.versionName = versionName;
            return self();
        }

        public B deviceId(String deviceId) {
            this.deviceId = deviceId;
            return self();
        }

        public B hostAbi(String hostAbi) {
            this.hostAbi = hostAbi;
            return self();
        }

        public B fileProviderAuthority(String fileProviderAuthority) {
            this.fileProviderAuthority = fileProviderAuthority;
            return self();
        }

        /** A new config from newConfig with every setting given to this builder. */
        public C build() {
            C config = newConfig();
            BaseConfig base = config;
            base.appId = appId;
            base.appName = appName;
            base.debug = debug;
            base.hostAppName = hostAppName;
            base.channel = channel;
            base.hideFeedbackMenu = hideFeedbackMenu;
            base.hideShareMenu = hideShareMenu;
            base.versionCode = versionCode;
            base.versionName = versionName;
            base.deviceId = deviceId;
            base.hostAbi = hostAbi;
            base.fileProviderAuthority = fileProviderAuthority;
            return config;
        }
    }
}
