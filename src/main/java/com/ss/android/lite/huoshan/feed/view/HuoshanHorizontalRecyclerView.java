/*
 * A RecyclerView that keeps the touch stream for itself on a press and during horizontal drags.
 * When a drag turns out to be mostly vertical, it lets its scrolling parent take over instead.
 * startX and startY hold the press point between events.
 */
package com.ss.android.lite.huoshan.feed.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HuoshanHorizontalRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int startX;
    private int startY;

    public HuoshanHorizontalRecyclerView(Context context) {
        super(context);
    }

    public HuoshanHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HuoshanHorizontalRecyclerView(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 47917, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 47917, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }

        // Let the parent intercept only when the drag is mostly vertical
        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:

                startX = (int) event.getX();
                startY = (int) event.getY();
                // Claiming the gesture at ACTION_DOWN stops the parent from intercepting before
                // the drag direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:

                // Deltas are measured from the press point, not from the previous move. For
                // example, a drag 30px right and 40px down gives 30 < 40 and releases the parent,
                // while equal deltas keep the gesture.
                int endX = (int) (event.getX() - startX);
                int endY = (int) (event.getY() - startY);

                if (Math.abs(endX) < Math.abs(endY))
                {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                else
                {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Other actions, such as UP and CANCEL, change nothing here, and every event still reaches
        // the normal RecyclerView dispatch.
        return super.dispatchTouchEvent(event);
    }

}
