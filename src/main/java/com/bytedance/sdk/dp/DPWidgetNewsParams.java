package com.bytedance.sdk.dp;

/**
 * What the host asks of the news widgets: ad code ids, the scene, padding and listeners.
 */
public final class DPWidgetNewsParams {
    public String mNewsListAdCodeId;
    public String mNewsFirstAdCodeId;
    public String mNewsSecondAdCodeId;
    public String mVideoFirstAdCodeId;
    public String mVideoSecondAdCodeId;
    public String mRelatedAdCodeId;
    public String mNewsDrawAdCodeId;
    public String mNewsDrawNativeAdCodeId;
    public String mScene = "";
    public String mChannelCategory;
    public String mPushGroupId;
    public int mPadding;
    public int mOffscreenPageLimit;
    public float mReportTopPadding;
    public boolean mShowRefreshAnim = true;
    public IDPNewsListener mListener;
    public IDPAdListener mAdListener;

    private DPWidgetNewsParams() {
    }

    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }

    public DPWidgetNewsParams adNewsListCodeId(String id) {
        mNewsListAdCodeId = id;
        return this;
    }

    public DPWidgetNewsParams adNewsFirstCodeId(String id) {
        mNewsFirstAdCodeId = id;
        return this;
    }

    public DPWidgetNewsParams adNewsSecondCodeId(String id) {
        mNewsSecondAdCodeId = id;
        return this;
    }

    public DPWidgetNewsParams adVideoFirstCodeId(String id) {
        mVideoFirstAdCodeId = id;
        return this;
    }

    public DPWidgetNewsParams adVideoSecondCodeId(String id) {
        mVideoSecondAdCodeId = id;
        return this;
    }

    public DPWidgetNewsParams adRelatedCodeId(String id) {
        mRelatedAdCodeId = id;
        return this;
    }
}
