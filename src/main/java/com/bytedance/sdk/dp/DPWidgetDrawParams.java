package com.bytedance.sdk.dp;

/**
 * What the host asks of the full-screen video (draw) widget.
 */
public final class DPWidgetDrawParams {
    public int mBottomOffset;
    public String mScene = "";
    public IDPNewsListener mListener;
    public IDPAdListener mAdListener;
}
