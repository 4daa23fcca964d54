package com.ss.android.video.renderview;

import android.view.SurfaceHolder;
import android.view.View;

/**
 * The view a video is drawn on: a SurfaceView or a TextureView.
 */
public interface IRenderView {
    /** Starts telling the callback about this view's surface. */
    void initViews(IRenderCallback callback);

    View getView();

    /** The surface holder of a SurfaceView; null for a TextureView. */
    SurfaceHolder getHolder();

    void setVisibility(int visibility);

    void setPlayerSurfaceViewSize(int width, int height);

    void setWindowVisibilityChangedListener(WindowVisibilityChangedListener listener);

    interface WindowVisibilityChangedListener {
        void onWindowVisibilityChanged(int visibility);
    }
}
