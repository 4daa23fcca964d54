/*
 * A RelativeLayout that lets one optional listener watch each touch event before the layout
 * dispatches it normally.
 */
package com.ss.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SsRelativeLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds at most one listener; setting a new one replaces the old, and null turns forwarding
     * off.
     */
    DispatchTouchListener mDispatchTouchListener;

    public interface DispatchTouchListener {
        boolean dispatchTouchEvent(MotionEvent motionEvent);
    }

    public SsRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SsRelativeLayout(Context context) {
        super(context);
    }

    /**
     * The listener sees each event first, but its boolean result is discarded. Dispatch always
     * continues into RelativeLayout's own handling, so the listener can observe touches but cannot
     * consume or block them.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 57114, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 57114, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (this.mDispatchTouchListener != null) {
            this.mDispatchTouchListener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setDispatchTouchListener(DispatchTouchListener listener) {
        this.mDispatchTouchListener = listener;
    }
}
