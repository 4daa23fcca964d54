/*
 * Hosts an InListViewPager as its first child and lets it draw past its own bounds by turning off
 * child clipping and rendering in a software layer. Touches anywhere on the container are shifted
 * and passed on to the pager. The container also registers itself as the pager's page listener, so
 * it can redraw while a page scroll is under way.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InListViewPagerContainer extends RelativeLayout implements ViewPager.OnPageChangeListener {
    /**
     * PatchProxy checks this static redirect at the start of most methods; when it reports
     * support, the call is dispatched through it and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True from the first non-idle scroll state until the pager reports idle again.
     */
    boolean isScrolling = false;
    private InListViewPager viewPager;
    private Point centerPoint = new Point();
    /**
     * Where the current gesture went down, in container coordinates; it is kept until the next
     * ACTION_DOWN.
     */
    private Point downPoint = new Point();

    public InListViewPagerContainer(Context context) {

        super(context);
        initPager();
    }

    public InListViewPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    public InListViewPagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPager();
    }

    private void initPager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20487, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20487, new Class[0], Void.TYPE);
        } else {
            // With clipping off, the pager's content beyond its frame is still drawn inside this
            // container.
            setClipChildren(false);
            enableSoftwareLayer();
        }
    }

    private void enableSoftwareLayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20488, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20488, new Class[0], Void.TYPE);
        } else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20489, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20489, new Class[0], Void.TYPE);
        } else {
            try {
                // A missing first child gives null and then a NullPointerException, and another
                // view type gives a ClassCastException; the catch below turns both into the
                // IllegalStateException.
                viewPager = (InListViewPager) getChildAt(0);
                viewPager.setDefaultChangeListener(this);
                viewPager.setOnPageChangeListener(this);
            } catch (Exception e) {
                throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
            }

        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For example, a 400 by 200 container gives a center of (200, 100), which anchors every
        // forwarded touch.
        centerPoint.x = w / 2;
        centerPoint.y = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20490, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20490, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Only ACTION_DOWN resets the anchor, so each later event of the same gesture is shifted
        // by the same amount.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = (int) event.getX();
                downPoint.y = (int) event.getY();
                break;
        }
        // With center (200, 100) and a down at (50, 80), every event moves by (150, 20). A later
        // move at (70, 80) reaches the pager as (220, 100), so drag distances stay the same.
        event.offsetLocation(centerPoint.x - downPoint.x, centerPoint.y - downPoint.y);
        return viewPager.dispatchTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(arg0), new Float(arg1), new Integer(
                arg2)}, this, changeQuickRedirect, false, 20491, new Class[]{int.class, float.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(arg0), new Float(arg1), new Integer(
                    arg2)}, this, changeQuickRedirect, false, 20491, new Class[]{int.class, float.class, int.class}, Void.TYPE);
        } else if (isScrolling) {
            // Redrawing on each scroll step, and only during a scroll, keeps unclipped content
            // moving with the pages.
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // Dragging and settling both count as scrolling.
        isScrolling = arg0 == ViewPager.SCROLL_STATE_IDLE ? false : true;
    }

}
