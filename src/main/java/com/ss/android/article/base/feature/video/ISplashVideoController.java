package com.ss.android.article.base.feature.video;

import java.util.List;

/**
 * The player of a splash-ad video: it plays a local file full screen or under a top margin, can
 * be paused or released from the splash screen, and tells its listener how the video ended.
 */
public interface ISplashVideoController {
    boolean playSplashUrl(String localUrl, String videoId, String categoryName, String videoDefinition, long adId,
                          int videoWidth, int videoHeight, List<String> splashPlayTrackUrl,
                          String videoLandingUrl, String logExtra, int topMargin, boolean isFullScreen, boolean isAdVideo);

    void setSplashAdListener(ISplashAdListener adListener);

    void pauseVideo();

    boolean isVideoVisible();

    void releaseMediaFromSplash(boolean sendSkipEvent, int breakReason);

    /**
     * The video player's splash-ad listener, under the name the splash player's callers use.
     */
    interface ISplashAdListener extends IVideoController.ISplashAdListener {
    }
}
