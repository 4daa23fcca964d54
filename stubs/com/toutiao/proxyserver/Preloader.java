/*
 * Stand-in for the maker's short-video preloader (not served): it keeps which videos are asked to
 * be fetched ahead and lets them be cancelled; with no local proxy to serve them, it fetches none.
 */
package com.toutiao.proxyserver;

import java.util.HashSet;
import java.util.Set;

public class Preloader {
    private static final Preloader sInstance = new Preloader();
    private final Set<String> mPending = new HashSet<>();
    private int mPreloadSize;

    public static Preloader getInstance() {
        return sInstance;
    }

    public void setPreloadSize(int size) {
        mPreloadSize = size;
    }

    public synchronized void preload(String key, String[] urls) {
        if (key != null && urls != null && urls.length > 0) {
            mPending.add(key);
        }
    }

    public synchronized void cancel(String key) {
        mPending.remove(key);
    }
}
