package com.ss.android.article.base.feature.video;

/**
 * The controller of a video playing in a feed list; it can hand its playing state on to the detail
 * page and tells its listeners when the player is released, replays or completes.
 */
public interface IFeedVideoController extends IVideoController {
    void storeVideoPlayShareData();

    void extractVideoPlayShareData();

    void setReleaseListener(IReleaseListener listener);

    void setReplayListener(IFeedReplayListener listener);

    void setPlayCompleteListener(IFeedPlayCompleteListener listener);

    /**
     * Builds the auto-play ad layer ahead of time, when the settings allow it.
     */
    void tryPreInflateAutoAdLayout();

    interface IReleaseListener {
        void onPlayerRelease();
    }

    interface IFeedReplayListener {
        void onReplay();
    }

    interface IFeedPlayCompleteListener {
        void onPlayComplete();
    }
}
