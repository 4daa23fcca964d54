/*
 * Frame layout that lets a MotionDirectionHelper see each touch event first and runs the helper's
 * settle animation from its own computeScroll. Events the helper does not consume go through
 * normal FrameLayout dispatch.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 开启Motion Event 处理，这个View内部主要是对滑动做处理
 */

public class MotionFrameLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MotionDirectionHelper mMotionDirectionHelper;

    public MotionFrameLayout(Context context) {
        super(context);
    }

    public MotionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 36869, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 36869, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Sets the shared log flag, so helper logs report player_inside.
        MotionDirectionHelper.isFromMotionFrameLayout = true;
        // An event the helper consumes is not passed to normal dispatch.
        if (mMotionDirectionHelper != null && mMotionDirectionHelper.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36870, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36870, new Class[0], Void.TYPE);
            return;
        }
        // The helper advances its scroller here, which drives the animations started by
        // smoothScrollToEdge and smoothAutoScrollToEdge.
        super.computeScroll();
        if (mMotionDirectionHelper != null) {
            mMotionDirectionHelper.computeScroll();
        }

    }

    public void setMotionCallback(MotionDirectionHelper.Callback callback, OverScroller overScroller) {
        if (PatchProxy.isSupport(new Object[]{callback, overScroller}, this, changeQuickRedirect, false, 36871, new Class[]{MotionDirectionHelper.Callback.class, OverScroller.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, overScroller}, this, changeQuickRedirect, false, 36871, new Class[]{MotionDirectionHelper.Callback.class, OverScroller.class}, Void.TYPE);
            return;
        }
        // The helper is created only on the first call, so a later overScroller argument is
        // ignored and only the callback is replaced; re-taking a handed-back gesture is turned
        // off.
        if (mMotionDirectionHelper == null) {
            mMotionDirectionHelper = new MotionDirectionHelper(getContext(), this, overScroller, new SuperDispatchTouchActionImpl());
            mMotionDirectionHelper.setCanReTakeOverTouchEvent(false);
        }
        mMotionDirectionHelper.setCallback(callback);
    }

    public MotionDirectionHelper getMotionDirectionHelper() {
        return mMotionDirectionHelper;
    }


    public class SuperDispatchTouchActionImpl implements MotionDirectionHelper.SuperDispatchTouchAction {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onCall(MotionEvent ev) {
            if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 36872, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 36872, new Class[]{MotionEvent.class}, Boolean.TYPE);
            }
            // Calls FrameLayout's dispatchTouchEvent directly, skipping this class's override, so
            // synthetic cancel events reach the children without re-entering the helper.
            return MotionFrameLayout.super.dispatchTouchEvent(ev);
        }
    }
}
