/*
 * A RelativeLayout that lets its first child measure beyond its own height and consumes mostly
 * vertical drags. onMeasure runs the normal pass, then measures child 0 again with an UNSPECIFIED
 * height so the child can report its full content height. onTouchEvent claims the down so later
 * events of the gesture arrive here. It also keeps the last point and returns true for vertical
 * moves, while horizontal ones, ups and cancels fall through to RelativeLayout.
 */
package com.ss.android.article.base.feature.user.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SlideRelativeLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SlideRelativeLayout(Context context) {
        super(context);
    }

    public SlideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 40588, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 40588, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // re-measure the first child with an unspecified height so it can stretch to its full height
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            // The parent's height is passed only as a hint because UNSPECIFIED places no limit on
            // it. Only child 0 is measured again, and this layout's own measured size stays as
            // super set it.
            measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.UNSPECIFIED));
        }
    }

    /**
     * Package-private and rewritten on each down and each move, so every ratio compares two
     * consecutive events.
     */
    float mLastX = 0;
    float mLastY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 40589, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 40589, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // ACTION_MASK strips the pointer-index bits. Secondary-pointer downs and ups therefore
        // keep their own action codes and fall to super.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                // Returning true on the down is needed; otherwise this view would not receive the
                // rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(mLastX - event.getX());
                float dy = Math.abs(mLastY - event.getY());
                mLastX = event.getX();
                mLastY = event.getY();
                // mostly vertical moves are consumed here
                boolean shouldDispatch =  dx == 0 || (dy / dx > 1.0);
                if (shouldDispatch) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
