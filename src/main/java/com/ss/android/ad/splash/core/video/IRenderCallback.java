package com.ss.android.ad.splash.core.video;

import android.view.SurfaceHolder;

/**
 * Receives the surface events of a splash video's render view (SplashAdMediaViewLayout).
 */
public interface IRenderCallback {
    void surfaceCreated(SurfaceHolder holder);

    void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

    void surfaceDestroyed(SurfaceHolder holder);
}
