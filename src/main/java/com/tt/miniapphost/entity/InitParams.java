package com.tt.miniapphost.entity;

import android.util.SparseArray;

/**
 * What the host tells the runtime at start: its app id (aid), name, channel, device and install
 * ids, and named host strings (such as the file provider's authority) under integer keys.
 */
public class InitParams {
    String appId;
    String appName;
    String channel;
    String deviceId;
    String installId;
    String versionCode;
    String pluginVersion;
    SparseArray<String> hostStrings = new SparseArray<>();

    public String getAppId() {
        return appId;
    }

    public String getAid() {
        return appId;
    }

    public String getHostAid() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getInstallId() {
        return installId;
    }

    /** The host app's version code; null while the host's config gives none. */
    public String getVersionCode() {
        return versionCode;
    }

    /** The version of the host's mini-app plug-in; null while the host's config gives none. */
    public String getPluginVersion() {
        return pluginVersion;
    }

    /** The device's Android version, as the runtime's requests report it. */
    public String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public String getDevicePlatform() {
        return "android";
    }

    /** The host string under the key; the default when the host gives none. */
    public String getHostString(int key, String defaultValue) {
        String value = hostStrings.get(key);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    public String getHostStr(int key, String defaultValue) {
        return getHostString(key, defaultValue);
    }
}
