/* Stand-in for the ad mediation SDK (outside code, not served): loads no ad and reports "no ad" through the callbacks. */
package com.bytedance.msdk.api;

public class TTAdConfig {
    private String mData;
    private String mAppId;
    private String mAppName;
    private boolean mPaid;
    private boolean mUseTextureView;
    private int mTitleBarTheme;
    private boolean mAllowShowNotify = true;
    private boolean mAllowShowPageWhenScreenLock;
    private int[] mDirectDownloadNetworkType;
    private String[] mNeedClearTaskReset;

    public String getData() {
        return mData;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppName() {
        return mAppName;
    }

    public boolean isPaid() {
        return mPaid;
    }

    public boolean isUseTextureView() {
        return mUseTextureView;
    }

    public int getTitleBarTheme() {
        return mTitleBarTheme;
    }

    public boolean isAllowShowNotify() {
        return mAllowShowNotify;
    }

    public boolean isAllowShowPageWhenScreenLock() {
        return mAllowShowPageWhenScreenLock;
    }

    public int[] getDirectDownloadNetworkType() {
        return mDirectDownloadNetworkType;
    }

    public String[] getNeedClearTaskReset() {
        return mNeedClearTaskReset;
    }

    public static class Builder {
        private final TTAdConfig mConfig = new TTAdConfig();

        public Builder appId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mConfig.mAppName = appName;
            return this;
        }

        public Builder isPanglePaid(boolean paid) {
            mConfig.mPaid = paid;
            return this;
        }

        public Builder openDebugLog(boolean open) {
            return this;
        }

        public Builder usePangleTextureView(boolean use) {
            mConfig.mUseTextureView = use;
            return this;
        }

        public Builder setPangleTitleBarTheme(int theme) {
            mConfig.mTitleBarTheme = theme;
            return this;
        }

        public Builder allowPangleShowNotify(boolean allow) {
            mConfig.mAllowShowNotify = allow;
            return this;
        }

        public Builder allowPangleShowPageWhenScreenLock(boolean allow) {
            mConfig.mAllowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder setPangleDirectDownloadNetworkType(int... types) {
            mConfig.mDirectDownloadNetworkType = types;
            return this;
        }

        public Builder needPangleClearTaskReset(String... activities) {
            mConfig.mNeedClearTaskReset = activities;
            return this;
        }

        public Builder data(String data) {
            mConfig.mData = data;
            return this;
        }

        public TTAdConfig build() {
            return mConfig;
        }
    }
}
