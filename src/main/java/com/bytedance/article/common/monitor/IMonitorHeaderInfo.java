package com.bytedance.article.common.monitor;

/**
 * The app versions the monitor puts in the header of what it sends.
 */
public interface IMonitorHeaderInfo {
    String getMonitorVersion();

    int getMonitorVersionCode();

    int getMonitorUpdateVersionCode();

    int getMonitorManifestVersionCode();
}
