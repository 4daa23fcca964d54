package com.ss.android.video.core.playersdk.videocontroller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.ad.model.GuideAmountBanner;
import com.ss.android.ad.model.TrackUrlInfo;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.video.common.util.VideoUtils;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.playersdk.EndPatchHelper;
import com.ss.android.video.core.playersdk.VideoLog;
import com.ss.android.video.core.videoview.normalvideo.INewMediaLayout;
import com.ss.android.video.core.videoview.normalvideo.NewMediaViewLayout;
import com.ss.android.video.statistics.NewVideoEventManager;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.VideoInfoListener;
import java.lang.ref.WeakReference;
import java.util.EnumSet;

/**
 * Player controller that drives a TTVideoEngine and its media layout. Listeners, context, pin view
 * and related-video view are held only by weak references, so every use checks for null first.
 */
public class TTVideoController extends IVideoController.Stub
        implements WeakHandler.IHandler, INewMediaCallback, SeekCompletionListener, VideoEngineListener,VideoInfoListener {

    protected boolean mIsAutoPlay;
    protected long mAdId;
    protected String mAdVideoLandingUrl;
    protected INewMediaLayout mMediaLayout;
    protected WeakReference<IVideoFullscreen> mVideoFullscreenRef;
    protected WeakReference<IVideoController.IVideoStatusListener> mVideoStatusListener;
    protected WeakReference<Context> mContextRef;
    protected boolean mFullScreen = false;
    protected IVideoController.IGoVideoDetailCallback mGoVideoDetailCallback;
    private boolean mClickFullScreenBtn = false;
    protected boolean mHasEnterDetail = false;
    protected NewVideoEventManager mVideoEventManager;
    /**
     * -1 means no position reported yet.
     */
    protected long mCurrent = -1;
    protected WeakReference<View> mPinViewRef;
    protected ViewGroup mRootView;
    protected EnumSet<IMediaViewLayout.CtrlFlag> mCtrlFlag;
    public boolean mIsListPlay;
    protected WeakReference<IDetailPageListener> mDetailPageListener;
    protected boolean mIsPauseFromList = false;
    protected WeakReference<IVideoController.ICloseListener> mCloseListenerRef;
    protected boolean mIsDirectPlayInFeed = false; // 标记当前是否是在feed流内点击播放还是继续播放
    protected WeakReference<View> mRelatedVideoRef;
    protected String mCategoryName;
    protected EndPatchHelper mEndPathHelper;
    protected GuideAmountBanner[] mGuideAmountBanners;
    protected boolean mIsAutoRePlay;
    protected boolean mIsComplete;
    protected Article mPlayArticle;
    protected TrackUrlInfo mTrackUrlInfo;
    protected TTVideoEngine mVideoEngine;
    protected String mVideoId;
    protected boolean mNeedReset = false;
    protected boolean mHasSetDisplay = false;
    /**
     * -1 means the duration is not known yet.
     */
    protected long mDuration = -1;
    protected boolean mIsLiveVideo = false;
    /**
     * Taken from the shared instance when the controller is built. It is null after
     * onActivityDestroy.
     */
    protected VideoAutoPlayHelperDetail mAutoPlayHelperDetail = VideoAutoPlayHelperDetail.getInst();

    @Override
    public void resumeVideo(){
        VideoLog.getInstance().onVideoLog("TTVideoController", "resumeVideo", 2);
        // Already playing means no duplicate resume event and no second resume call.
        if (isVideoPlaying())
            return;
        if (mVideoEventManager != null) {
            mVideoEventManager.resumeVideoEvent(isVideoPlaybackCompleted(),mTrackUrlInfo);
        }
        if (mMediaLayout != null) {
            // The toolbar dismiss is queued before resume so it applies as playback starts.
            mMediaLayout.sendDismissToolBarMsg();//开始播放时，隐藏顶部 工具栏
        }
        resume();

        //隐藏底部播放控制按钮（播放按钮/暂停按钮）
        if (mMediaLayout != null) {
            mMediaLayout.setPlayIcon(false, mIsLiveVideo);
        }
    }

    @Override
    public boolean isFullScreen() {
        return mFullScreen;
    }

    @Override
    public Object getBindedTag() {
        // In full screen the controller reports no bound article, so callers matching by tag do
        // not treat it as attached to a feed item.
        if (mFullScreen) {
            return null;
        }
        return mPlayArticle;
    }

    @Override
    public Article getArticle() {
        return mPlayArticle;
    }

    @Override
    public boolean backPress(Activity activity) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "backPress", 2);
        if (isVideoVisible()) {
            // 如果处于全屏模式，则先退出全屏模式
            if (mFullScreen) {
                // The flag is flipped first so that every listener below receives false, the new
                // windowed state.
                setFullScreen(!mFullScreen);
                IDetailPageListener detailPageListener = mDetailPageListener != null ? mDetailPageListener.get() : null;
                if (!mIsListPlay && detailPageListener != null) {
                    detailPageListener.onFullScreen(mFullScreen);
                }
                if (mMediaLayout != null) {
                    mMediaLayout.exitFullScreen(mRootView);
                    mMediaLayout.trySetTitleVisiable(mIsListPlay && mIsComplete);
                }

                //强制竖屏
                requestOrienation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                if (mVideoEventManager != null) {
                    mVideoEventManager.onEvent(mIsListPlay ? "fullscreen_exit_back_button_list"
                            : "fullscreen_exit_back_button_detail");
                }

                IVideoFullscreen videoFullscreen = mVideoFullscreenRef != null ? mVideoFullscreenRef.get() : null;
                if (videoFullscreen != null) {
                    videoFullscreen.onFullscreen(mFullScreen);
                }
                return true;
            // 如果不处于全屏模式，则触发关闭逻辑
            } else if (!(activity instanceof IArticleMainActivity) && !mIsListPlay) {
                if (mContextRef != null && mContextRef.get() != null) {
                    if (mVideoEventManager != null) {
                        mVideoEventManager.onEvent("detail_video_close_key");
                    }
                    releaseMedia();
                    IVideoController.ICloseListener closeListener = mCloseListenerRef != null ? mCloseListenerRef.get() : null;
                    if (closeListener != null) {
                        closeListener.onClose(false);
                        return true;
                    }
                    Logger.e("TTVideoController", "close listenerRef is null or empty");
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public String getCategory() {
        // Any category containing "news_local" is reported as exactly "news_local", so all
        // local-news channels share one value.
        if (!TextUtils.isEmpty(mCategoryName) && mCategoryName.contains("news_local")) {
            return "news_local";
        }
        return mCategoryName;
    }

    @Override
    public boolean isVideoVisible() {
        return (mMediaLayout != null && mMediaLayout.getVisibility() == View.VISIBLE);
    }

    @Override
    public void setFullScreenListener(IVideoFullscreen listener) {
        mVideoFullscreenRef = new WeakReference<>(listener);
    }

    @Override
    public void setVideoStatusListener(IVideoController.IVideoStatusListener listener) {
        mVideoStatusListener = new WeakReference<>(listener);
    }

    @Override
    public void handleOrientationChanged(int orientation) {
        // Sensor rotation is ignored while full screen was entered by the button, and when no
        // engine exists.
        if (!isVideoVisible() || mClickFullScreenBtn) {
            return;
        }
        if (mVideoEngine == null) {
            return;
        }
        // Landscape enters full screen only while the video is paused or playing. Portrait leaves
        // it only if currently full screen.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && (isVideoPaused() || isVideoPlaying()) && !mFullScreen) {
            // 横屏的情况
            handleFullScreenClick(mMediaLayout, null);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && mFullScreen) {
            // 竖屏情况
            handleFullScreenClick(mMediaLayout, null);
        }
    }

    @Override
    public long getCurrentPlayPosition() {
        // In any other state this returns -1 even though mCurrent keeps its last value.
        if (isVideoPlaying() || isVideoPaused()) {
            return mCurrent;
        }
        return -1;
    }

    @Override
    public void onActivityDestroy() {
        // The helper field is cleared first, so a second call does nothing. Later
        // setDetailPageListener calls stop forwarding to the helper.
        if (mAutoPlayHelperDetail != null) {
            mAutoPlayHelperDetail = null;
            VideoAutoPlayHelperDetail.destroyHelperDetail();
        }
    }

    @Override
    public void unRegisterReceiver() {
        unregisterNetReceiver();
    }

    @Override
    public String getVideoId() {
        return mVideoId;
    }

    @Override
    public int getPct() {
        // Both inputs start at -1 until the engine reports position and duration.
        return VideoUtils.timeToPercent(mCurrent, mDuration);
    }

    @Override
    public boolean isDirectPlay() {
        return mIsDirectPlayInFeed;
    }

    @Override
    public void pauseAtList() {
        VideoLog.getInstance().onVideoLog("TTVideoController", "pauseAtList", 2);
        // Without a layout nothing is paused and the list-pause flag stays unchanged.
        if (mMediaLayout == null) return;
        // Set before onPaused so that code reacting to the pause can see it came from the list.
        mIsPauseFromList = true;
        onPaused(true);
        if (mVideoEngine != null) {
            mVideoEngine.pause();
        }
        mMediaLayout.dismissNoWifiNoticeDialog();
        mMediaLayout.releaseMediaPlayer();
        if (mPinViewRef != null) {
            mPinViewRef.clear();
        }
        if (mRelatedVideoRef != null) {
            View relatedVideoView = mRelatedVideoRef.get();
            if (relatedVideoView != null && relatedVideoView instanceof RelativeLayout) {
                ((RelativeLayout) relatedVideoView).removeAllViews();
                relatedVideoView.setVisibility(View.GONE);
            }
            // Both references are cleared whether or not the view was still alive.
            mRelatedVideoRef.clear();
        }
    }

    @Override
    public void continuePlay(boolean isDirectPlay) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "continuePlay", 2);
        // Reset so that the display surface is set again on the new layout.
        mHasSetDisplay = false;
        mIsDirectPlayInFeed = isDirectPlay;
        mIsPauseFromList = false;
        // The layout type depends on whether the video is live.
        createMediaViewByType(mIsLiveVideo ? 3 : 1);
        if (mMediaLayout != null) {
            mMediaLayout.showMediaPlayer(mRootView);
            mMediaLayout.setIsLiveVideo(mIsLiveVideo);
        }
        // The container is sized to the pin view only when played directly inside the main feed.
        if (mContextRef != null && mContextRef.get() instanceof IArticleMainActivity && isDirectPlay) {
            if (mPinViewRef != null) {
                View pinView =  mPinViewRef.get();
                if (pinView != null) {
                    int width = pinView.getWidth();
                    int height = pinView.getHeight();
                    setContainerSize(width, height);
                }
            }
        }
        if (mMediaLayout != null) {
            mMediaLayout.reattachSurface();
            mMediaLayout.setDirectPlay(false);
            mMediaLayout.dismissToolBar(true, false);
            // The landing-page mark is shown only for an ad with a positive id, outside list play,
            // with a landing URL, and while no end-patch ad is showing.
            if (mAdId > 0 && !mIsListPlay && !(StringUtils.isEmpty(mAdVideoLandingUrl)) &&!isPatch()) {//非list中的广告贴片，才需要显示 点击跳落地页 标志
                mMediaLayout.setAdGoLanding(true);
            } else {
                mMediaLayout.setAdGoLanding(false);
            }
            mMediaLayout.dismissLoading();
        }
        syncPosition(true);
        // A pending reset without auto replay shows a cover instead of resuming: the ad cover for
        // ads, the normal cover otherwise.
        if (mNeedReset && !mIsAutoRePlay) {
            if (mMediaLayout != null) {
                if (mMediaLayout instanceof NewMediaViewLayout) {
                    mMediaLayout.setGuideAmountBanners(mGuideAmountBanners);
                }
                mMediaLayout.disableAutoRotate();
                if (mAdId > 0) {
                    mMediaLayout.showAdCover(mPlayArticle, mContextRef, true);
                } else {
                    mMediaLayout.showNewCover(mPlayArticle);
                }
            }
        } else {
            // The resume event is reported only for auto play that has not completed.
            if (mVideoEventManager != null && mIsAutoPlay && !mIsComplete) {
                mVideoEventManager.resumeVideoEvent(isVideoPlaybackCompleted(),mTrackUrlInfo);
            }
            resume();
        }
    }

    @Override
    public void onEnterDetailEvent() {
        mHasEnterDetail = true;
        if (mVideoEventManager != null) {
            mVideoEventManager.onEnterDetailEvent(getTotalPlayDuration(), getPct());
        }
    }

    @Override
    public boolean isPauseFromList() {
        return mIsPauseFromList;
    }

    @Override
    public void clearOnCloseListener() {
        mCloseListenerRef = null;
    }

    @Override
    public void initMediaView(Context context, ViewGroup rootView, boolean listPlay,
                              EnumSet<IMediaViewLayout.CtrlFlag> flag) {
        mIsListPlay = listPlay;
        // The list-play flag is updated before this check, so a repeat call with the same context
        // keeps the existing layout, root view and control flags but still takes the new list
        // flag.
        if (mContextRef != null && mContextRef.get() == context) {
            return;
        }
        mContextRef = new WeakReference<>(context);
        mRootView = rootView;
        mCtrlFlag = flag;
        if (mMediaLayout != null) {
            mMediaLayout.removeMediaView();
        }
        initMediaLayout(context, listPlay, flag);
    }

    @Override
    public void setOnCloseListener(IVideoController.ICloseListener listener) {
        mCloseListenerRef = new WeakReference<>(listener);
    }

    @Override
    public void setGoVideoDetailCallback(IVideoController.IGoVideoDetailCallback callback) {
        this.mGoVideoDetailCallback = callback;
    }

    private void handlePatchVideoError() {
        // Only mid-roll or patch videos are handled. Their error is treated as completion with -1
        // so playback moves past the failed ad.
        if (!isMidPatch() && !isPatchVideo()) {
            return;
        }

        handlePlayComplete(-1);
    }

    @Override
    public boolean isPatch() {
        return mMediaLayout != null && mMediaLayout.isEndPatchADShowing();
    }

    @Override
    public boolean canMidPatchShow() {
        getCurrentPlayPosition();
        return false;
    }

    @Override
    public void handlePatchRootViewClick() {
        // A click on the patch root opens the landing page only when an end-patch helper exists.
        if (mEndPathHelper != null) {
            handleAdGoLandingClick(false);
        }
    }

    @Override
    public void setDetailPageListener(IDetailPageListener listener) {
        mDetailPageListener = new WeakReference<>(listener);
        if (mAutoPlayHelperDetail != null) {
            mAutoPlayHelperDetail.setDetailPageListener(listener);
        }
    }
}
