package com.bytedance.sdk.dp;

/**
 * What the host asks of a single video card widget.
 */
public final class DPWidgetVideoSingleCardParams {
    public String mScene = "";
    public String mVideoCardInnerAdCodeId;
    public String mVideoCardInnerNativeAdCodeId;
    public boolean mIsHideTitle;
    public boolean mIsHidePlay;
    public boolean mIsHideBottomInfo;
    public float mReportTopPadding;
    public IDPNewsListener mListener;
    public IDPAdListener mAdListener;
}
