/*
 * Measures itself at the width its parent allows and then measures its children with that same
 * width as an exact height, which makes the laid-out content square.
 */
package com.ss.android.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * RelativeLayout that lays out its children in a square sized by its measured width.
 */
public class SquareRelativeLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public void onMeasure(int widthSpec, int heightSpec) {
        if (PatchProxy.isSupport(new Object[]{widthSpec, heightSpec}, this, changeQuickRedirect, false, 53821, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthSpec, heightSpec}, this, changeQuickRedirect, false, 53821, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // getDefaultSize with a default of 0 yields the spec's size for EXACTLY or AT_MOST,
            // and 0 for UNSPECIFIED. For example, an EXACTLY 300px width spec gives 300.
            widthSpec = getDefaultSize(0, widthSpec);
            heightSpec = getDefaultSize(0, heightSpec);
            this.setMeasuredDimension(widthSpec, heightSpec);
            // heightSpec is reused to hold an EXACTLY spec of the measured width, and it is passed
            // as both dimensions. With a width of 300 and a height of AT_MOST 800, RelativeLayout
            // measures at 300x300, replacing the size set just above. An UNSPECIFIED width gives
            // 0x0.
            heightSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY);
            super.onMeasure(heightSpec, heightSpec);
        }
    }
}
