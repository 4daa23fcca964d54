/*
 * A RelativeLayout that caps the size it is measured at. Construction reads a width and height in
 * dp from AppInfoJsonUtil and converts them to pixels. onMeasure then shrinks any larger incoming
 * size to that cap before the normal layout pass.
 */
package com.tt.miniapp.shortcut.dialog;

import appbrand.framework.core.appinfo.AppInfoJsonUtil;
import appbrand.framework.common.ui.DpUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MaxWHLayout extends RelativeLayout {
    public float maxWidth;
    public float maxHeight;

    public MaxWHLayout(Context context) {
        this(context, null);
    }

    public MaxWHLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxWHLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateMaxSize();
    }

    public final void updateMaxSize() {
        int[] sizes = AppInfoJsonUtil.getMaxWidthHeight(getContext(), false);
        // If the array does not hold exactly two values, both fields keep 0, and onMeasure then
        // caps every positive size to 0.
        if (sizes.length == 2) {
            maxWidth = DpUtil.dip2Px(getContext(), sizes[0]);
            maxHeight = DpUtil.dip2Px(getContext(), sizes[1]);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only the size is replaced and the mode is kept. With maxHeight 600 px, an incoming 800
        // becomes 600, while 500 passes unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(!(height <= maxHeight) ? (int) maxHeight : height, heightMode);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(!(width <= maxWidth) ? (int) maxWidth : width, widthMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
