package com.ss.android.ugc.detail.event;

/**
 * Posted when a floating layer of the detail page closes: which layer, and why.
 */
public class FloatLayerDimissEvent {
    public final int mViewId;
    public final String mDismissType;

    public FloatLayerDimissEvent(int viewId, String dismissType) {
        mViewId = viewId;
        mDismissType = dismissType;
    }
}
