/*
 * Wraps a LinearLayout so it can report impressions: each constructor creates an ImpressionHelper
 * bound to this layout. The layout passes its size, attach, detach, temporary-detach and
 * visibility callbacks to the helper after the framework's own handling. The ImpressionView
 * methods for binding, pause, resume, data refresh and attach state go to the same helper, which
 * keeps all visibility state.
 */
package com.bytedance.article.common.impression;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * LinearLayout that reports impressions through an ImpressionHelper.
 */
public class ImpressionLinearLayout extends LinearLayout implements ImpressionView {
    /**
     * Robust patch hook: when PatchProxy.isSupport reports a patch for a method, the patched body
     * runs through accessDispatch and the code below the guard is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created by init in each constructor; every callback and ImpressionView method below uses it.
     */
    private ImpressionHelper mImpressionHelper;

    public ImpressionLinearLayout(Context context) {
        super(context);
        init();
    }

    public ImpressionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImpressionLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 970, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 970, new Class[0], Void.TYPE);
            return;
        }
        // The helper reads the screen size from this view's resources when it is built.
        mImpressionHelper = new ImpressionHelper(this);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 971, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 971, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // super runs first so the layout handles its own size change before the helper re-reads
        // the screen bounds.
        super.onSizeChanged(w, h, oldw, oldh);
        mImpressionHelper.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 972, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 972, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        // The helper is told after super, so its visibility check runs with the view already
        // attached to its window.
        mImpressionHelper.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 973, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 973, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        // After super, the helper stops scroll tracking and may report the view hidden at once or
        // after a delay.
        mImpressionHelper.onDetachedFromWindow();
    }

    @Override
    public void onStartTemporaryDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 974, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 974, new Class[0], Void.TYPE);
            return;
        }
        super.onStartTemporaryDetach();
        // The start of a temporary detach follows the helper's detach path, including the delay
        // after a data refresh.
        mImpressionHelper.onStartTemporaryDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 975, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 975, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishTemporaryDetach();
        // The end of a temporary detach follows the helper's attach path, which cancels any
        // pending detach check.
        mImpressionHelper.onFinishTemporaryDetach();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (PatchProxy.isSupport(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 976, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 976, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        // Only the visibility value is passed on; the helper checks isShown itself, so changes on
        // an ancestor are handled the same way.
        mImpressionHelper.onVisibilityChanged(visibility);
    }


    @Override
    public void bindImpression(Impression impression) {
        if (PatchProxy.isSupport(new Object[]{impression}, this, changeQuickRedirect, false, 977, new Class[]{Impression.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{impression}, this, changeQuickRedirect, false, 977, new Class[]{Impression.class}, Void.TYPE);
            return;
        }
        // Binding recomputes visibility at once, so a layout already on screen can fire its
        // impression immediately.
        mImpressionHelper.bindImpression(impression);
    }

    @Override
    public void resumeImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 978, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 978, new Class[0], Void.TYPE);
            return;
        }
        mImpressionHelper.resumeImpression();
    }

    @Override
    public void pauseImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 979, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 979, new Class[0], Void.TYPE);
            return;
        }
        mImpressionHelper.pauseImpression();
    }

    @Override
    public void onDataRefreshed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 980, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 980, new Class[0], Void.TYPE);
            return;
        }
        // Sets the helper's flag so the next detach is checked after a delay instead of reported
        // at once.
        mImpressionHelper.onDataRefreshed();
    }

    @Override
    public boolean isAttached() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 981, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 981, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Reflects the helper's last attach or detach call, not whether a deferred check is
        // pending.
        return mImpressionHelper.isAttached();
    }
}
