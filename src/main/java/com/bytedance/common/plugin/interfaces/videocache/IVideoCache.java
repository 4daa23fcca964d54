package com.bytedance.common.plugin.interfaces.videocache;

import android.content.Context;

/**
 * The video cache the plug-in provides: a local proxy server that plays videos through a disk
 * cache, and preloading into it.
 */
public interface IVideoCache {
    void startProxyServer(Context context, IReportCallback callback);

    void preLoad(int size, String key, String... urls);

    void cancelPreDownload();

    String proxyUrl(String url, String... urls);

    void preDownload(String key, String... urls);

    void clearCache();
}
