/*
 * Stand-in for the maker's ad event SDK (not served by any registry), written from the app's
 * callers: one ad event (category, tag, label, ad id, log extra, values and extra data), built by
 * its Builder and sent by MobAdClickCombiner.onAdEvent.
 */
package com.ss.android.common.ad;

import java.util.Map;

import org.json.JSONObject;

public class AdEventModel {
    final String mCategory;
    final String mTag;
    final String mLabel;
    final long mAdId;
    final String mLogExtra;
    final long mExtValue;
    final JSONObject mExtJson;
    final Map<String, Object> mEventMap;
    final JSONObject mAdExtraData;

    AdEventModel(Builder b) {
        mCategory = b.mCategory;
        mTag = b.mTag;
        mLabel = b.mLabel;
        mAdId = b.mAdId;
        mLogExtra = b.mLogExtra;
        mExtValue = b.mExtValue;
        mExtJson = b.mExtJson;
        mEventMap = b.mEventMap;
        mAdExtraData = b.mAdExtraData;
    }

    public static class Builder {
        String mCategory;
        String mTag;
        String mLabel;
        long mAdId;
        String mLogExtra;
        long mExtValue;
        JSONObject mExtJson;
        Map<String, Object> mEventMap;
        JSONObject mAdExtraData;

        public Builder setCategory(String category) {
            mCategory = category;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setLabel(String label) {
            mLabel = label;
            return this;
        }

        public Builder setAdId(long adId) {
            mAdId = adId;
            return this;
        }

        public Builder setLogExtra(String logExtra) {
            mLogExtra = logExtra;
            return this;
        }

        public Builder setExtValue(long extValue) {
            mExtValue = extValue;
            return this;
        }

        public Builder setExtJson(JSONObject extJson) {
            mExtJson = extJson;
            return this;
        }

        public Builder setEventMap(Map<String, Object> eventMap) {
            mEventMap = eventMap;
            return this;
        }

        public Builder setAdExtraData(JSONObject adExtraData) {
            mAdExtraData = adExtraData;
            return this;
        }

        public AdEventModel build() {
            return new AdEventModel(this);
        }
    }
}
