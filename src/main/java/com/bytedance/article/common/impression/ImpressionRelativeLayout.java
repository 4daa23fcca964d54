/*
 * Makes a RelativeLayout report its own view lifecycle to an ImpressionHelper, so impression
 * tracking follows the layout on screen. Each constructor runs init, which creates the helper
 * bound to this view. Every overridden framework callback lets the superclass run first and then
 * forwards the same event to the helper. The ImpressionView methods pass straight to the helper
 * and do no work of their own. Every method starts with a PatchProxy check: when that check
 * reports a patch for the method, the call is dispatched there and the rest of the body, including
 * any super call, is skipped.
 */
package com.bytedance.article.common.impression;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 曝光绑定在Layout上的方法
 */

public class ImpressionRelativeLayout extends RelativeLayout implements ImpressionView {
    /**
     * Hook for the Robust patch framework, read by every PatchProxy check in this class; the
     * normal bodies run only when the check reports no patch for that method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds all impression state for this view; it is assigned once in init and never replaced,
     * and this layout only delegates to it.
     */
    private ImpressionHelper mImpressionHelper;

    public ImpressionRelativeLayout(final Context context) {
        super(context);
        init();
    }

    public ImpressionRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImpressionRelativeLayout(final Context context, final AttributeSet attrs,
                                    final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from all three constructors so the helper exists before the framework can deliver
     * size, attach or visibility callbacks; passing this binds the helper to this layout.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1027, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1027, new Class[0], Void.TYPE);
            return;
        }
        mImpressionHelper = new ImpressionHelper(this);
    }

    /**
     * Forwards all four sizes after the superclass call, so any superclass handling of the resize
     * finishes first.
     */
    @Override
    public void onSizeChanged(final int w, final int h, final int oldW, final int oldH) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldW), new Integer(oldH)}, this, changeQuickRedirect, false, 1028, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldW), new Integer(oldH)}, this, changeQuickRedirect, false, 1028, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldW, oldH);
        mImpressionHelper.onSizeChanged(w, h, oldW, oldH);
    }

    /**
     * The helper learns of attachment here; isAttached below returns the helper's answer.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1029, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1029, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        mImpressionHelper.onAttachedToWindow();
    }

    /**
     * Detach is forwarded after the superclass has run its own detach work.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1030, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1030, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        mImpressionHelper.onDetachedFromWindow();
    }

    /**
     * The framework calls this pair when a parent detaches a child only briefly; both halves are
     * forwarded so the helper receives the matching start and finish.
     */
    @Override
    public void onStartTemporaryDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1031, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1031, new Class[0], Void.TYPE);
            return;
        }
        super.onStartTemporaryDetach();
        mImpressionHelper.onStartTemporaryDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1032, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1032, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishTemporaryDetach();
        mImpressionHelper.onFinishTemporaryDetach();
    }

    /**
     * changedView may be this layout or one of its ancestors, but only the visibility value is
     * forwarded, so the helper cannot tell which view changed.
     */
    @Override
    public void onVisibilityChanged(final View changedView, final int visibility) {
        if (PatchProxy.isSupport(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 1033, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 1033, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        mImpressionHelper.onVisibilityChanged(visibility);
    }

    /**
     * This layout keeps no reference to the impression; the binding lives only in
     * mImpressionHelper.
     */
    @Override
    public void bindImpression(final Impression impression) {
        if (PatchProxy.isSupport(new Object[]{impression}, this, changeQuickRedirect, false, 1034, new Class[]{Impression.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{impression}, this, changeQuickRedirect, false, 1034, new Class[]{Impression.class}, Void.TYPE);
            return;
        }
        mImpressionHelper.bindImpression(impression);
    }

    /**
     * Pure pass-through; resume and pause reach the helper only through these two methods and not
     * through any framework callback here.
     */
    @Override
    public void resumeImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1035, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1035, new Class[0], Void.TYPE);
            return;
        }
        mImpressionHelper.resumeImpression();
    }

    @Override
    public void pauseImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1036, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1036, new Class[0], Void.TYPE);
            return;
        }
        mImpressionHelper.pauseImpression();
    }

    /**
     * Forwarded unchanged; this layout keeps no data of its own to refresh.
     */
    @Override
    public void onDataRefreshed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1037, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1037, new Class[0], Void.TYPE);
            return;
        }
        mImpressionHelper.onDataRefreshed();
    }

    /**
     * Returns the helper's state, not View.isAttachedToWindow; when a patch handles the call, its
     * Boolean result is unboxed and returned instead.
     */
    @Override
    public boolean isAttached() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1038, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1038, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mImpressionHelper.isAttached();
    }
}
