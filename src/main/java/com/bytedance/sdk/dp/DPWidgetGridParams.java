package com.bytedance.sdk.dp;

/**
 * What the host asks of the video grid widget: ad code ids and its listener.
 */
public final class DPWidgetGridParams {
    public String mGridAdCodeId;
    public String mDrawAdCodeId;
    public String mScene = "";
    public IDPGridListener mListener;
    public IDPAdListener mAdListener;

    private DPWidgetGridParams() {
    }

    public static DPWidgetGridParams obtain() {
        return new DPWidgetGridParams();
    }

    public DPWidgetGridParams adGridCodeId(String id) {
        mGridAdCodeId = id;
        return this;
    }

    public DPWidgetGridParams adDrawCodeId(String id) {
        mDrawAdCodeId = id;
        return this;
    }

    public DPWidgetGridParams listener(IDPGridListener listener) {
        mListener = listener;
        return this;
    }
}
