/*
 * Immutable record of one splash ad's id, log extra data, landing URL and display options. The
 * constructor is private, so instances come only from the nested builder. isValid decides whether
 * the record is usable: it needs a positive id and a non-empty log extra and URL.
 */
package com.ss.android.ad.splash;

import com.ss.android.ad.splash.utils.StringUtils;

public class SplashAdInfo {
    private long mAdId;
    private String mLogExtra;
    private int mUrlType;
    private String mUrl;
    private boolean mIsForbidJump;
    private String mWebTitle;
    private int mOrientation;

    private SplashAdInfo(long adId,String logExtra, int urlType, String url, boolean isForbidJump, String webTitle, int orientation) {
        mAdId = adId;
        mLogExtra = logExtra;
        mUrlType = urlType;
        mUrl = url;
        mIsForbidJump = isForbidJump;
        mWebTitle = webTitle;
        mOrientation = orientation;
    }

    public int getUrlType() {
        return mUrlType;
    }

    public long getAdId() {
        return mAdId;
    }

    public String getLogExtra() {
        return mLogExtra;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isForbidJump() {
        return mIsForbidJump;
    }

    public String getWebTitle() {
        return mWebTitle;
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * All three conditions must hold, and && checks the id first. A builder left at its default id
     * of 0 therefore always yields an invalid record, whatever the strings are. Example: id 7, log
     * extra "x" and URL "" fails on the URL.
     */
    public boolean isValid() {
        return mAdId > 0 && !StringUtils.isEmpty(mLogExtra) && !StringUtils.isEmpty(mUrl);
    }

    /**
     * Fluent builder where each setter stores one value and returns this for chaining. Fields
     * never set keep Java defaults: 0, false or null.
     */
    public static class SplashAdInfoBuilder {
        private long adId;
        private String logExtra;
        private int urlType;
        private String url;
        private boolean isForbidJump;
        private String mWebTitle;
        private int orientation;

         public SplashAdInfoBuilder setAdId(long adId) {
            this.adId = adId;
            return this;
        }

        public SplashAdInfoBuilder setLogExtra(String logExtra) {
            this.logExtra = logExtra;
            return this;
        }

        public SplashAdInfoBuilder setUrlType(int urlType) {
            this.urlType = urlType;
            return this;
        }

        public SplashAdInfoBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public SplashAdInfoBuilder setIsForbidJump(boolean isForbidJump) {
            this.isForbidJump = isForbidJump;
            return this;
        }

        public SplashAdInfoBuilder setWebTitle(String webTitle) {
            this.mWebTitle = webTitle;
            return this;
        }

        public SplashAdInfoBuilder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several records.
         */
        public SplashAdInfo createSplashAdInfo() {
            return new SplashAdInfo(adId, logExtra, urlType, url, isForbidJump, mWebTitle, orientation);
        }
    }
}
