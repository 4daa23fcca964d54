/*
 * Base for player UI screens: it inflates a layout chosen by the subclass into a hidden root view,
 * wires a touch hook, and manages a SurfaceView holder so that playback actions wait for the
 * surface. Construction inflates the view at once through getContentViewRid and initView.
 * initSurface then registers a callback that flips issurfaceCreated and runs the single pending
 * action queued by addPlayAction. The Context is held only weakly, so the view can be inflated
 * only while it lives. releaseAll drops the context, the pending action and the surface callback.
 */
package com.ss.android.article.base.feature.video2.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.video2.playercombination.IplayerInfo;

import java.lang.ref.WeakReference;

/**所有界面展示的基类
 */
public abstract  class MediaUiBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected View rootView;
    protected MediaUiConfig mediaUiConfig;
    protected IplayerInfo playerInfo;
    /**
     * Weak so that this UI does not keep the Context alive; releaseAll sets it to null.
     */
    private WeakReference<Context> mContextRef;
    private SurfaceHolder surfaceHolder;
    private SurfaceHolder.Callback surfaceCallback;
    /**
     * Tracks the surface lifecycle reported by the callback; addPlayAction reads it to decide
     * whether to run an action now or defer it.
     */
    boolean issurfaceCreated = false;
    /**
     * Single pending slot; a later addPlayAction before the surface exists replaces an earlier
     * one.
     */
    Runnable surfaceCreateRun = null;

    public MediaUiBase(MediaUiConfig mediaUiConfig, Context context, IplayerInfo playerInfo) {
        this.mediaUiConfig = mediaUiConfig;
        this.playerInfo = playerInfo;
        mContextRef = new WeakReference<Context>(context);
        // Runs before the subclass's field initializers, so getContentViewRid and initView must
        // not depend on fields the subclass assigns itself.
        initRootView();
    }

    public abstract int getContentViewRid();

    public abstract void initView(View rootview);

    public void initSurface(SurfaceView surfaceView) {
        if (PatchProxy.isSupport(new Object[]{surfaceView}, this, changeQuickRedirect, false, 41170, new Class[]{SurfaceView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceView}, this, changeQuickRedirect, false, 41170, new Class[]{SurfaceView.class}, Void.TYPE);
            return;
        }
        SurfaceHolder surfaceHolder2 = surfaceView.getHolder();
        // With no holder, nothing is registered and any previously stored holder is kept.
        if (surfaceHolder2 == null) {
            return;
        }
        this.surfaceHolder = surfaceHolder2;
        // -3 is PixelFormat.TRANSLUCENT, which lets the surface carry transparent pixels.
        surfaceHolder2.setFormat(-3);
        if (this.mediaUiConfig.setSurfaceTypePushBuffers) {
            // 3 is SURFACE_TYPE_PUSH_BUFFERS, applied only when the config asks for it.
            surfaceHolder2.setType(3);
        }
        this.surfaceCallback = new SurfaceHolder.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            }

            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                if (PatchProxy.isSupport(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 41177, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 41177, new Class[]{SurfaceHolder.class}, Void.TYPE);
                    return;
                }
                MediaUiBase.this.issurfaceCreated = true;
                // Runs the deferred action once and clears it, so a later recreation of the
                // surface does not replay it.
                if (MediaUiBase.this.surfaceCreateRun != null) {
                    MediaUiBase.this.surfaceCreateRun.run();
                    MediaUiBase.this.surfaceCreateRun = null;
                }
            }

            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Later addPlayAction calls are deferred again until the next surfaceCreated.
                MediaUiBase.this.issurfaceCreated = false;
            }
        };
        surfaceHolder2.addCallback(this.surfaceCallback);
    }

    public void addPlayAction(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 41171, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 41171, new Class[]{Runnable.class}, Void.TYPE);
        } else if (this.issurfaceCreated) {
            // Runs synchronously on the caller's thread when the surface already exists.
            runnable.run();
        } else {
            this.surfaceCreateRun = runnable;
        }
    }

    public SurfaceHolder getSurfaceHolder() {
        return this.surfaceHolder;
    }

    private void initRootView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41172, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41172, new Class[0], Void.TYPE);
            return;
        }
        Context context = getContext();
        // If the Context has been collected, rootView stays null and getView retries later.
        if (context != null) {
            // Inflated with no parent, so the layout root's params are not applied; updateViewSize
            // sets them.
            this.rootView = LayoutInflater.from(context).inflate(getContentViewRid(), null);
            // 8 is View.GONE; the view starts hidden until something shows it.
            UIUtils.setViewVisibility(this.rootView, 8);
            initView(this.rootView);
            this.rootView.setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 41178, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 41178, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue() : MediaUiBase.this.onRootViewTouch(motionEvent);
                }
            });
        }
    }

    /**
     * Default hook for touches on the root view; returning false leaves the event unconsumed, and
     * subclasses override it.
     */
    public boolean onRootViewTouch(MotionEvent motionEvent) {
        return false;
    }

    public View getView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41173, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41173, new Class[0], View.class);
        }
        // Retries inflation when the constructor found no Context; the result is still null if the
        // Context is gone or was released.
        if (this.rootView == null) {
            initRootView();
        }
        return this.rootView;
    }

    public void updateViewSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 41174, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 41174, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (width != 0 && height != 0) {
            // Reached only when both sizes are non-zero; rootView must already be inflated here.
            ViewGroup.LayoutParams layoutParams;
            // Existing params are reused so that their parent-specific type and other fields
            // survive, and only width and height change.
            if (this.rootView.getLayoutParams() != null) {
                layoutParams = this.rootView.getLayoutParams();
            } else {
                layoutParams = new ViewGroup.LayoutParams(width, height);
            }
            layoutParams.width = width;
            layoutParams.height = height;
            this.rootView.setLayoutParams(layoutParams);
        }
    }

    private boolean isContextValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41175, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41175, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // False once releaseAll has nulled the reference or the Context has been collected.
        return (this.mContextRef == null || this.mContextRef.get() == null) ? false : true;
    }

    public Context getContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41176, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41176, new Class[0], Context.class);
        } else if (!isContextValid()) {
            return null;
        } else {
            return this.mContextRef.get();
        }
    }

    public void releaseAll() {
        // After this, getContext returns null, so getView can no longer inflate a missing root
        // view.
        this.mContextRef = null;
        this.issurfaceCreated = false;
        this.surfaceCreateRun = null;
        // Unregisters the surface callback so that a later surface event cannot run actions on a
        // released UI.
        if (this.surfaceHolder != null && this.surfaceCallback != null) {
            this.surfaceHolder.removeCallback(this.surfaceCallback);
        }
        this.surfaceCallback = null;
        this.surfaceHolder = null;
    }
}
