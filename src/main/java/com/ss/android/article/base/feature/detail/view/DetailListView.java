/*
 * Blocks touch handling in a ListView whenever it is not VISIBLE. Interception takes the events
 * away from the rows, and onTouchEvent then declines them. As a result, the list neither scrolls
 * nor lets its rows react to a gesture while it is hidden.
 */
package com.ss.android.article.base.feature.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 列表不可见时拦截并忽略触摸事件
 */
public class DetailListView extends ListView {

    public DetailListView(Context context) {
        super(context);
    }

    public DetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 35127, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 35127, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Returning true keeps the events from reaching the rows. GONE and INVISIBLE both count as
        // not visible here.
        if (getVisibility() != View.VISIBLE) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 35128, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 35128, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Returning false leaves the event unconsumed, so a hidden list does not scroll or select.
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
