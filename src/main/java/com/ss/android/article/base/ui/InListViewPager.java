/*
 * A ViewPager meant to sit inside a ListView or another ViewPager, which claims touch gestures
 * from those ancestors while it pages. On each touch dispatch it reads ViewPager's private drag
 * flags through reflection. While a real or fake drag is running, it stops the nearest ListView
 * ancestor from intercepting. Otherwise it stops the nearest ViewPager ancestor from intercepting,
 * unless the touch lies within the paging slop of the screen's left edge. It can also combine a
 * page-change listener with a default listener, but only if setDefaultChangeListener is called
 * before setOnPageChangeListener.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.ui.view.SSViewPager;

import java.lang.reflect.Field;

public class InListViewPager extends SSViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so every instance shares it. It is set before the lookups, so a lookup that throws
     * is not retried on later touches.
     */
    private static boolean sBeingDragGot;
    /**
     * Stays null if the reflective lookup failed, and the null check in dispatchTouchEvent then
     * skips reading the drag flags.
     */
    private static Field sFieldBeingDragged;
    private static Field sFieldFakeDragging;

    /**
     * When null, setOnPageChangeListener passes the given listener through without wrapping it.
     */
    OnPageChangeListener mDefaultChangeListener = null;

    public InListViewPager(Context context) {
        super(context);
    }

    public InListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultChangeListener(OnPageChangeListener defaultChangeListener) {
        mDefaultChangeListener = defaultChangeListener;
    }

    @Override
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        // If PatchProxy reports a replacement for this method, the call goes to that replacement
        // and the body below does not run.
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 41530, new Class[]{OnPageChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 41530, new Class[]{OnPageChangeListener.class}, Void.TYPE);
            return;
        }
        // Wrap so that both the given listener and the default listener receive the callbacks
        super.setOnPageChangeListener(mDefaultChangeListener != null ? new OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 41533, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 41533, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The given listener is skipped when it is the default listener itself, so that
                // listener is not called twice. A null listener leaves only the default listener
                // receiving callbacks.
                if (listener != null && listener != mDefaultChangeListener) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
                // The field is read on every callback, so a later setDefaultChangeListener changes
                // which default receives events. Whether wrapping happens at all is fixed when
                // setOnPageChangeListener runs.
                if (mDefaultChangeListener != null) {
                    mDefaultChangeListener.onPageScrolled(position, positionOffset,
                            positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {

                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 41534, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 41534, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (listener != null && listener != mDefaultChangeListener) {
                    listener.onPageSelected(position);
                }
                if (mDefaultChangeListener != null) {
                    mDefaultChangeListener.onPageSelected(position);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 41535, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 41535, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (listener != null && listener != mDefaultChangeListener) {
                    listener.onPageScrollStateChanged(state);
                }
                if (mDefaultChangeListener != null) {
                    mDefaultChangeListener.onPageScrollStateChanged(state);
                }
            }
        } : listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 41531, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 41531, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Both flags stay false if reflection fails, which sends the touch down the non-dragging
        // branch.
        boolean beingDragged = false;
        boolean fakeDragging = false;
        try {
            // Read ViewPager's private drag state via reflection, looked up once
            if (!sBeingDragGot) {
                sBeingDragGot = true;
                sFieldBeingDragged = ViewPager.class.getDeclaredField("mIsBeingDragged");
                sFieldFakeDragging = ViewPager.class.getDeclaredField("mFakeDragging");
                sFieldBeingDragged.setAccessible(true);
                sFieldFakeDragging.setAccessible(true);
            }
            if (sFieldBeingDragged != null) {
                beingDragged = sFieldBeingDragged.getBoolean(this);
                fakeDragging = sFieldFakeDragging.getBoolean(this);
            }
        } catch (Throwable t) {
            Log.w("InListViewPager", "get isBeingDragged exception " + t);
        }
        // Finds the closest ListView above this view, which may be several levels up, or null if
        // there is none.
        ViewParent listViewParent = getTopClassView(ListView.class);
        if (beingDragged || fakeDragging) {
            if (listViewParent != null) {
                listViewParent.requestDisallowInterceptTouchEvent(true);
            }
        } else {
            int scaledTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
            // getRawX is in screen coordinates. With a slop of 16 px, a touch at x=10 sets the
            // flag, so an outer pager may still take a swipe that starts at the edge. A touch at
            // x=200 leaves the flag false, so the outer pager is told not to intercept.
            boolean flag = scaledTouchSlop >= ev.getRawX();
            ViewParent viewPagerParent = getTopClassView(ViewPager.class);
            if (viewPagerParent != null && !flag) {
                viewPagerParent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // The event always reaches the normal ViewPager handling, whichever parents were told not
        // to intercept.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Walks up getParent() from the direct parent, not this view, and returns the first ancestor
     * that is an instance of cls or a subclass of it. Returns null when the chain runs out without
     * a match.
     */
    private ViewParent getTopClassView(Class<?> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, 41532, new Class[]{Class.class}, ViewParent.class)) {
            return (ViewParent) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, 41532, new Class[]{Class.class}, ViewParent.class);
        }
        ViewParent clzView = this.getParent();
        while (clzView != null && !cls.isAssignableFrom(clzView.getClass())) {
            clzView = clzView.getParent();
        }
        return clzView;
    }
}
