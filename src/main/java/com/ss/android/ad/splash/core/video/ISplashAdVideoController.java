/*
 * Contract for a splash-ad video player: a caller registers an ISplashAdListener, starts playback
 * with playSplashUrl, and may pause or release the media later, while completion, error, skip,
 * timeout and click events come back through the listener.
 */
package com.ss.android.ad.splash.core.video;

import java.util.List;

public interface ISplashAdVideoController {
    interface ISplashAdListener {

        void onComplete(long adId, int cacheStatus);

        void onError(long errorCode, int cacheStatus);

        void onSkip(long msgId, int cacheStatus);

        void onTimeOut();

        void onVideoClick(long adId, int cacheStatus);
    }

    void releaseMediaFromSplash();
    void pauseVideo();

    void setSplashAdListener(ISplashAdListener listener);

    boolean playSplashUrl(String splashVideoKey, String splashVideoPath, long adId, int widthPixels,
                          int heightPixels, List<String> videoUrlList, String videoPlayMode,
                          int cacheStatus, boolean isPrepared, boolean isMobileEnable);
}
