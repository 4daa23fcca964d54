/*
 * A HorizontalScrollView that reports drag, fling and idle states to one listener. Move events
 * report dragging and cancel any pending poll; an up event posts a runnable that compares scrollX
 * with its last sample every 100 ms, reporting fling while it changes and idle once it stops, but
 * idle only if a fling was seen.
 */
package com.ss.android.feed.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomHorizontalScrollView extends HorizontalScrollView {
    /**
     * Values passed to ScrollViewListener.onScrollChanged.
     */
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_FLING = 2;
    public static final int SCROLL_STATE_IDLE = 0;
    /**
     * scrollX seen at the last poll; drags do not update it.
     */
    private int currentX;
    /**
     * Set while polling sees movement; without it no idle state is reported.
     */
    private boolean mIsFling = false;
    private ScrollViewListener mScrollViewListener;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int DELAY_MILLIS = 100;
    private Runnable scrollRunnable = new CustomHorizontalScrollView.ScrollRunnable();


    public CustomHorizontalScrollView(Context context) {
        this(context, (AttributeSet)null);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 47257, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 47257, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else {
            int action = event.getAction();
            // MotionEvent defines 1 as ACTION_UP and 2 as ACTION_MOVE; other actions go straight
            // to super.
            switch(action) {
                case 1:
                    // Example: currentX is 0 and a drag ends at scrollX 300 with no fling. The
                    // first poll sees 300 != 0 and reports fling; 100 ms later it sees 300 == 300
                    // and reports idle.
                    this.post(this.scrollRunnable);
                    break;
                case 2:
                    if(this.mScrollViewListener != null) {
                        this.mScrollViewListener.onScrollChanged(1);
                    }

                    // Removing the pending poll stops fling tracking when the user drags again;
                    // mIsFling keeps its value.
                    if(this.scrollRunnable != null) {
                        this.removeCallbacks(this.scrollRunnable);
                    }
            }

            // The event always reaches HorizontalScrollView, so scrolling itself is unchanged.
            return super.onTouchEvent(event);
        }
    }

    public void onDetachedFromWindow() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47258, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47258, new Class[0], Void.TYPE);
        } else {
            // Removes a pending poll so it does not run after the view leaves the window.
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
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47259, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47259, new Class[0], Void.TYPE);
                return;
            }
            if(CustomHorizontalScrollView.this.getScrollX() == CustomHorizontalScrollView.this.currentX) {
                if(CustomHorizontalScrollView.this.mScrollViewListener != null && CustomHorizontalScrollView.this.mIsFling) {
                    CustomHorizontalScrollView.this.mScrollViewListener.onScrollChanged(0);
                }

                CustomHorizontalScrollView.this.mIsFling = false;
                // Also removes any other pending copy, such as one posted by a second up event.
                CustomHorizontalScrollView.this.removeCallbacks(this);
            } else {
                CustomHorizontalScrollView.this.mIsFling = true;
                if(CustomHorizontalScrollView.this.mScrollViewListener != null) {
                    CustomHorizontalScrollView.this.mScrollViewListener.onScrollChanged(2);
                }

                CustomHorizontalScrollView.this.currentX = CustomHorizontalScrollView.this.getScrollX();
                // Polls again until two samples 100 ms apart match.
                CustomHorizontalScrollView.this.postDelayed(this, 100L);
            }

        }
    }
}
