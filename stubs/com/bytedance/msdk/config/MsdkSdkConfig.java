/* Stand-in for the ad mediation SDK (outside code, not served): keeps the settings the app initialised it with, which its Pangle adapter reads back. */
package com.bytedance.msdk.config;

import com.bytedance.msdk.api.TTAdConfig;

public class MsdkSdkConfig {
    private static final MsdkSdkConfig sInstance = new MsdkSdkConfig();
    private TTAdConfig mConfig = new TTAdConfig.Builder().build();

    public static MsdkSdkConfig getInstance() {
        return sInstance;
    }

    public void setConfig(TTAdConfig config) {
        if (config != null) {
            mConfig = config;
        }
    }

    public String getAppId() {
        return mConfig.getAppId();
    }

    public String getAppName() {
        return mConfig.getAppName();
    }

    public boolean isPaid() {
        return mConfig.isPaid();
    }

    public boolean isUseTextureView() {
        return mConfig.isUseTextureView();
    }

    public int getTitleBarTheme() {
        return mConfig.getTitleBarTheme();
    }

    public boolean isAllowShowNotify() {
        return mConfig.isAllowShowNotify();
    }

    public boolean isAllowShowPageWhenScreenLock() {
        return mConfig.isAllowShowPageWhenScreenLock();
    }

    public int[] getDirectDownloadNetworkType() {
        return mConfig.getDirectDownloadNetworkType();
    }

    public String[] isNeedClearTaskReset() {
        return mConfig.getNeedClearTaskReset();
    }
}
