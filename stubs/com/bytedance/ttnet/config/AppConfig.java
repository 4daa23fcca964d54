/*
 * Stand-in for the maker's TTNet configuration (not served by any registry), written from the
 * app's callers: the URL filter the network layer applies before a page or request goes out. The
 * server's host-switch configuration is not part of this build, so a URL keeps its host; the
 * filter only trims it. For the same reason there is nothing to refresh, the https fallback
 * rules are off (no https to http switch, no http retry, a hijacked answer is reported as such)
 * and the page hijack detection is off, as are sign checks and HTTP DNS refetching; Cronet is
 * never open. What the app sets is kept: the request encryption switch (for the debug screen),
 * the "no Cronet" flag, and a count of failed requests per API.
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

    private final java.util.Map<String, Integer> mRequestErrors = new java.util.HashMap<>();
    private volatile int mEncryptSwitch;
    private volatile boolean mForceNotUseCronet;

    public synchronized void onRequestErr(String apiName) {
        Integer count = mRequestErrors.get(apiName);
        mRequestErrors.put(apiName, count == null ? 1 : count + 1);
    }

    public boolean isChromiumOpen() {
        return false;
    }

    public void setForceNotUseCronet(boolean force) {
        mForceNotUseCronet = force;
    }

    public boolean getEncryptSwitch() {
        return mEncryptSwitch > 0;
    }

    public void setEncryptSwitch(int value) {
        mEncryptSwitch = value;
    }

    public boolean isNeedHttpDnsRefetchOnExpire() {
        return false;
    }

    public static boolean getHttpVerifySign() {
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
