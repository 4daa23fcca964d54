package com.ss.android.video.core.playersdk.videocontroller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.TrackUrlInfo;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.IDetailVideoController;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.article.base.feature.video.VideoPrefV2;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.video.VideoPlayerStatus;
import com.ss.android.video.common.util.ClarityToast;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.playersdk.VideoLog;
import com.ss.android.video.core.videoview.normalvideo.INewMediaLayout;
import com.ss.android.video.statistics.NewVideoEventManager;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.VideoInfoListener;
import com.ss.ttvideoengine.preloader.TTAVPreloaderItem;
import com.toutiao.news.NewsAdapter;
import java.lang.ref.WeakReference;

public class TTVideoController extends IVideoController.Stub implements WeakHandler.IHandler, INewMediaCallback, SeekCompletionListener, VideoEngineListener, VideoInfoListener {
    /**
     * When a Robust patch is loaded, changeQuickRedirect is set and each method's opening
     * PatchProxy check runs the patch instead of the body below. The id and the argument and class
     * arrays in each check must stay matched to that method's signature.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected boolean mNeedReset = false;
    protected TTVideoEngine mVideoEngine;
    protected int mBlockCount;
    /**
     * 定向到详情页的 callback
     */
    protected IVideoController.IGoVideoDetailCallback mGoVideoDetailCallback;
    /**
     * 设置暂停隐藏逻辑
     */
    protected WeakReference<IVideoController.IHideVideoTipListener> mHideVideoTipListener;
    protected ViewGroup mRootView;
    protected INewMediaLayout mMediaLayout;
    protected String mVideoId;
    protected boolean mIsTheVideoPreCache = false;
    protected long mDuration = -1;
    protected boolean mIsLiveVideo = false;
    private long mMainVideoDuration;// 主流程视频的时长
    protected TrackUrlInfo mTrackUrlInfo;
    protected NewVideoEventManager mVideoEventManager;
    protected WeakReference<IVideoController.IThirdPartnerListner> mThirdPartnerListner;
    protected WeakReference<IDetailPageListener> mDetailPageListener;
    protected WeakReference<View> mPinViewRef;
    protected WeakReference<View> mRelatedVideoRef;
    protected WeakReference<IVideoFullscreen> mVideoFullscreenRef;
    protected WeakReference<IVideoController.IVideoStatusListener> mVideoStatusListener;
    protected WeakReference<Context> mContextRef;
    protected boolean mHasSetDisplay = false;
    protected boolean mHideToolBar = false;
    protected long mSeekTo_m;
    protected String mLocalPath;
    protected long mPendingSeekToPosition;
    protected int mLastVideoHeight = 0;
    protected int mLastVideoWidth = 0;
    protected long clarityChangeTime;
    protected boolean mFullScreen = false;
    protected String mAdVideoLandingUrl;
    protected boolean isAdVideoInDetail = false;
    protected boolean midPatchVideoClosed = false;//记录一次播放周期中的中插是否被关闭
    protected boolean mHasEnterDetail = false;
    protected long mAutoPlayGroupIdInFeed = 0;
    protected boolean needKeepVideoPos;

    protected String mCategoryName;
    protected String mRelatedLabel;
    protected boolean mIsDirectPlayInFeed = false;  // 是否是列表页iFeedPlay
    protected boolean mIsComplete;
    protected VideoAutoPlayHelperDetail mAutoPlayHelperDetail = VideoAutoPlayHelperDetail.getInst();// 用于全屏自动播放的helper
    private boolean mIsMute;//静音
    public boolean mIsListPlay;//列表播放
    protected boolean mIsPauseFromList = false;
    protected boolean mIsAutoRePlay;//自动重播
    boolean isPlayingEndPatchVideo;// 是否在播放视频尾贴片
    protected boolean mIsAutoPlay;//自动播放
    protected ThirdVideoPartnerData mThirdVideoPartnerData;

    private StopEndCoverCallback stopEndCoverCallback;

    private ReshowEndCoverCallback reshowEndCoverCallback;

    protected long fromGid;

    protected Article mPlayArticle;
    /**
     * WeakHandler holds this controller weakly, so pending messages do not keep it alive.
     */
    protected final WeakHandler mHandler = new WeakHandler(this);

