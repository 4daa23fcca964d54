/*
 * A ScrollView that reports drag, fling and idle states to one listener. Move events report
 * dragging and cancel any pending poll; an up event starts a runnable that samples scrollY every
 * 100 ms, reporting fling while it changes and idle once two samples match, the latter only after
 * a fling was reported.
 */
package com.ss.android.feed.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomScrollView extends ScrollView {
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_FLING = 2;
    public static final int SCROLL_STATE_IDLE = 0;
    /**
     * scrollY from the last poll; drags leave it unchanged.
     */
    private int currentY;
    /**
     * Gates the idle report so idle follows only a reported fling.
     */
    private boolean mIsFling = false;
    private ScrollViewListener mScrollViewListener;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int DELAY_MILLIS = 100;
    private Runnable scrollRunnable = new CustomScrollView.ScrollRunnable();


    public CustomScrollView(Context context) {
        this(context, (AttributeSet)null);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 47260, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 47260, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else {
            int action = event.getAction();
            // Action 1 is ACTION_UP and 2 is ACTION_MOVE; other actions just pass to super.
            switch(action) {
                case 1:
                    // Example: currentY is 0 and a drag stops at scrollY 500. The first poll sees
                    // a difference and reports fling, and the next, 100 ms later, reports idle.
                    this.post(this.scrollRunnable);
                    break;
                case 2:
                    if(this.mScrollViewListener != null) {
                        this.mScrollViewListener.onScrollChanged(1);
                    }

                    // A new drag cancels fling polling; mIsFling is left as it was.
                    if(this.scrollRunnable != null) {
                        this.removeCallbacks(this.scrollRunnable);
                    }
            }

            // ScrollView always handles the event, so scrolling is unaffected.
            return super.onTouchEvent(event);
        }
    }

    public void onDetachedFromWindow() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47261, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47261, new Class[0], Void.TYPE);
        } else {
            // Stops a pending poll from running on a detached view.
            this.removeCallbacks(this.scrollRunnable);
            super.onDetachedFromWindow();
        }
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.mScrollViewListener = listener;
    }

    public interface ScrollViewListener  {
        void onScrollChanged(int state);
    }

    private class ScrollRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ScrollRunnable() {
        }

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47262, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47262, new Class[0], Void.TYPE);
                return;
            }
            if(CustomScrollView.this.getScrollY() == CustomScrollView.this.currentY) {
                if(CustomScrollView.this.mScrollViewListener != null && CustomScrollView.this.mIsFling) {
                    CustomScrollView.this.mScrollViewListener.onScrollChanged(0);
                }

                CustomScrollView.this.mIsFling = false;
                // Clears any other queued copy, such as one posted by a later up event.
                CustomScrollView.this.removeCallbacks(this);
            } else {
                CustomScrollView.this.mIsFling = true;
                if(CustomScrollView.this.mScrollViewListener != null) {
                    CustomScrollView.this.mScrollViewListener.onScrollChanged(2);
                }

                CustomScrollView.this.currentY = CustomScrollView.this.getScrollY();
                // Keeps polling every 100 ms until the position holds still.
                CustomScrollView.this.postDelayed(this, 100L);
            }

        }
    }
}
