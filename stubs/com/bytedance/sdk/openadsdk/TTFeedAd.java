/* Stand-in for the Pangle ad SDK (outside code, not served): loads no ad and reports "no ad" through the callbacks. */
package com.bytedance.sdk.openadsdk;

/** A loaded feed ad; the stand-in loads none, so no instance is ever handed out. */
public interface TTFeedAd extends TTNativeAd {
    TTImage getVideoCoverImage();

    double getVideoDuration();

    CustomizeVideo getCustomVideo();

    void setVideoAdListener(VideoAdListener listener);

    interface CustomizeVideo {
        String getVideoUrl();
    }

    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
