/*
 * Wraps a SurfaceHolder.Callback in a WeakReference and forwards the three surface events to it
 * while it is still reachable. Registering this wrapper with a holder therefore does not by itself
 * keep the real callback alive. Once the callback is collected, events are dropped without any
 * error.
 */
package com.ss.android.video;

import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class WeakSurfaceCallback implements Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The owner must keep its own strong reference to the callback, or it may be collected and
     * stop receiving surface events.
     */
    private WeakReference<Callback> mCallback;

    public WeakSurfaceCallback(Callback callback) {
        this.mCallback = new WeakReference(callback);
    }

    /**
     * Returns null once the callback has been collected, so callers must check the result before
     * using it.
     */
    public Callback getCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55612, new Class[0], Callback.class)) {
            return (Callback) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55612, new Class[0], Callback.class);
        }
        return this.mCallback.get();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 55613, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 55613, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        // The reference is read once into a local so that the null check and the call use the same
        // object, even if collection happens in between.
        Callback callback = this.mCallback.get();
        if (callback != null) {
            callback.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(format), Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 55614, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(format), Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 55614, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Callback callback = this.mCallback.get();
        if (callback != null) {
            callback.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 55615, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 55615, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        Callback callback = this.mCallback.get();
        if (callback != null) {
            callback.surfaceDestroyed(holder);
        }
    }
}
