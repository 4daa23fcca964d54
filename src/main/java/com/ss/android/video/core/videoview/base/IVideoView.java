package com.ss.android.video.core.videoview.base;

import android.view.ViewGroup;

import com.ss.android.article.base.feature.video.IVideoFullscreen;

/**
 * CoreVideoViewLayout returns this from getVideoView, and TTVideoView passes it to the
 * controller's setVideoView.
 */
public interface IVideoView {
    void setVideoViewCallback(IVideoViewCallback callback);

    /**
     * @param rootView the video root view, which is video wrap view.
     */
    void setVideoRootView(ViewGroup rootView);

    void setPortrait(boolean portrait);

    /**
     * different with setPortrait, only can disable PortraitScreen, should not enable
     */
    void disablePortraitScreen(boolean disable);

    /**
     * surfaceview is visible or not , gone or visible
     */
    void setSurfaceViewVisible(int visible);

    /**
     * isRoot is root view or not , is the top most view
     */
    void setIsRoot(boolean isRoot);

    /**
     * init video width/height
     */
    void setVideoSize(int videoWidth, int videoHeight);

    boolean isFullScreen();

    void setFullScreen(boolean isFullScreen);

    void enableAutoRotate();

    void disableAutoRotate();

    boolean isRotateEnabled();
    void setRotateEnabled(boolean isEnabled);

    void enterFullScreen();
    void exitFullScreen();

    void setFullScreenCallback(IVideoFullscreen fullscreenCallback);

    void keepScreenOn(boolean keepOn);
}
