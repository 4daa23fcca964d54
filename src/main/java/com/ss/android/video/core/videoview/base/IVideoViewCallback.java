/*
 * Callbacks for surface and texture-surface creation and destruction, and for changes to
 * full-screen mode.
 */
package com.ss.android.video.core.videoview.base;

import android.view.Surface;
import android.view.SurfaceHolder;

public interface IVideoViewCallback {

    void surfaceCreated(SurfaceHolder holder);

    void textureViewCreated(Surface mSurface);

    void textureViewDestroyed(Surface mSurface);

    void surfaceDestroyed(SurfaceHolder holder);

    void onSetFullScreen(boolean fullScreen);

}
