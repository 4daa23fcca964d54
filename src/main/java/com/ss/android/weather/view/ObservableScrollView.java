/*
 * A horizontal scroll view that passes scroll offset changes to one listener and reports dragging,
 * fling and idle states. Touch moves report dragging and cancel any pending poll. Lifting the
 * finger posts a runnable that compares getScrollX with the last recorded offset, reporting fling
 * and re-posting itself every 100 ms while the offset keeps changing, then reporting idle once it
 * stops. The view and that runnable share currentX and mIsFling, and both run on the UI thread
 * through post. Detaching removes the pending runnable.
 */
package com.ss.android.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ObservableScrollView extends HorizontalScrollView {
    private static final int DELAY_MILLIS = 100;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_FLING = 2;
    public static final int SCROLL_STATE_IDLE = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Scroll offset seen by the previous poll; it starts at 0 and carries over between gestures,
     * so the first poll after a lift compares against the offset the last poll left.
     */
    private int currentX;
    /**
     * Set once a poll sees movement; it gates the idle report, so idle only follows a reported
     * fling.
     */
    private boolean mIsFling;
    private Runnable scrollRunnable;
    /**
     * Holds a single listener that may be null; every callback checks it first.
     */
    private ScrollViewListener scrollViewListener;

    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView observableScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        void onScrollStateChanged(int state);
    }

    public ObservableScrollView(Context context) {
        super(context);
        this.mIsFling = false;
        init();
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mIsFling = false;
        init();
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mIsFling = false;
        init();
    }

    /**
     * Builds the poll runnable unless a patch redirect takes the call, in which case
     * scrollRunnable stays null.
     */
    private void init() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57709, new Class[0], Void.TYPE)) {
            this.scrollRunnable = new ScrollRunnable();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57709, new Class[0], Void.TYPE);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * Runs the superclass handling first, then passes the same offsets to the listener, if one is
     * set.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 57710, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (this.scrollViewListener != null) {
                this.scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 57710, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 57711, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 57711, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        switch (ev.getAction()) {
            // ACTION_UP starts polling, so a fling that continues after the finger lifts is
            // detected.
            case 1:
                post(this.scrollRunnable);
                break;
            // ACTION_MOVE reports dragging on every move event and drops any pending poll, so
            // movement from an earlier fling is not reported during a drag.
            case 2:
                if (this.scrollViewListener != null) {
                    this.scrollViewListener.onScrollStateChanged(1);
                }
                if (this.scrollRunnable != null) {
                    removeCallbacks(this.scrollRunnable);
                    break;
                }
                break;
        }
        // Every event, including the ones handled above, still reaches HorizontalScrollView, so
        // its own scrolling and fling handling keep working.
        return super.onTouchEvent(ev);
    }

    public void onDetachedFromWindow() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57712, new Class[0], Void.TYPE)) {
            // Removing the callback before detaching keeps a queued poll from running on a view
            // that is no longer in a window.
            removeCallbacks(this.scrollRunnable);
            super.onDetachedFromWindow();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57712, new Class[0], Void.TYPE);
    }

    // Polls the scroll position until it stops changing, reporting fling and idle states.
    private class ScrollRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57713, new Class[0], Void.TYPE)) {
                if (ObservableScrollView.this.getScrollX() == ObservableScrollView.this.currentX) {
                    // Idle is reported only when an earlier poll saw movement; a lift with no
                    // following motion ends without any state report.
                    if (!(ObservableScrollView.this.scrollViewListener == null || !ObservableScrollView.this.mIsFling || ObservableScrollView.this.scrollViewListener == null)) {
                        ObservableScrollView.this.scrollViewListener.onScrollStateChanged(0);
                    }
                    ObservableScrollView.this.mIsFling = false;
                    ObservableScrollView.this.removeCallbacks(this);
                    return;
                }
                ObservableScrollView.this.mIsFling = true;
                if (ObservableScrollView.this.scrollViewListener != null) {
                    ObservableScrollView.this.scrollViewListener.onScrollStateChanged(2);
                }
                // Example: with the previous offset at 120, a poll at x=300 reports fling, stores
                // 300 and checks again in 100 ms; if the offset is still 300, that poll reports
                // idle and stops.
                ObservableScrollView.this.currentX = ObservableScrollView.this.getScrollX();
                ObservableScrollView.this.postDelayed(this, 100);
                return;
            }
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57713, new Class[0], Void.TYPE);
        }
    }
}
