package com.bytedance.bdp;

/** The host app as the runtime's APIs report it (ClientInfoService.getClientInfo). */
public class ClientInfo {
    private final String appId;
    private final String appName;
    private final String channel;
    private final String versionCode;
    private final String updateVersionCode;
    private final int statusBarHeight;

    public ClientInfo(String appId, String appName, String channel, String versionCode, String updateVersionCode, int statusBarHeight) {
        this.appId = appId;
        this.appName = appName;
        this.channel = channel;
        this.versionCode = versionCode;
        this.updateVersionCode = updateVersionCode;
        this.statusBarHeight = statusBarHeight;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getUpdateVersionCode() {
        return updateVersionCode;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }
}
