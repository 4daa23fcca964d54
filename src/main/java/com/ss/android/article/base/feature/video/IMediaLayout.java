package com.ss.android.article.base.feature.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.image.model.ImageInfo;

import java.lang.ref.WeakReference;

/**
 * The views of a playing video (surface, tool bars, covers, loading and retry), as its controller
 * drives them; user actions go back through the IMediaCallback set on it.
 */
public interface IMediaLayout {
    void checkAdVideoPlay();

    void clearView();

    void disableAutoRotate();

    void dismissAllEndCover();

    boolean dismissBrightness();

    void showLoading();

    void dismissLoading();

    void dismissLoadingCover();

    void dismissMediaPlayer();

    void dismissNewCover();

    boolean dismissNoWifiNoticeDialog();

    void dismissRetry();

    void dismissToolBar(boolean showPorgress, boolean hideBackBtn);

    void dismissToolBar();

    boolean dismissTouchProgress();

    boolean dismissVolume();

    void enableAutoRotate();

    void ensureExitDetailAutoPlayAnimCover();

    void enterFullScreen(ViewGroup surfaceContain);

    void exitFullScreen(ViewGroup surfaceContain);

    int getContainerHeight();

    FrameLayout.LayoutParams getLayoutParams();

    View getMediaView();

    ViewGroup getRootView();

    int getVisibility();

    boolean isAutoRotateEnabled();

    boolean isCellType();

    boolean isEndCoverLayoutVisible();

    boolean isFullScreen();

    boolean isNoWifiDialogShowing();

    boolean isSurfaceViewValid();

    boolean outOfBuffer(int position);

    void reattachSurface();

    void releaseMediaPlayer();

    void removeDismissToolBarMsg();

    void removeMediaView();

    void reshowEndCover();

    void sendDismissToolBarMsg();

    void setAdGoLanding(boolean isAd);

    void setArticle(Article article);

    void setCallback(IMediaCallback callback);

    void setContainerLayoutParams(int params_w, int params_h);

    void setContainerSize(int width, int height);

    void setDetailAutoPlayKeepFullScreen(boolean keepFullScreen);

    void setDragPlayer(boolean isDrag);

    void setKeepScreenOnIfNeed(boolean on);

    void setLayoutParams(FrameLayout.LayoutParams layoutParams);

    void setOuterVideoCellType(int type);

    void setPlayIcon(boolean isPlayIcon, boolean isLiveVideo);

    void setPlayerSurfaceViewSize(boolean isDefault);

    void setSeekProgress(int progress);

    void setSeekSecondaryProgress(int progress);

    void setTheme(boolean isNight);

    void setThirdImageUrl(String url);

    void setTimeDesc(long currentPosition, long mediaDuration);

    void setTimePlayTv(long position);

    void setTitle(String title);

    void setTitleTextSize(int size);

    void setVideoSize(int width, int height);

    void setVisibility(int visibility);

    void showAdCover(Article article, WeakReference<Context> contextRef, boolean canSlide);

    void showEndCover(CellRef cellRef, Article article);

    void showEndCoverFullScreen(Article article);

    void showEndCoverNormalScreen(Article article);

    void showEndCoverOnResume(Article article);

    void showLoadingCover(ImageInfo coverInfo);

    void showMediaPlayer(ViewGroup container);

    void showNewCover(Article article);

    void showNoSoundTip(boolean isNoSound);

    boolean showNoWifiNoticeDialog(Context context);

    void showPlayBtn(boolean show);

    void showRetry();

    void showToolBar(boolean showPlayBtn);

    void showToolBar(boolean shwoPlayBtn, boolean showThirdParty, boolean onlyShowPlayBtn);

    boolean showTouchProgress(Context context, boolean forward, long currentPlayTime, long targetTime);

    boolean showVolume(Context context, int volume);

    void stopAutoPlayEndCover();

    void trySetTitleVisiable(boolean visiable);

    void updateAdLeftTime(int time, int total);

    void updateAdPatchVideoPanel(boolean isPatchVideo);

    void setIsChatVideoLive(boolean isLive);

    void setIsChatVideoReview(boolean isReview);

    void setIsLiveVideo(boolean mIsLiveVideo);

    boolean showBrightnessDialog(Context context, int percent);

    void setIsPatchVideo(boolean localVideo, boolean patchVideo);

    void showCommodityEvent();

    void clickCommodityEvent();

    void setIsSplashAdVideo(boolean isSplashAdVideo, boolean shouldShowWatchCount, boolean shouldShowMwatchBannerTime);

    void setVideoWatchCount(int count);

    void setShouldShowWatchCount(boolean show);

    void syncTitleFontSize();

    void onAccountRefresh(boolean isLogin);

    void setIsShowNext(boolean isListShow);

    void showNextButton();

    void hideNextButton();

    void setIsShowLast(boolean isShowLast);

    void showLastButton();

    void hideLastButton();

    void setDirectPlay(boolean isDirectPlay);

    void updatePlayPauseIcon();

    boolean isNoWifiCoverShowing();

    void showCover(ImageInfo info, boolean shouldShowPlayIcon);

    void dismissCover();

    boolean isAnimating();

    void startPlayPauseAnimation(boolean isPlay);

    void showHideBottomLayout(boolean b);

    void showRelatedVideo(Object videoArticle, View view);

    void dismissEndCover();

    void showAwardToast(String message);

    void showTrafficTipToast(long trafficConsume);

    void dismissTrafficTipCover();

    void showOrHideWatermark(boolean isLand);

    void initViewForChatLive();

    void showChatLiveView(boolean isFull);

    void updateChatLiveTitle(String title);

    void updateChatFansCount(String fansCount);

    void updateChatFollow(boolean showFollow);

    void updateChatLiveStatus(String statusTip);

    void showLiveError(String content, boolean needToast);
}
