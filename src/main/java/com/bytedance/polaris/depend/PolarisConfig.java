package com.bytedance.polaris.depend;

import android.app.Application;

/** What Polaris.init takes from the host app; built with PolarisConfigBuilder. */
public class PolarisConfig {
    public final Application application;
    public final IPolarisFoundationDepend foundationDepend;
    public final IPolarisBusinessDepend businessDepend;
    public final IPolarisShareDepend shareDepend;
    public final IPolarisReactModule polarisReactDepend;
    public final UrlConfig urlConfig;
    public final boolean fullScreen;

    private PolarisConfig(PolarisConfigBuilder builder) {
        application = builder.mApplication;
        foundationDepend = builder.mFoundationDepend;
        businessDepend = builder.mBusinessDepend;
        shareDepend = builder.mShareDepend;
        polarisReactDepend = builder.mPolarisReactDepend;
        urlConfig = builder.mUrlConfig;
        fullScreen = builder.mFullScreen;
    }

    public static <T> T ensureNonNull(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
        return value;
    }

    public static class PolarisConfigBuilder {
        private final Application mApplication;
        private IPolarisFoundationDepend mFoundationDepend;
        private IPolarisBusinessDepend mBusinessDepend;
        private IPolarisShareDepend mShareDepend;
        private IPolarisReactModule mPolarisReactDepend;
        private UrlConfig mUrlConfig;
        private boolean mFullScreen;

        public PolarisConfigBuilder(Application application) {
            mApplication = application;
        }

        public PolarisConfigBuilder setFoundationDepend(IPolarisFoundationDepend depend) {
            mFoundationDepend = depend;
            return this;
        }

        public PolarisConfigBuilder setBusinessDepend(IPolarisBusinessDepend depend) {
            mBusinessDepend = depend;
            return this;
        }

        public PolarisConfigBuilder setShareDepend(IPolarisShareDepend depend) {
            mShareDepend = depend;
            return this;
        }

        public PolarisConfigBuilder setPolarisReactDepend(IPolarisReactModule depend) {
            mPolarisReactDepend = depend;
            return this;
        }

        public PolarisConfigBuilder setUrlConfig(UrlConfig urlConfig) {
            mUrlConfig = urlConfig;
            return this;
        }

        public PolarisConfigBuilder setFullScreen(boolean fullScreen) {
            mFullScreen = fullScreen;
            return this;
        }

        public PolarisConfig build() {
            return new PolarisConfig(this);
        }
    }
}
