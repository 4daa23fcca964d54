/*
 * A FrameLayout that passes its size, attach, detach, temporary-detach and visibility callbacks,
 * plus the ImpressionView calls, to one ImpressionHelper built around the layout itself. Each
 * framework callback first runs the FrameLayout version and then the helper, so the helper always
 * sees the event after the view's own handling. The ImpressionView methods hold no logic here and
 * delegate straight to the helper.
 */
package com.bytedance.article.common.impression;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 能够相应 {@link Impression#start()}、{@link Impression#stop()}
 * {@link Impression#resume()}、{@link Impression#pause()}的容器
 */
public class ImpressionFrameLayout extends FrameLayout implements ImpressionView {
    /**
     * Passed to every PatchProxy.isSupport check in this class; when a check succeeds, the method
     * returns what PatchProxy.accessDispatch gives and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created by init, which each of the three constructors calls; every callback below
     * dereferences it.
     */
    private ImpressionHelper mImpressionHelper;

    public ImpressionFrameLayout(Context context) {
        super(context);
        init();
    }

    public ImpressionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImpressionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 936, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 936, new Class[0], Void.TYPE);
            return;
        }
        // The helper receives this layout, so it reads the same view whose callbacks are forwarded
        // to it.
        mImpressionHelper = new ImpressionHelper(this);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 937, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 937, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // The helper gets both the old and new sizes, after super has handled the change.
        mImpressionHelper.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 938, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 938, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        // Attachment reaches the helper only after super.onAttachedToWindow has finished.
        mImpressionHelper.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 939, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 939, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        // A full detach goes to onDetachedFromWindow on the helper, separately from the temporary
        // detach callbacks below.
        mImpressionHelper.onDetachedFromWindow();
    }

    @Override
    public void onStartTemporaryDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 940, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 940, new Class[0], Void.TYPE);
            return;
        }
        super.onStartTemporaryDetach();
        // Temporary detaches are forwarded through their own helper methods rather than treated as
        // a full detach.
        mImpressionHelper.onStartTemporaryDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 941, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 941, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishTemporaryDetach();
        mImpressionHelper.onFinishTemporaryDetach();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (PatchProxy.isSupport(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 942, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 942, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        // Only the visibility value goes on; changedView, which may be this layout or one of its
        // ancestors, is dropped.
        mImpressionHelper.onVisibilityChanged(visibility);
    }

    @Override
    public void bindImpression(Impression impression) {
        if (PatchProxy.isSupport(new Object[]{impression}, this, changeQuickRedirect, false, 943, new Class[]{Impression.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{impression}, this, changeQuickRedirect, false, 943, new Class[]{Impression.class}, Void.TYPE);
            return;
        }
        // The Impression is handed to the helper; this layout keeps no reference of its own.
        mImpressionHelper.bindImpression(impression);
    }

    @Override
    public void resumeImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 944, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 944, new Class[0], Void.TYPE);
            return;
        }
        // Goes straight to the helper with no visibility or attachment check in this layout.
        mImpressionHelper.resumeImpression();
    }

    @Override
    public void pauseImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 945, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 945, new Class[0], Void.TYPE);
            return;
        }
        // Goes straight to the helper with no visibility or attachment check in this layout.
        mImpressionHelper.pauseImpression();
    }

    @Override
    public void onDataRefreshed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 946, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 946, new Class[0], Void.TYPE);
            return;
        }
        // Passed on unchanged; this layout holds no data of its own to refresh.
        mImpressionHelper.onDataRefreshed();
    }

    @Override
    public boolean isAttached() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 947, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 947, new Class[0], Boolean.TYPE);
        }
        // The answer comes from the helper, not from View.isAttachedToWindow.
        return mImpressionHelper.isAttached();
    }
}
