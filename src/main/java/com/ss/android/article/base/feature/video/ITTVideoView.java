package com.ss.android.article.base.feature.video;

import android.view.ViewGroup;

import com.ss.android.article.base.feature.video.base.ITTVideoStatusListener;

/**
 * A self-contained video view: it plays a url or a video id and reports its status to a listener.
 */
public interface ITTVideoView {
    void registerVideoStatusListener(ITTVideoStatusListener videoStatusListener);

    void unregisterVideoStatusListener();

    boolean isPlaying();

    void setLoop(boolean isLoop);

    void setRotateEnable(boolean isEnable);

    void setMute(boolean isMute);

    void retry();

    void startVideo();

    void pauseVideo();

    void releaseVideo();

    void playByUrl(String videoUrl);

    void playByVid(String videoId);

    ViewGroup getView();
}
