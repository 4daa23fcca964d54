/*
 * Extends IMediaCallback with the callbacks a video player view uses to pass on user actions:
 * touch gestures for brightness, volume and seeking, taps on the more, share and commodity
 * controls, traffic-tip choices, and cover and end-patch events. It also adds queries for the
 * event manager and for the portrait full-screen state.
 */
package com.ss.android.video.core;

import com.ss.android.article.base.feature.video.IMediaCallback;
import com.ss.android.video.core.widget.VideoOnTouchLayout;
import com.ss.android.video.core.widget.VideoTrafficTipLayout;
import com.ss.android.video.statistics.NewVideoEventManager;

public interface INewMediaCallback extends IMediaCallback {
    NewVideoEventManager getVideoEventManager();

    void handleBrightness(VideoOnTouchLayout videoOnTouchLayout, float distance, boolean upward, int range);

    void handleCommodityClick();

    void handleFullScreenMoreClick();

    void handleFullScreenShareClick();

    void handleTopMoreClick();

    void handleVolume(VideoOnTouchLayout videoOnTouchLayout, float distance, boolean upward, int range);

    boolean isPortraitFullScreen();

    void onClearView();

    void onNewCoverShowEvent();

    void handleTouchProgress(VideoOnTouchLayout layout, float scrollDistance, boolean scrollToRight);

    void handleTouchUp(long previewPlayTime);

    void handleTrafficTipCallback(VideoTrafficTipLayout.ActionCase actionCase, String title);
    void onEndPatchEnd(boolean replay);
}
