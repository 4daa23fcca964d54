package com.ss.android.ad.splash.core.video;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

/**
 * Forwards surface events to a callback it holds weakly, so a surface holder does not keep a
 * finished render view alive; getCallback() is null once that view is collected.
 */
public class WeakSurfaceCallback implements SurfaceHolder.Callback {
    private final WeakReference<SurfaceHolder.Callback> mCallback;

    public WeakSurfaceCallback(SurfaceHolder.Callback callback) {
        mCallback = new WeakReference<>(callback);
    }

    public SurfaceHolder.Callback getCallback() {
        return mCallback.get();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SurfaceHolder.Callback callback = getCallback();
        if (callback != null) {
            callback.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        SurfaceHolder.Callback callback = getCallback();
        if (callback != null) {
            callback.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SurfaceHolder.Callback callback = getCallback();
        if (callback != null) {
            callback.surfaceDestroyed(holder);
        }
    }
}