    /**
     * With a related label and not list play, the label is reused. "click" or an empty default
     * returns the label as is; otherwise "click" is replaced, e.g. "click_related" with "show"
     * gives "show_related". Otherwise the category is appended: "__all__" gives "show_headline",
     * "video" gives "show_video", and no category returns the default unchanged.
     */
    @Override
    public String getCategoryLabel(String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{defaultValue}, this, changeQuickRedirect, false, 56161, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{defaultValue}, this, changeQuickRedirect, false, 56161, new Class[]{String.class}, String.class);
        }
        //非列表播放且有相关推荐的label时，根据label生成
        if (!mIsListPlay && !StringUtils.isEmpty(mRelatedLabel)) {
            if (StringUtils.isEmpty(defaultValue) || defaultValue.equals("click")) {
                return mRelatedLabel;
            }
            return mRelatedLabel.replace("click", defaultValue);
        } else {
            if ("__all__".equals(mCategoryName)) {
                return defaultValue + "_headline";
            } else if (!StringUtils.isEmpty(mCategoryName)) {
                return defaultValue + "_" + mCategoryName;
            }
            return defaultValue;
        }
    }

    /**
     * 拿到feed上category传过来的categoryname
     */

    @Override
    public String getCategoryName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56162, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56162, new Class[0], String.class);
        }
        //如果在相关视频的item中，则从label中截取，否则仍然使用主动传递过来的
        if (!mIsListPlay && !StringUtils.isEmpty(mRelatedLabel) && mRelatedLabel.length() > 6) {
            // Drops the first six characters, the length of "click_", e.g. "click_related" gives
            // "related". A label of six characters or fewer falls through to the category checks
            // below.
            return mRelatedLabel.substring("click_".length(), mRelatedLabel.length());
        }
        if ("__all__".equals(mCategoryName)) {
            return "headline";
        }
        if (!StringUtils.isEmpty(mCategoryName)) {
            return mCategoryName;
        }
        // Returns an empty string, never null, when no category is known.
        return "";
    }

    /**
     * 获取视频自动播放辅助类
     */

    @Override
    public VideoAutoPlayHelperDetail getVideoAutoPlayHelperDetail() {
        return mAutoPlayHelperDetail;
    }

    /**
     * 通知隐藏暂停时显示的提示
     */

    @Override
    public void handleHideVideoTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56163, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56163, new Class[0], void.class);
            return;
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "handleHideVideoTip", 2);
        if (mHideVideoTipListener != null) {
            IVideoController.IHideVideoTipListener iHideVideoTipListener = mHideVideoTipListener.get();
            if (iHideVideoTipListener != null) {
                iHideVideoTipListener.onHide();
            }
        }
    }

    /**
     * 注册结束的回调
     */

    @Override
    public void registerStopEndCoverCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56164, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56164, new Class[0], void.class);
            return;
        }
        // A new instance is made on every call and only the latest is kept, so unregister removes
        // only that one. Pair each register with an unregister before registering again.
        stopEndCoverCallback = new StopEndCoverCallback(this);
        if (stopEndCoverCallback != null) {
            CallbackCenter.addCallback(IVideoController.STOP_END_COVER, stopEndCoverCallback);
        }
    }

    /**
     * 删除结束的回调
     */

    @Override
    public void unregisterStopEndCoverCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56165, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56165, new Class[0], void.class);
            return;
        }
        if (stopEndCoverCallback != null) {
            CallbackCenter.removeCallback(IVideoController.STOP_END_COVER, stopEndCoverCallback);
        }
    }

    /**
     * 注册重新显示结束view的回调
     */

    @Override
    public void registerReshowEndCoverCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56166, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56166, new Class[0], void.class);
            return;
        }
        // Same rule as the stop callback: only the most recent instance can be removed by
        // unregisterReshowEndCoverCallback.
        reshowEndCoverCallback = new ReshowEndCoverCallback(this);
        if (reshowEndCoverCallback != null) {
            CallbackCenter.addCallback(IVideoController.RESHOW_END_COVER, reshowEndCoverCallback);
        }
    }

    /**
     * 删除重新显示结束view的回调
     */

    @Override
    public void unregisterReshowEndCoverCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56167, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56167, new Class[0], void.class);
            return;
        }
        if (reshowEndCoverCallback != null) {
            CallbackCenter.removeCallback(IVideoController.RESHOW_END_COVER, reshowEndCoverCallback);
        }
    }

    /**
     * 判断当前的手势是否是显示的
     */

    @Override
    public boolean isShowGestrue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56168, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56168, new Class[0], boolean.class);
        }
        // The middle term is false only when not full screen, so this is true exactly when in full
        // screen and not playing a patch video.
        return !isPatchVideo() && !(mIsListPlay && !isFullScreen()) && isFullScreen();
    }

    /**
     * 屏幕亮度恢复为跟随系统
     */

    @Override
    public void setBrightnessAutoBySystem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56169, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56169, new Class[0], void.class);
            return;
        }
        if (isContextValid()) {
            Context context = mContextRef.get();
            if (context instanceof Activity) {
                try {
                    WindowManager.LayoutParams ll = ((Activity) context).getWindow().getAttributes();
                    // -1.0f is the WindowManager value for no brightness override, so the window
                    // follows the system setting. Failures, such as a missing window, are ignored.
                    ll.screenBrightness = -1.0f;
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 是否可以自动旋转
     */

    @Override
    public boolean isCurrentVideoAutoRotatable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56170, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56170, new Class[0], boolean.class);
        }
        return shouldAutoRotate();
    }

    /**
     * 消除微交易卡片，继续播放
     */

    @Override
    public void dismissSpecialTradeView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56171, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56171, new Class[0], void.class);
            return;
        }
        continuePlay(false);
    }

    @Override
    public boolean isVideoPlaybackCompleted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56172, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56172, new Class[0], boolean.class);
        }
        // False whenever the engine is gone, so always false after releaseMedia. It needs both
        // playback state 0 and the completion flag.
        return mVideoEngine != null && mVideoEngine.getPlaybackState() == 0 && mIsComplete;
    }

    /**
     * 释放播放器并恢复默认状态
     */

    public void releaseMedia(boolean isInterrupt, boolean isChangeVideo) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isInterrupt ? (byte) 1 : (byte) 0), new Byte(isChangeVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56173, new Class[]{boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isInterrupt ? (byte) 1 : (byte) 0), new Byte(isChangeVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56173, new Class[]{boolean.class, boolean.class}, void.class);
            return;
        }
        // Order matters here: the saved position, the preload check and the release event all read
        // fields such as mVideoId, mIsComplete and mTrackUrlInfo, which are reset further down.
        VideoLog.getInstance().onVideoLog("TTVideoController", "releaseMedia : " + isInterrupt + "; : " + isChangeVideo, 2);
        NewsAdapter.getInstance().clear();
        // The status listener gets onRelease once, and then its reference is cleared, so a later
        // release does not notify again until a listener is set anew.
        if (mVideoStatusListener != null) {
            IVideoController.IVideoStatusListener iVideoStatusListener = mVideoStatusListener.get();
            if (iVideoStatusListener != null) {
                iVideoStatusListener.onRelease();
            }
        }
        if (mVideoStatusListener != null) {
            mVideoStatusListener.clear();
        }

        // Saves the position only for an unfinished video when asked to, and only if it is above
        // zero. It must run while mVideoId is still set.
        if (!mIsComplete && needKeepVideoPos) {
            long currentPos = getCurrentPlayPosition();
            if (currentPos > 0) {
                VideoPrefV2.pushVideoPos(mVideoId, currentPos, mIsListPlay);
            }
        }
        // 来自预加载的视频可异步释放引擎
        boolean preloadReleaseAsync = getPreLoadItem(mVideoId) instanceof TTAVPreloaderItem;
        // preloadReleaseAsync, taken just above, looks up mVideoId and must be computed before
        // mVideoId is cleared. It decides later whether the engine is released asynchronously.
        if (mHandler != null) {
            mHandler.removeMessages(1023);
        }

        // The release event is sent only with an engine, a non-empty video id and an event
        // manager. It passes 1 for a mid patch and 2 otherwise, and uses the from gid only when
        // this is an IDetailVideoController, else 0.
        if (mVideoEngine != null && !TextUtils.isEmpty(getVideoId()) && mVideoEventManager != null) {
            long detailFromGid = this instanceof IDetailVideoController ? ((IDetailVideoController) this).getFromGid() : 0L;
            mVideoEventManager.releaseMediaEvent(mTrackUrlInfo, mIsAutoPlay, mIsComplete, mIsDirectPlayInFeed,
                    getTotalPlayDuration(), getPct(), isPatchVideo(), isMidPatch() ? 1 : 2, null,
                    null, mHasEnterDetail, isFilterVideoPlayAndVideoOver(), mAutoPlayHelperDetail, mAutoPlayGroupIdInFeed,
                    getClarityCount(), getCurrentDefinition(), clarityChangeTime, mDuration, detailFromGid);
        }

        if (mMediaLayout != null) {
            onClearView();

            ClarityToast.removeClarityToast(mMediaLayout.getRootView());
            mMediaLayout.setKeepScreenOnIfNeed(false);
            mMediaLayout.dismissNoWifiNoticeDialog();
            mMediaLayout.dismissVolume();
            mMediaLayout.dismissBrightness();
            mMediaLayout.dismissTouchProgress();
            mMediaLayout.clearView();
            mMediaLayout.clearEndPatchMaskView();
            mMediaLayout.removeEndPatchADIfNeed();
            // When full screen must be kept, the layout's media player is not released and the
            // screen stays in full screen, so the next video can continue there.
            if (!needKeepFullScreen()) {  // 需要保持全屏播放时, 这里不将全屏切换成普通屏
                if (mFullScreen) {
                    // In this branch mFullScreen is true, so this always passes false. Listeners
                    // and the layout are told to leave full screen after it.
                    setFullScreen(!mFullScreen);
                    IDetailPageListener detailPageListener = mDetailPageListener != null ? mDetailPageListener.get() : null;

                    if (!mIsListPlay && detailPageListener != null) {
                        detailPageListener.onFullScreen(mFullScreen);
                    }
                    mMediaLayout.exitFullScreen(mRootView);
                    requestOrienation(1);
                    IVideoFullscreen videoFullscreen = mVideoFullscreenRef != null ? mVideoFullscreenRef.get() : null;
                    if (videoFullscreen != null) {
                        videoFullscreen.onFullscreen(mFullScreen);
                    }
                }
                mMediaLayout.releaseMediaPlayer();
            } else {
                // The detail full-screen auto-play flow ends only outside list play, for a
                // non-live video with no next video, and when the helper allows auto-play.
                // Otherwise only the overlays are dismissed.
                if (!mIsListPlay && !mIsLiveVideo && !hasNextVideo() && mAutoPlayHelperDetail != null && mAutoPlayHelperDetail.checkIfCanAutoPlay(mFullScreen, isAd(), mThirdVideoPartnerData)) { // 无下一个视频时, 结束全屏自动播放流程
                    if (mFullScreen) {
                        mAutoPlayHelperDetail.ensureDetailFullScreenAutoPlayEnd(mMediaLayout, false);
                    }
                } else {
                    if (mFullScreen) {
                        mMediaLayout.dismissVolume();
                        mMediaLayout.dismissTouchProgress();
                        mMediaLayout.dismissBrightness();
                    }
                }
            }
        }
        if (mPinViewRef != null) {
            mPinViewRef.clear();
        }
        if (mRelatedVideoRef != null) {  // 清空相关视频
            View relatedVideoView = mRelatedVideoRef.get();
            // Only a RelativeLayout is emptied and hidden; the reference is cleared in both cases.
            if (relatedVideoView != null && relatedVideoView instanceof RelativeLayout) {
                ((RelativeLayout) relatedVideoView).removeAllViews();
                relatedVideoView.setVisibility(View.GONE);
            }
            mRelatedVideoRef.clear();
        }
        if (mAutoPlayGroupIdInFeed != 0) {
            mAutoPlayGroupIdInFeed = 0;
        }

        // Only a normal stop, neither an interrupt nor a change of video, reports the feed
        // auto-play count. A zero count sends nothing.
        if (!isInterrupt && !isChangeVideo && getVideoAutoPlayHelperFeed() != null) {
            long count = getVideoAutoPlayHelperFeed().getAutoPlayCountInFeed();
            if (count != 0) {
                // 列表自动播放停止时统计
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), "auto_play_stop", "list_quit_auto", count, 0);
                // Resetting the count keeps the same auto-plays from being reported again on the
                // next release.
                getVideoAutoPlayHelperFeed().clearAutoPlayCountInFeed();
            }
        }
        //对应的恢复成默认状态
        mIsAutoRePlay = false;
        isPlayingEndPatchVideo = false;
        mIsPauseFromList = false;
        mNeedReset = false;
        isAdVideoInDetail = false;
        mIsDirectPlayInFeed = false;
        mHasEnterDetail = false;
        mAdVideoLandingUrl = null;
        mCategoryName = null;
        mIsComplete = false;
        mSeekTo_m = 0;
        mLocalPath = null;
        // -1 means no seek is pending, unlike mSeekTo_m, where 0 is the default.
        mPendingSeekToPosition = -1;
        mLastVideoHeight = 0;
        mLastVideoWidth = 0;
        mVideoId = null;
        mIsMute = false;
        mPlayArticle = null;
        mThirdPartnerListner = null;
        mThirdVideoPartnerData = null;
        mTrackUrlInfo = null;
        mHasSetDisplay = false;
        mHideToolBar = false;
        mIsLiveVideo = false;
        mMainVideoDuration = 0;
        fromGid = 0;
        unregisterNetReceiver();
        mIsTheVideoPreCache = false;

        VideoPlayerStatus.getInstance().setPlaying(false);
        clearPendingActions();
        abandonAudioFocusDelay();

        // Asynchronous release is used only when the setting is on and the item came from the
        // preloader. In both paths the field is nulled, so later calls see no engine.
        if (mVideoEngine != null) {
            if (AppData.inst().getAppSettings().isPreloadAsyncReleaseEngineEnable() && preloadReleaseAsync) {
                mVideoEngine.releaseAsync();
                mVideoEngine = null;
            } else {
                mVideoEngine.release();
                mVideoEngine = null;
            }
        }
        clarityChangeTime = 0L;
        midPatchVideoClosed = false;
        mBlockCount = 0;
        BusProvider.unregister(this);

        mGoVideoDetailCallback = null;

    }

    /**
     * 设置隐藏提示listener
     *
     * @param iHideVideoTipListener
     */

    @Override
    public void setHideVideoTipListener(IVideoController.IHideVideoTipListener iHideVideoTipListener) {
        if (PatchProxy.isSupport(new Object[]{iHideVideoTipListener}, this, changeQuickRedirect, false, 56174, new Class[]{IVideoController.IHideVideoTipListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{iHideVideoTipListener}, this, changeQuickRedirect, false, 56174, new Class[]{IVideoController.IHideVideoTipListener.class}, void.class);
            return;
        }
        // Only a weak reference is kept, so the caller must hold the listener. A null listener is
        // wrapped as well, and handleHideVideoTip then does nothing.
        mHideVideoTipListener = new WeakReference<>(iHideVideoTipListener);
    }

    /**
     * 设置微交易卡片隐藏的监听
     *
     * @param microTradeViewHideListener
     */

    @Override
    public void setMicroTradeViewHideListener(IVideoController.IMicroTradeViewHideListener microTradeViewHideListener) {
        if (PatchProxy.isSupport(new Object[]{microTradeViewHideListener}, this, changeQuickRedirect, false, 56175, new Class[]{IVideoController.IMicroTradeViewHideListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{microTradeViewHideListener}, this, changeQuickRedirect, false, 56175, new Class[]{IVideoController.IMicroTradeViewHideListener.class}, void.class);
            return;
        }
        if (mMediaLayout != null) {
            mMediaLayout.setMicroTradeViewHideListener(microTradeViewHideListener);
        }
    }

    /**
     * 显示全屏播放时的交易卡片，正在播放时暂停视频
     */

    @Override
    public void showFullScreenTradeView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56176, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56176, new Class[0], void.class);
            return;
        }
        if (mMediaLayout == null) {
            return;
        }
        // The card is shown first, and the video is paused only if it is playing, so a paused
        // video stays paused.
        mMediaLayout.showFullScreenTradeView();
        if (isVideoPlaying()) {
            pauseVideo();
        }

    }

    /**
     * 设置静音，记录静音状态
     *
     * @param isMute
     */

    @Override
    public void setMute(boolean isMute) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56177, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56177, new Class[]{boolean.class}, void.class);
            return;
        }
        // The flag is kept even with no engine yet. releaseMedia resets it to false.
        mIsMute = isMute;
        if (mVideoEngine != null) {
            mVideoEngine.setIsMute(isMute);
        }
    }

    /**
     * 取容器高度
     */

    @Override
    public int getContainerHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56178, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56178, new Class[0], int.class);
        }
        // Returns 0 when no media layout is attached.
        return mMediaLayout != null ? mMediaLayout.getContainerHeight() : 0;
    }

}
