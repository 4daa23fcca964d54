/*
 * A ListView that measures itself at the full height of all its items instead of a bounded
 * scrolling height, so it can be laid out at its content size. Only the height spec is replaced;
 * the width spec passes through unchanged.
 */
package com.ss.android.event.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WrapContentListView extends ListView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WrapContentListView(Context context) {
        super(context);
    }

    public WrapContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When a patch claims this method it measures instead and the override below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 47114, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 47114, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Largest AT_MOST height so the list measures all of its items
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits the 30 bits MeasureSpec leaves for size beside its two mode
        // bits; with that AT_MOST bound ListView adds up the heights of all its children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
