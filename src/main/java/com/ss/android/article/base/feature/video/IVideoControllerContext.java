package com.ss.android.article.base.feature.video;

/**
 * A screen that owns a video controller: feed items and players ask it for the controller.
 * getVideoController answers the current one, tryGetVideoController creates it when missing.
 */
public interface IVideoControllerContext {
    IVideoController getVideoController();

    IVideoController tryGetVideoController();

    boolean isStreamTab();
}
