/*
 * Process-wide singleton holding the in-memory splash ad list and two interval settings, created
 * lazily with double-checked locking. Its accessors are package-private, so reads and writes stay
 * inside the core package. The list stays null until setSplashAdList is called.
 */
package com.ss.android.ad.splash.core;

import com.ss.android.ad.splash.core.model.SplashAd;
import com.ss.android.ad.splash.utils.SplashAdUtils;

import java.util.List;

/**
 * 开屏广告的内存缓存管理
 */
public final class SplashAdCacheManager {

    private static volatile SplashAdCacheManager sInstance;

    private volatile List<SplashAd> mSplashAdList;
    private long mSplashInterval;
    private long mLeaveInterval;

    private SplashAdCacheManager() {
        mSplashAdList = null;
        mSplashInterval = 30 * 60 * 1000L;   // 开屏间隔， 默认30分钟
        mLeaveInterval = 5 * 60 * 1000L;    // 默认5分钟
    }

    public static SplashAdCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (SplashAdCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new SplashAdCacheManager();
                }
            }
        }

        return sInstance;
    }

    long getSplashInterval() {
        return mSplashInterval;
    }

    long getLeaveInterval() {
        return mLeaveInterval;
    }

    void setSplashInterval(long splashInterval) {
        // The value stored is what SplashAdUtils returns for the argument, not the raw argument
        // itself.
        this.mSplashInterval = SplashAdUtils.validSplashInterval(splashInterval);
    }

    void setLeaveInterval(long leaveInterval) {
        this.mLeaveInterval = SplashAdUtils.validLeaveInterval(leaveInterval);
    }

    void setSplashAdList(List<SplashAd> splashAdList) {
        // Stores the caller's list reference as given; the volatile field makes the new reference
        // visible to other threads.
        this.mSplashAdList = splashAdList;
    }

    List<SplashAd> getSplashAdList() {
        return mSplashAdList;
    }
}
