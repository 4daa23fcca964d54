/*
 * Holds start-up settings: ad configs, applog hooks, an appbrand provider and accepted sizes for
 * express views and images. An EPConfig can only be created through its nested Builder. The
 * setters record values on the builder, and build() takes the config from super.build() and copies
 * every builder field into it in one pass. The config has only getters, so builder calls made
 * after build change nothing on it. getAppName is fixed, and the builder's appName and gameScheme
 * setters are deprecated no-ops.
 */
package com.bytedance.pangolin.empower;

import com.bykv.vk.openvk.TTVfConfig;
import com.bytedance.applog.InitConfig;
import com.bytedance.bdp.bdpplatform.BaseConfig;
import com.bytedance.pangolin.empower.ad.callback.AdVideoEventCallback;
import com.bytedance.pangolin.empower.appbrand.AppbrandProvider;
import com.bytedance.pangolin.empower.applog.IApplog;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPConfig extends BaseConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AdVideoEventCallback adVideoEventCallback;
    private AppbrandProvider appbrandProvider;
    private IApplog applog;
    private InitConfig applogInitConfig;
    private boolean enableEvent;
    private String excitingVideoId;
    /**
     * Express view sizes copied from the builder, 500 by 500 by default. There is no range check,
     * so zero or negative values pass through unchanged.
     */
    private float expressViewAcceptedHeight;
    private float expressViewAcceptedWidth;
    /**
     * Image sizes as ints; the builder defaults are 1080 for the width and 1920 for the height.
     */
    private int imageAcceptedHeight;
    private int imageAcceptedWith;
    private String siteId;
    private TTAdConfig ttAdConfig;
    private TTVfConfig ttVfConfig;

    public AdVideoEventCallback getAdVideoEventCallback() {
        return this.adVideoEventCallback;
    }

    public AppbrandProvider getAppbrandProvider() {
        return this.appbrandProvider;
    }

    public IApplog getApplog() {
        return this.applog;
    }

    public InitConfig getApplogInitConfig() {
        return this.applogInitConfig;
    }

    public String getExcitingVideoId() {
        return this.excitingVideoId;
    }

    public float getExpressViewAcceptedHeight() {
        return this.expressViewAcceptedHeight;
    }

    public float getExpressViewAcceptedWidth() {
        return this.expressViewAcceptedWidth;
    }

    public int getImageAcceptedHeight() {
        return this.imageAcceptedHeight;
    }

    public int getImageAcceptedWith() {
        return this.imageAcceptedWith;
    }

    public String getSiteId() {
        return this.siteId;
    }

    public TTAdConfig getTtAdConfig() {
        return this.ttAdConfig;
    }

    public TTVfConfig getTtVfConfig() {
        return this.ttVfConfig;
    }

    public boolean isEnableEvent() {
        return this.enableEvent;
    }

    /**
     * Private, so outside code goes through Builder.newConfig. Fields keep their Java defaults
     * until build() fills them.
     */
    private EPConfig() {
    }

    @Override
    public String getAppName() {
        // Fixed whatever is passed to the builder's appName, which ignores its argument.
        return "Pangle";
    }

    public static class Builder extends BaseConfig.BaseBuilder<Builder, EPConfig> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private AppbrandProvider appbrandProvider;
        private IApplog applog;
        private TTAdConfig ttAdConfig;
        private TTVfConfig ttVfConfig;
        private String excitingVideoId;
        /**
         * These two default to null, as do the other reference fields left unset, so an unset
         * value reaches the config as null.
         */
        private AdVideoEventCallback adVideoEventCallback = null;
        private InitConfig applogInitConfig = null;
        private String siteId;
        private boolean enableEvent = false;
        private float expressViewAcceptedWidth = 500.0f;
        private float expressViewAcceptedHeight = 500.0f;
        private int imageAcceptedWith = 1080;
        private int imageAcceptedHeight = 1920;
        /**
         * Both menus are hidden by default; build() copies these flags into the config's inherited
         * hideShareMenu and hideFeedbackMenu.
         */
        protected boolean hideFeedbackMenu = true;
        protected boolean hideShareMenu = true;

        @Override
        public EPConfig newConfig() {
            // The only caller of the private constructor in this code; it returns a new, unfilled
            // EPConfig unless PatchProxy redirects the call.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18021, new Class[0], EPConfig.class) ? (EPConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18021, new Class[0], EPConfig.class) : new EPConfig();
        }

        @Override
        @Deprecated
        public Builder appName(String appName) {
            // Deprecated no-op: the argument is dropped and this builder is returned for chaining.
            return this;
        }

        @Deprecated
        public Builder gameScheme(String gameScheme) {
            // Also deprecated and also ignores its argument.
            return this;
        }

        public Builder excitingVideoId(String excitingVideoId) {
            this.excitingVideoId = excitingVideoId;
            return this;
        }

        public Builder applog(IApplog applog) {
            this.applog = applog;
            return this;
        }

        /**
         * The capitalized setter names here and for TTAdConfig match the types; each only stores
         * the value that build() copies.
         */
        public Builder AdVideoEventCallback(AdVideoEventCallback adVideoEventCallback) {
            this.adVideoEventCallback = adVideoEventCallback;
            return this;
        }

        public Builder applogInitConfig(InitConfig applogInitConfig) {
            this.applogInitConfig = applogInitConfig;
            return this;
        }

        public Builder enableEvent(boolean enableEvent) {
            this.enableEvent = enableEvent;
            return this;
        }

        public Builder TTAdConfig(TTAdConfig ttAdConfig) {
            this.ttAdConfig = ttAdConfig;
            return this;
        }

        public Builder expressViewAcceptedWidth(float expressViewAcceptedWidth) {
            this.expressViewAcceptedWidth = expressViewAcceptedWidth;
            return this;
        }

        public Builder expressViewAcceptedHeight(float expressViewAcceptedHeight) {
            this.expressViewAcceptedHeight = expressViewAcceptedHeight;
            return this;
        }

        public Builder imageAcceptedWith(int imageAcceptedWith) {
            this.imageAcceptedWith = imageAcceptedWith;
            return this;
        }

        public Builder imageAcceptedHeight(int imageAcceptedHeight) {
            this.imageAcceptedHeight = imageAcceptedHeight;
            return this;
        }

        public Builder ttVfConfig(TTVfConfig ttVfConfig) {
            this.ttVfConfig = ttVfConfig;
            return this;
        }

        public Builder siteId(String siteId) {
            this.siteId = siteId;
            return this;
        }

        public Builder appbrandProvider(AppbrandProvider appbrandProvider) {
            this.appbrandProvider = appbrandProvider;
            return this;
        }

        @Override
        public EPConfig build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18020, new Class[0], EPConfig.class)) {
                return (EPConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18020, new Class[0], EPConfig.class);
            }
            // super.build() supplies the EPConfig and whatever fields the base builder sets. The
            // copies below must come after it, because they overwrite this class's fields and the
            // two menu flags on that instance.
            EPConfig config = super.build();
            config.applog = this.applog;
            config.excitingVideoId = this.excitingVideoId;
            config.ttAdConfig = this.ttAdConfig;
            config.adVideoEventCallback = this.adVideoEventCallback;
            config.applogInitConfig = this.applogInitConfig;
            config.enableEvent = this.enableEvent;
            config.expressViewAcceptedWidth = this.expressViewAcceptedWidth;
            config.expressViewAcceptedHeight = this.expressViewAcceptedHeight;
            config.imageAcceptedWith = this.imageAcceptedWith;
            config.imageAcceptedHeight = this.imageAcceptedHeight;
            config.ttVfConfig = this.ttVfConfig;
            config.siteId = this.siteId;
            config.appbrandProvider = this.appbrandProvider;
            // These inherited fields are assigned after super.build(), so this builder's flags win
            // over any value the base build set.
            config.hideShareMenu = this.hideShareMenu;
            config.hideFeedbackMenu = this.hideFeedbackMenu;
            return config;
        }

        @Override
        public Builder hideShareMenu(boolean shareMenu) {
            // Stores the value as the hide flag itself, so passing true keeps the default of
            // hiding the share menu.
            this.hideShareMenu = shareMenu;
            return this;
        }

        @Override
        public Builder hideFeedbackMenu(boolean feedbackMenu) {
            // Same rule for the feedback menu: true hides it, which is the default.
            this.hideFeedbackMenu = feedbackMenu;
            return this;
        }
    }
}
