/*
 * Holds an app's identity and reporting settings: aid, channel, version name and code, update
 * version name and code, process name and a default report URL. Each setter stores its value and
 * returns the same instance, and each getter returns the stored value unchanged. A string that was
 * never set reads as null, and a code that was never set reads as 0.
 */
package com.bytedance.crash;

import com.meituan.robust.ChangeQuickRedirect;

public class AppStrategy {
    /**
     * Static hook field of the Robust patch library; no method in this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mAid;
    private String mChannel;
    private String mVersionName;
    private int mVersionCode;
    private String mUpdateVersionName;
    private int mUpdateVersionCode;
    private String mProcessName;
    private String mDefaultReportUrl;

    public AppStrategy() {
    }

    /**
     * Returning this lets settings be chained in one expression, e.g. new
     * AppStrategy().setAid(a).setChannel(c).setVersionCode(313).
     */
    public AppStrategy setAid(String aid) {
        mAid = aid;
        return this;
    }

    public AppStrategy setChannel(String channel) {
        mChannel = channel;
        return this;
    }

    public AppStrategy setVersionName(String versionName) {
        mVersionName = versionName;
        return this;
    }

    public AppStrategy setVersionCode(int versionCode) {
        mVersionCode = versionCode;
        return this;
    }

    public AppStrategy setUpdateVersionName(String updateVersionName) {
        mUpdateVersionName = updateVersionName;
        return this;
    }

    public AppStrategy setUpdateVersionCode(int updateVersionCode) {
        mUpdateVersionCode = updateVersionCode;
        return this;
    }

    public AppStrategy setProcessName(String processName) {
        mProcessName = processName;
        return this;
    }

    public AppStrategy setDefaultReportUrl(String defaultReportUrl) {
        mDefaultReportUrl = defaultReportUrl;
        return this;
    }

    public String getDefaultReportUrl() {
        return mDefaultReportUrl;
    }

    public String getAid() {
        return mAid;
    }

    public String getChannel() {
        return mChannel;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getUpdateVersionName() {
        return mUpdateVersionName;
    }

    public int getUpdateVersionCode() {
        return mUpdateVersionCode;
    }

    public String getProcessName() {
        return mProcessName;
    }
}
