/*
 * Stand-in for the maker's TTNet configuration (not served by any registry), written from the
 * app's callers: the URL filter the network layer applies before a page or request goes out. The
 * server's host-switch configuration is not part of this build, so a URL keeps its host; the
 * filter only trims it. For the same reason there is nothing to refresh, the https fallback
 * rules are off (no https to http switch, no http retry, a hijacked answer is reported as such)
 * and the page hijack detection is off.
 */
package com.bytedance.ttnet.config;

import android.content.Context;

public final class AppConfig {
    private static volatile AppConfig sInstance;

    private AppConfig() {
    }

    public static AppConfig getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppConfig();
                }
            }
        }
        return sInstance;
    }

    /** Images go through the TTNet stack when the server's config says so; without it, through okhttp. */
    public boolean isImageTtnetEnabled() {
        return false;
    }

    /** Refreshes the server's network config; there is none in this build. */
    public void tryRefreshConfig(boolean fromActivity) {
    }

    public static boolean getHttpsToHttp() {
        return false;
    }

    public static boolean getHttpsRetryHttp() {
        return false;
    }

    public static boolean getHttpsShowHijack() {
        return false;
    }

    public boolean isDetectOpen() {
        return false;
    }

    public String filterUrl(String url) {
        return url == null ? null : url.trim();
    }

    public String filterUrlOnUIThread(String url) {
        return filterUrl(url);
    }
}
