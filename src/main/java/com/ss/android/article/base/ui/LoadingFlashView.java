/*
 * Wraps one TTLoadingView, which each constructor creates and centers at its own size, and
 * forwards animation, image and visibility calls to it. Start requests (enableAnim, startAnim,
 * ensureAnim) reach the child only while this frame is VISIBLE and mViewValid is true. The flag
 * turns on when XML inflation finishes or through setIsViewValid, so a frame built in code ignores
 * start requests until then. Stopping is not gated and also happens on detach. Most methods first
 * run the PatchProxy guard: when isSupport returns true, the call goes to accessDispatch and the
 * normal body is skipped.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingFlashView extends FrameLayout {
    /**
     * Static, so one value is shared by every instance; each guard below passes it to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned by addChildView from every constructor, so later methods use it without a null
     * check, apart from setLoadingImageRes.
     */
    private TTLoadingView mChildView;
    private boolean mViewValid;

    public LoadingFlashView(Context context) {
        super(context);
        addChildView();
    }

    public LoadingFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addChildView();
    }

    public LoadingFlashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addChildView();
    }

    public void addChildView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41574, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41574, new Class[0], Void.TYPE);
            return;
        }
        // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, so the child keeps its own size and sits in
        // the middle of the frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, 17);
        TTLoadingView childView = new TTLoadingView(getContext());
        this.mChildView = childView;
        addView(childView, params);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41575, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41575, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Marks an XML-inflated frame as ready, which unlocks the start methods; a frame made only
        // through a constructor must call setIsViewValid(true) instead.
        this.mViewValid = true;
    }

    public void setIsViewValid(boolean valid) {
        this.mViewValid = valid;
    }

    public void enableAnim(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 41576, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 41576, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (getVisibility() == 0 && this.mViewValid) {
            this.mChildView.enablePlayAnim(enable);
        }
    }

    @Deprecated
    public void startAnim() {
        // Same gate as ensureAnim, but it only shows the child without asking it to animate.
        if (getVisibility() == 0 && this.mViewValid) {
            this.mChildView.setVisibility(0);
        }
    }

    public void ensureAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41577, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41577, new Class[0], Void.TYPE);
        } else if (getVisibility() == 0 && this.mViewValid) {
            this.mChildView.setVisibility(0);
            this.mChildView.ensureAnimation();
        }
    }

    public void stopAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41578, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41578, new Class[0], Void.TYPE);
            return;
        }
        // No visibility or validity check, so a stop request always reaches the child.
        this.mChildView.stopAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41579, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41579, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        // Detaching always asks the child to stop, through stopAnim and its guard.
        stopAnim();
    }

    public void setLoadingImageRes(int resId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 41580, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 41580, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        TTLoadingView childView = this.mChildView;
        if (childView != null) {
            childView.setLoadingImageRes(resId);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(visibility)}, this, changeQuickRedirect, false, 41581, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(visibility)}, this, changeQuickRedirect, false, 41581, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.setVisibility(visibility);
        // The child gets the same value, so showing the frame shows the loader even when startAnim
        // was never called.
        this.mChildView.setVisibility(visibility);
    }
}
