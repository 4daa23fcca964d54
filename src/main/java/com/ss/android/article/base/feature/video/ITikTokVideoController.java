package com.ss.android.article.base.feature.video;

/**
 * The player of the short-video detail pager: it plays a url or a video id in a loop, and tells a
 * listener of each loop's end and of buffering, errors, first frame and readiness.
 */
public interface ITikTokVideoController {
    void prepare(String uri);

    void prepareById(String videoId);

    void start();

    void resume();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    void registerPlayEndListener(PlayEndListener listener);

    void unregisterPlayEndListener();

    void registerPlayStateListener(PlayerStateChangeListener listener);

    void unregisterPlayStateListener();

    interface PlayEndListener {
        /**
         * loopCount counts the completed plays since start, from 1.
         */
        void onPlayEnd(int loopCount);
    }

    interface PlayerStateChangeListener {
        void onBuffering(boolean start);

        void onError(int code, int internalCode);

        void onRenderStart();

        void onPrepared();
    }
}
