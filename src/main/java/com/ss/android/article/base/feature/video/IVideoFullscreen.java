package com.ss.android.article.base.feature.video;

/**
 * Told when the video player enters or leaves full screen.
 */
public interface IVideoFullscreen {
    void onFullscreen(boolean fullscreen);
}
