/*
 * A SurfaceView that reports its surface lifecycle to an IRenderCallback handed in through
 * initViews. Each instance builds a WeakSurfaceCallback around itself in init and records it in a
 * static list shared by all instances. initViews registers that wrapper, not the view, with the
 * SurfaceHolder, after first removing listed wrappers whose getCallback() is null. Surface events
 * reaching this view are forwarded only once initViews has set the render callback, and earlier
 * ones are dropped.
 */
package com.ss.android.ad.splash.core.video;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;

public class SSRenderSurfaceView extends SSSurfaceView implements SurfaceHolder.Callback, IRenderView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Grows by one entry for every constructed view and shrinks only when some instance's
     * initViews finds wrappers whose callback is gone.
     */
    private static ArrayList<WeakSurfaceCallback> sWeakSurfaceCallbacks = new ArrayList<>();

    private IRenderCallback mCallback;

    private WeakSurfaceCallback mWeakSurfaceCallback;

    public SSRenderSurfaceView(Context context) {
        super(context);
        init();
    }

    public SSRenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SSRenderSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33337, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33337, new Class[0], Void.TYPE);
        } else {
            // All three constructors end here, so each view owns exactly one wrapper, and it is in
            // the shared list before any holder registration.
            mWeakSurfaceCallback = new WeakSurfaceCallback(this);
            sWeakSurfaceCallbacks.add(mWeakSurfaceCallback);
        }
    }

    @Override
    public void initViews(IRenderCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 33338, new Class[]{IRenderCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 33338, new Class[]{IRenderCallback.class}, Void.TYPE);
            return;
        }
        // A second call replaces the earlier callback, so later surface events reach only the most
        // recent one.
        this.mCallback = callback;
        SurfaceHolder holder = this.getHolder();
        // Gives the surface a pixel format with an alpha channel instead of the default opaque
        // one.
        holder.setFormat(PixelFormat.TRANSLUCENT);

        // Drop callbacks whose views have been garbage collected
        Iterator<WeakSurfaceCallback> iter = sWeakSurfaceCallbacks.iterator();
        while (iter.hasNext()) {
            WeakSurfaceCallback item = iter.next();
            if (item.getCallback() == null) {
                // Only this view's holder is asked to drop the stale wrapper, and removal goes
                // through the iterator so the shared list is not changed behind the loop.
                holder.removeCallback(item);
                iter.remove();
            }
        }
        holder.addCallback(mWeakSurfaceCallback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 33339, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 33339, new Class[]{SurfaceHolder.class}, Void.TYPE);
        } else if (mCallback != null) {
            mCallback.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 33340, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 33340, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (mCallback != null) {
            mCallback.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 33341, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 33341, new Class[]{SurfaceHolder.class}, Void.TYPE);
        } else if (mCallback != null) {
            mCallback.surfaceDestroyed(holder);
        }
    }

    @Override
    public View getView() {
        // The view itself is the render target, so it returns itself.
        return this;
    }
}
