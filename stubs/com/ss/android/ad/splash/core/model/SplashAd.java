/* Stand-in for the splash ad SDK part the build does not have (outside code): it fetches no splash ad, so the app always hears "no ad". */
package com.ss.android.ad.splash.core.model;

import com.ss.android.ad.splash.SplashAdInfo;

import java.util.List;

/** One splash ad of the SDK's cache. The stand-in never fills the cache, so none is made. */
public class SplashAd {
    private long mId;
    private int mSplashType;
    private int mSplashAdLoadType;
    private long mDisplayStart;
    private long mDisplayEnd;
    private boolean mHasCallBack;
    private SplashAdInfo mImageInfo;
    private List<SplashAd> mTimeGapSplash;

    public long getId() {
        return mId;
    }

    public int getSplashType() {
        return mSplashType;
    }

    public int getSplashAdLoadType() {
        return mSplashAdLoadType;
    }

    public long getDisplayStart() {
        return mDisplayStart;
    }

    public long getDisplayEnd() {
        return mDisplayEnd;
    }

    public SplashAdInfo getImageInfo() {
        return mImageInfo;
    }

    public List<SplashAd> getTimeGapSplash() {
        return mTimeGapSplash;
    }

    public boolean hasCallBack() {
        return mHasCallBack;
    }

    public void setHasCallBack() {
        mHasCallBack = true;
    }

    public boolean isValid() {
        return mId > 0 && mDisplayEnd > mDisplayStart;
    }

    @Override
    public String toString() {
        return "SplashAd{id=" + mId + ", type=" + mSplashType + "}";
    }
}
