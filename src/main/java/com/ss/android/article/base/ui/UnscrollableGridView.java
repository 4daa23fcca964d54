/*
 * A GridView that swallows drag movement, so its content cannot be scrolled by touch.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnscrollableGridView extends GridView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public UnscrollableGridView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public UnscrollableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnscrollableGridView(Context context) {
        super(context);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 41781, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 41781, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Move events are reported as handled without reaching the GridView or its children, so
        // neither the grid nor a child reacts to a drag. Down, up, cancel and other actions take
        // the normal path.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
