package com.ss.android.article.base.feature.video;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.View;

import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.auto.IVideoAutoPlayFeed;

/**
 * What a video's view layout tells its controller: clicks on its controls, seek bar moves, surface
 * life cycle, and the questions it asks about the playing item.
 */
public interface IMediaCallback {
    void dismiss(boolean force);

    void dismissSpecialTradeView();

    String getCategoryLabel(String defaultValue);

    String getCategoryName();

    long getGroupId();

    VideoAutoPlayHelperDetail getVideoAutoPlayHelperDetail();

    IVideoAutoPlayFeed getVideoAutoPlayHelperFeed();

    void handleAdGoLandingClick(boolean isClickingTitle);

    void handleAdJumpClick();

    void handleAutoFeedFullScreenPlay();

    void handleAutoFeedPlay();

    void handleBackClick(IMediaLayout mediaLayout, View v);

    void handleChatLiveFollow();

    void handleChatLiveShare();

    void handleClarityChange();

    void handleCloseClick(IMediaLayout view, View sourceView);

    void handleExitChatLive();

    void handleFullScreenBackClick(IMediaLayout mediaLayout, View v, boolean isSystemCalled);

    void handleFullScreenBackClick(IMediaLayout layout, View view);

    void handleFullScreenClick(IMediaLayout view, View sourceView);

    void handleFullScreenClick(IMediaLayout view, View sourceView, boolean reversePlay, boolean fromUser);

    void handleHideVideoTip();

    void handleLastClick(IMediaLayout view, View sourceView);

    void handleLastShow();

    void handleNextClick(IMediaLayout view, View sourceView);

    void handleNextShow();

    void handleNoWifiCancelClick();

    void handleNoWifiPositiveClick();

    void handlePlayClick(IMediaLayout view, View sourceView);

    void handleReplayClick();

    void handleRetryClick(IMediaLayout mediaLayout, View v);

    void handleRootViewClick(IMediaLayout mediaLayout, View v, boolean onScreen, boolean dimissToolBar);

    void handleShareClick(int shareType, boolean isShareItem);

    void handleThirdPartnerClick();

    void handleTrySkipAdClick();

    void handleVideoCoverGodetail(IMediaLayout mediaLayout, View v);

    void handleVideoCoverReplay(IMediaLayout mediaLayout, View v);

    boolean isAd();

    boolean isCurrentVideoAutoRotatable();

    boolean isPrepared();

    boolean isShowGestrue();

    boolean isVideoPlayComplete();

    void onProgressChanged(IMediaLayout seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(IMediaLayout control, int currentProgress);

    void onStopTrackingTouch(IMediaLayout control, int currentProgress);

    void registerReshowEndCoverCallback();

    void registerStopEndCoverCallback();

    void requestOrienation(int orinatation);

    void setBrightnessAutoBySystem();

    void surfaceChanged(IMediaLayout holder, SurfaceHolder surfaceHolder, int format, int width, int height);

    void surfaceCreated(IMediaLayout layout, SurfaceHolder holder);

    void surfaceDestroyed(IMediaLayout holder, SurfaceHolder surfaceHolder);

    void surfaceTextureCreated(IMediaLayout holder, SurfaceTexture texture);

    void surfaceTextureDestroyed(IMediaLayout holder, SurfaceTexture surfaceTexture);

    void unregisterReshowEndCoverCallback();

    void unregisterStopEndCoverCallback();

    /**
     * The older forms of the touch callbacks, which the controller still answers.
     */
    void handleNoWifiCoverPositiveClick();

    void handleVolume(float volume, boolean isVoiceOn, int flag);

    void handleTouchProgress(float secProgress, boolean resume);

    void handleBrightness(float brightness, boolean isAutoRotate, int flag);

    void handleTouchUp();
}
