package com.bytedance.bdp;

/** What the host app tells of itself: its app id and name, the device, the SDK's platform and versions. */
public interface HostInfo {
    String getAppId();

    String getAppName();

    String getDeviceId();

    String getPlatform();

    String getPluginVersion();

    String getVersionCode();
}
