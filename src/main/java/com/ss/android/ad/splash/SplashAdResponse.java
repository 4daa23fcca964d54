/*
 * Result of an ad message request: a JSON payload plus a success flag, copied from a Builder whose
 * fluent setters fill the two fields.
 */
package com.ss.android.ad.splash;

import org.json.JSONObject;

public final class SplashAdResponse {
    private JSONObject mData;
    private boolean mIsSuccessFul;

    /**
     * Reads the builder's private fields directly; any field not set stays null or false.
     */
    public SplashAdResponse(Builder builder) {
        mData = builder.mData;
        mIsSuccessFul = builder.mIsSuccessFul;
    }

    public JSONObject getData() {
        return mData;
    }

    public boolean isSuccess() {
        return mIsSuccessFul;
    }

    public static class Builder {
        private JSONObject mData;
        private boolean mIsSuccessFul;

        public Builder data(JSONObject data) {
            this.mData = data;
            return this;
        }

        public Builder isSuccessFul(boolean isSuccessFul) {
            this.mIsSuccessFul = isSuccessFul;
            return this;
        }
    }
}
