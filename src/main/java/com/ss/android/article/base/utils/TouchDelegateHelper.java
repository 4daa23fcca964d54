/*
 * Enlarges the touch area of a child view by margins around its bounds and registers it on an
 * ancestor view. getInstance hands out a single shared instance and overwrites its delegate and
 * ancestor views on each call, so getInstance must come before each delegate call. delegate checks
 * that the ancestor really contains the view, converts the margins with UIUtils.dip2Px and
 * installs a TouchDelegateOnPreDrawListener. On the ancestor's next pre-draw, that listener reads
 * the child's position, builds the enlarged Rect and adds a HackTouchDelegate to the ancestor's
 * TouchDelegateComposite.
 */
package com.ss.android.article.base.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TouchDelegateHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every getInstance call and kept for the life of the class; its two view fields are
     * overwritten on each call.
     */
    private static TouchDelegateHelper sTouchDelegateHelper;
    /**
     * Set by getInstance and cleared by delegate once a listener is installed; while either field
     * is null, delegate does nothing.
     */
    private View mAncestorView;
    private View mDelegateView;

    public static View getParentView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 42000, new Class[]{View.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 42000, new Class[]{View.class}, View.class);
        } else if (view == null) {
            // A null view gives null, and so does a parent that is not a View, such as the root
            // view's parent.
            return null;
        } else {
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                return (View) parent;
            }
            return null;
        }
    }

    public static View getGrandParentView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 42001, new Class[]{View.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 42001, new Class[]{View.class}, View.class);
        }
        // Gives null if either level is missing, because getParentView accepts null.
        return getParentView(getParentView(view));
    }

    public static View getAncestorView(View view, int i) {
        if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(i)}, null, changeQuickRedirect, true, 42002, new Class[]{View.class, Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(i)}, null, changeQuickRedirect, true, 42002, new Class[]{View.class, Integer.TYPE}, View.class);
        }
        // An i of 0 or less returns the view itself. Once the chain runs out the walk keeps
        // returning null, so an i larger than the depth gives null.
        View view2 = view;
        while (i > 0) {
            view2 = getParentView(view2);
            i--;
        }
        return view2;
    }

    public static TouchDelegateHelper getInstance(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 42003, new Class[]{View.class}, TouchDelegateHelper.class)) {
            return (TouchDelegateHelper) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 42003, new Class[]{View.class}, TouchDelegateHelper.class);
        }
        if (sTouchDelegateHelper == null) {
            sTouchDelegateHelper = new TouchDelegateHelper(view);
        } else {
            // Reusing the instance replaces both views, with the ancestor defaulting to the direct
            // parent.
            sTouchDelegateHelper.mDelegateView = view;
            sTouchDelegateHelper.mAncestorView = getParentView(view);
        }
        return sTouchDelegateHelper;
    }

    public static TouchDelegateHelper getInstance(View view, View view2) {
        if (PatchProxy.isSupport(new Object[]{view, view2}, null, changeQuickRedirect, true, 42004, new Class[]{View.class, View.class}, TouchDelegateHelper.class)) {
            return (TouchDelegateHelper) PatchProxy.accessDispatch(new Object[]{view, view2}, null, changeQuickRedirect, true, 42004, new Class[]{View.class, View.class}, TouchDelegateHelper.class);
        }
        if (sTouchDelegateHelper == null) {
            sTouchDelegateHelper = new TouchDelegateHelper(view, view2);
        } else {
            sTouchDelegateHelper.mDelegateView = view;
            sTouchDelegateHelper.mAncestorView = view2;
        }
        return sTouchDelegateHelper;
    }

    private TouchDelegateHelper(View view) {
        this.mDelegateView = view;
        this.mAncestorView = getParentView(this.mDelegateView);
    }

    private TouchDelegateHelper(View delegateView, View ancestorView) {
        this.mDelegateView = delegateView;
        this.mAncestorView = ancestorView;
    }

    private boolean isAncestor(View view, View view2) {
        if (PatchProxy.isSupport(new Object[]{view, view2}, this, changeQuickRedirect, false, 42005, new Class[]{View.class, View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, view2}, this, changeQuickRedirect, false, 42005, new Class[]{View.class, View.class}, Boolean.TYPE)).booleanValue();
        }
        // Walks up getParent() until it meets view2 or reaches a parent that is not a View. view
        // must be non-null, which delegate checks before calling.
        View view3 = view;
        while (true) {
            ViewParent parent = view3.getParent();
            if (parent == view2) {
                return true;
            }
            if (!(parent instanceof View)) {
                return false;
            }
            view3 = (View) parent;
        }
    }

    public void delegate(float margin) {
        if (PatchProxy.isSupport(new Object[]{new Float(margin)}, this, changeQuickRedirect, false, 42006, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(margin)}, this, changeQuickRedirect, false, 42006, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        delegate(margin, margin, margin, margin);
    }

    /**
     * horizontal grows the left and right sides, and vertical grows the top and bottom.
     */
    public void delegate(float horizontal, float vertical) {
        if (PatchProxy.isSupport(new Object[]{new Float(horizontal), new Float(vertical)}, this, changeQuickRedirect, false, 42007, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(horizontal), new Float(vertical)}, this, changeQuickRedirect, false, 42007, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        delegate(horizontal, vertical, horizontal, vertical);
    }

    /**
     * The arguments are the left, top, right and bottom margins in that order. The call does
     * nothing unless both views are set and the delegate view sits inside the ancestor.
     */
    public void delegate(float f, float f2, float f3, float f4) {
        if (PatchProxy.isSupport(new Object[]{new Float(f), new Float(f2), new Float(f3), new Float(f4)}, this, changeQuickRedirect, false, 42008, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f), new Float(f2), new Float(f3), new Float(f4)}, this, changeQuickRedirect, false, 42008, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
        } else if (this.mDelegateView != null && this.mAncestorView != null && isAncestor(this.mDelegateView, this.mAncestorView)) {
            Context context = this.mDelegateView.getContext();
            // Each margin goes through UIUtils.dip2Px with the child's context and is truncated to
            // int.
            int dip2Px = (int) UIUtils.dip2Px(context, f);
            int dip2Px2 = (int) UIUtils.dip2Px(context, f2);
            int dip2Px3 = (int) UIUtils.dip2Px(context, f3);
            int dip2Px4 = (int) UIUtils.dip2Px(context, f4);
            TouchDelegateOnPreDrawListener touchDelegateOnPreDrawListener = new TouchDelegateOnPreDrawListener(this.mDelegateView, this.mAncestorView, dip2Px, dip2Px2, dip2Px3, dip2Px4);
            // The work is deferred to the ancestor's next pre-draw, so the child's position and
            // size are read after layout rather than now.
            this.mAncestorView.getViewTreeObserver().addOnPreDrawListener(touchDelegateOnPreDrawListener);
            // Clearing both fields makes a second delegate call without a fresh getInstance do
            // nothing, and stops the shared instance from holding on to the views.
            this.mAncestorView = null;
            this.mDelegateView = null;
        }
    }

    /**
     * Holds the views and pixel margins until the ancestor's first pre-draw, then installs the
     * enlarged touch area once.
     */
    class TouchDelegateOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View ancestorView;
        private int bottomMargin;
        private View delegateView;
        private int leftMargin;
        private int rightMargin;
        private int topMargin;

        public TouchDelegateOnPreDrawListener(View delegateView, View ancestorView, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
            this.delegateView = delegateView;
            this.ancestorView = ancestorView;
            this.leftMargin = leftMargin;
            this.topMargin = topMargin;
            this.rightMargin = rightMargin;
            this.bottomMargin = bottomMargin;
        }

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42009, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42009, new Class[0], Boolean.TYPE)).booleanValue();
            } else if (this.ancestorView == null) {
                return true;
            } else {
                // The listener is removed before anything else, so it runs only once, even when
                // the location lookup below fails.
                this.ancestorView.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] locationInAncestor = UIUtils.getLocationInAncestor(this.delegateView, this.ancestorView);
                if (locationInAncestor == null) {
                    // If the child's position can't be found, the listener is already gone, so no
                    // enlarged area is ever added for this call.
                    return true;
                }
                // Example: a child at (10, 20) in the ancestor, 40 wide and 30 high, with all
                // margins 5, gives Rect(5, 15, 55, 55).
                Rect rect = new Rect();
                rect.left = locationInAncestor[0] - this.leftMargin;
                rect.top = locationInAncestor[1] - this.topMargin;
                rect.right = locationInAncestor[0] + this.delegateView.getWidth() + this.rightMargin;
                rect.bottom = locationInAncestor[1] + this.delegateView.getHeight() + this.bottomMargin;
                HackTouchDelegate hackTouchDelegate = new HackTouchDelegate(rect, this.delegateView);
                // An existing composite gets the new delegate added. Any other existing
                // TouchDelegate is replaced by a new composite holding only this one.
                if (this.ancestorView.getTouchDelegate() instanceof TouchDelegateComposite) {
                    ((TouchDelegateComposite) this.ancestorView.getTouchDelegate()).addDelegate(hackTouchDelegate);
                } else {
                    TouchDelegateComposite touchDelegateComposite = new TouchDelegateComposite(this.ancestorView);
                    touchDelegateComposite.addDelegate(hackTouchDelegate);
                    this.ancestorView.setTouchDelegate(touchDelegateComposite);
                }
                this.ancestorView = null;
                this.delegateView = null;
                // Returning true lets the current frame draw.
                return true;
            }
        }
    }
}
