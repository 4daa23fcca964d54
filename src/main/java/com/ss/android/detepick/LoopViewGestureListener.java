/*
 * Turns fling gestures on a LoopView into wheel motion by handing the fling velocity to
 * LoopView.scrollBy. Returning true tells the GestureDetector that the fling was consumed.
 */
package com.ss.android.detepick;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Gesture listener for {@link LoopView}. It supports fling event.
 */
public final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The wheel this listener drives, fixed at construction.
     */
    final LoopView loopView;

    LoopViewGestureListener(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
        if (PatchProxy.isSupport(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 45797, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 45797, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Only velocityY is forwarded, so horizontal flings have no effect, and e1 and e2 go
        // unused.
        loopView.scrollBy(velocityY);
        return true;
    }
}
