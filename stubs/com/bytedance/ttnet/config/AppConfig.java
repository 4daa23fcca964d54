/*
 * Stand-in for the maker's TTNet configuration (not served by any registry), written from the
 * app's callers: the URL filter the network layer applies before a page or request goes out. The
 * server's host-switch configuration is not part of this build, so a URL keeps its host; the
 * filter only trims it.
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

    public String filterUrl(String url) {
        return url == null ? null : url.trim();
    }

    public String filterUrlOnUIThread(String url) {
        return filterUrl(url);
    }
}
