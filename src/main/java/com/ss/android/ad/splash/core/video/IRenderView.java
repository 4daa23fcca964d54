package com.ss.android.ad.splash.core.video;

import android.view.SurfaceHolder;
import android.view.View;

/**
 * The view a splash video renders into (SSRenderSurfaceView); it hands its surface events to the
 * callback set by initViews.
 */
public interface IRenderView {
    void initViews(IRenderCallback callback);

    View getView();

    SurfaceHolder getHolder();

    void setVisibility(int visibility);
}
