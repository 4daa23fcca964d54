package com.bytedance.sdk.dp;

import android.app.Activity;

/**
 * What the host asks of a video card widget.
 */
public final class DPWidgetVideoCardParams {
    public Activity mActivity;
    public String mScene = "";
    public String mVideoCardAdCodeId;
    public String mVideoCardInnerAdCodeId;
    public String mVideoCardInnerNativeAdCodeId;
    public boolean mIsHideTitle;
    public float mReportTopPadding;
    public IDPNewsListener mListener;
    public IDPAdListener mAdListener;
    public IDPDislikeListener mDislikeListener;
}
