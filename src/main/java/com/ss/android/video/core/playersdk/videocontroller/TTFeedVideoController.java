/*
 * Runs video playback for feed list cells on top of TTVideoController, whose fields hold nearly
 * all player state. play and autoPlayFullScreenInFeed each check a CellRef, reset the per-play
 * state, set up the media layout and finish by calling tryPlay. In list mode the floating media
 * layout is placed over a pin view that is held weakly. syncPosition and syncRootAndMediaView do
 * the placing, either at once or posted to mHandler when the root view has not been laid out yet.
 * Every release goes through releaseMedia, which cancels the pending sync, stops ad tracking and
 * notifies the release listener. pendingFullscreen is set by configuration changes and makes
 * dismiss do nothing while the device is in landscape.
 */
package com.ss.android.video.core.playersdk.videocontroller;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.IFeedVideoController;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.VideoPrefV2;
import com.ss.android.article.base.feature.video.auto.IVideoAutoPlayFeed;
import com.ss.android.article.base.utils.DebugUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.video.R;
import com.ss.android.video.core.VideoPlayShareData;
import com.ss.android.video.core.playersdk.VideoLog;
import com.ss.android.video.core.videoview.normalvideo.NewDirectViewLayout;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import com.toutiao.proxy.NewsAdapter;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

/**
 * Adds feed behaviour to the inherited controller: pin-view tracking, release on pause, and the
 * replay, completion and release callbacks.
 */
public class TTFeedVideoController extends TTVideoController implements IFeedVideoController {
    /**
     * Set to true as soon as a landscape configuration arrives; a later portrait change clears it
     * one message later, so resumeFromFullscreen and dismiss still see true during the current
     * pass.
     */
    private boolean pendingFullscreen;
    /**
     * Only one listener of each kind is kept; a new setter call replaces the old one, and null
     * turns the callback off.
     */
    private IFeedVideoController.IReleaseListener mReleaseListener;
    private IFeedVideoController.IFeedReplayListener mFeedReplayListener;
    private IFeedVideoController.IFeedPlayCompleteListener mFeedPlayCompleteListener;
    /**
     * Created in both constructors, posted by syncPosition when a delay is needed, and removed in
     * releaseMedia when the setting allows it.
     */
    private final Runnable mSyncPositionRunnable;

    private static final String TAG = "TTFeedVideoController";

    /**
     * Only drops the reference; nothing is called on the engine first.
     */
    public void removeVideoEngine() {
        mVideoEngine = null;
    }

    /**
     * Takes the selected video info only if the singleton has one, then clears the singleton in
     * either case, so the shared data can be read only once.
     */
    @Override
    public void extractVideoPlayShareData() {
        VideoPlayShareData videoPlayShareData = VideoPlayShareData.getInst();
        if (videoPlayShareData.mSelectedVideoInfo != null) {
            mSelectVideoInfo = videoPlayShareData.mSelectedVideoInfo;
        }
        VideoPlayShareData.clearsInst();
    }

    @Override
    public void storeVideoPlayShareData() {
        // 简单的把播放信息存在VideoPlayShareData单例
        VideoPlayShareData.getInst().storeVideoPlayShareDataFromFeed(this);
    }

    @Override
    public void setReleaseListener(IFeedVideoController.IReleaseListener listener) {
        this.mReleaseListener = listener;
    }

    /**
     * Returns false when the context is invalid, there is no media layout, or the cell, article or
     * vid is missing; otherwise returns true after tryPlay. The flag resets below run even when
     * the call then returns false.
     */
    @Override
    public boolean play(CellRef cellRef, int childPosition, int layoutStyle, View pinView,
                        View relatedVideoView, boolean isDirectPlay) {
        mNeedFetchGuideAmountBanner = true;
        if (mEndPathHelper != null) {
            mEndPathHelper.setNeedFetchEndPatchAdInfo(true);
        }
        isPlayingEndPatchVideo = false;
        needSendTrackUrl = true;
        mBlockCount = 0;
        VideoLog.getInstance().onVideoLog(TAG, "play list", 2);
        if (DebugUtils.isDebugChannel(NewMediaApplication.getAppContext())
                && AppData.inst().isShowVideoToast()) {
            UIUtils.displayToast(NewMediaApplication.getAppContext(), "new playersdk media");
        }

        NewsAdapter.getInstance().onVideoPlay();

        // An invalid context returns without a release, unlike the invalid-cell cases below, which
        // call releaseMedia(false, true).
        if (!isContextValid() || mMediaLayout == null) {
            return false;
        }

        if (cellRef == null) {
            releaseMedia(false, true);
            return false;
        }
        mIsAutoRePlay = false;

        final Article article = cellRef.article;
        if (article == null || StringUtils.isEmpty(article.mVid)) {
            releaseMedia(false, true);
            return false;
        }
        // When a different video is already loaded it is released with clearPin true before the
        // new one is set up; the same vid keeps its state.
        if (!StringUtils.isEmpty(mVideoId) && !mVideoId.equals(article.mVid)) {
            releaseMedia(true, true);
        }
        // The auto-play flag works once: the group id is recorded and the flag is cleared, so
        // later plays count as manual.
        if (isAutoPlayInFeed) {
            mAutoPlayGroupIdInFeed = article.mGroupId;
            isAutoPlayInFeed = false;
        }

        // pos.first is the saved position to seek to, and pos.second picks the event label,
        // list_over when true and detail_over when false. With keep-pos on but no saved position,
        // mPendingSeekToPosition is not changed here.
        if(AppData.inst().isVideoKeepPosEnabled()){
            Pair<Long,Boolean> pos = VideoPrefV2.tryGetVideoPos(article.mVid);
            if(pos != null) {
                mPendingSeekToPosition = pos.first;
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), pos.second ? "list_over" : "detail_over"
                        , "list_continue");
            }
        }else {
            mPendingSeekToPosition = -1L;
        }
        mIsDirectPlayInFeed = isDirectPlay;
        mIsLiveVideo = article.isLiveVideo();
        mIsListPlay = true;
        mAdId = cellRef.getAdId();

        // create mediaview
        createMediaViewByType(mIsLiveVideo ? 3 : (isDirectPlay ? 2 : 1));

        // Checked again because createMediaViewByType may have changed mMediaLayout.
        if (mMediaLayout != null) {
            mMediaLayout.setBanShow(true);
            mMediaLayout.checkAdVideoPlay();
            mMediaLayout.resetClaritySelectors();
        }

        initPlayParameter();
        mIsPauseFromList = false;
        mNeedReset = false;

        mRelatedLabel = null;
        mLogExtra = cellRef.logExtra;
        // Weak references let the feed views be collected; syncPosition treats a cleared reference
        // as an invalid pin.
        mPinViewRef = new WeakReference(pinView);
        mRelatedVideoRef = new WeakReference(relatedVideoView);
        mCategoryName = cellRef.category;
        mPlayArticle = article;
        updateWatermarkVisibility();

        if (mMediaLayout != null) {
            mMediaLayout.setArticle(mPlayArticle);
            mMediaLayout.setOuterVideoCellType(cellRef.videoStyle);
            mMediaLayout.syncTitleFontSize();
            // Watch count is hidden only for cell style 8, unless the new video UI is on or the
            // video is an ad.
            mMediaLayout.setShouldShowWatchCount(cellRef.videoStyle != 8
                    || AppData.inst().getAppSettings().isVideoNewUiEnabled() || isAd());

            mMediaLayout.showMediaPlayer(mRootView);

            // 设置文章信息
            mMediaLayout.setTitle(article.mTitle);
            mMediaLayout.setVideoWatchCount(article.mVideoWatchCount);
            mMediaLayout.setTheme(AppData.inst().isNightModeToggled());
            mMediaLayout.removeEndPatchADIfNeed();
            mMediaLayout.dismissEndCover();
            mMediaLayout.clearEndPatchMaskView();
        }

        mIsTheVideoPreCache = shouldUseVideoCache(article);

        // pinView is read here and again for the container size with no null check, so play needs
        // a non-null pinView.
        if (mIsLiveVideo) {
            mLastVideoWidth = pinView.getWidth();
            mLastVideoHeight = pinView.getHeight();
        }

        if (mVideoEventManager != null) {
            mVideoEventManager.reset(mPlayArticle, mIsListPlay, mAdId, mLogExtra, cellRef.category, mRelatedLabel, cellRef.logPb);
            mVideoEventManager.onPlayListEvent(mIsDirectPlayInFeed, isFilterVideoPlayAndVideoOver());
        }
        // The container is sized to the pin view and the position is synced before tryPlay starts
        // loading.
        setContainerSize(pinView.getWidth(), pinView.getHeight());

        // The sync is posted instead of run when the root view has no size yet, so the margins are
        // read after layout.
        syncPosition(needDelayWhenSyncPosition());

        tryPlay("", article.mVid, article.getVideoSp());

        // Ad tracking started here is stopped in releaseMedia and onPlayUrlError.
        startAdVideoTrack(NewMediaApplication.getAppContext(), mRootView, cellRef);
        return true;
    }


    @Override
    public void releaseMedia(boolean clearPin, boolean requestRemoveData) {
        // A posted sync is cancelled before the super release so it cannot show or move the layout
        // afterwards.
        if (mHandler != null && AppData.inst().getAppSettings().isSyncPosTaskRemoveEnabled()) {
            mHandler.removeCallbacks(mSyncPositionRunnable);
        }
        super.releaseMedia(clearPin, requestRemoveData);
        stopAdVideoTrack();

        // Runs on every release, including releases that play makes for invalid input.
        if (mReleaseListener != null) {
            mReleaseListener.onPlayerRelease();
        }
    }

    /**
     * Like play but with no pin view: it enters full screen before initPlayParameter and never
     * syncs the position. It returns quietly on an invalid context and releases on a missing vid.
     */
    @Override
    public void autoPlayFullScreenInFeed(CellRef cellRef, boolean isDirectPlay) {
        needSendTrackUrl = true;
        NewsAdapter.getInstance().onVideoPlay();

        if (!isContextValid() || mMediaLayout == null) {
            return;
        }

        mMediaLayout.sendDismissToolBarMsg();

        if (cellRef == null || cellRef.article == null || StringUtils.isEmpty(cellRef.article.mVid)) {
            releaseMedia(false, true);
            return;
        }

        final Article article = cellRef.article;

        if (isAutoPlayInFeed) {
            mAutoPlayGroupIdInFeed = article.mGroupId;
        }
        // Cleared here whether or not it was set, unlike in play.
        isAutoPlayInFeed = false;
        // 继续上次进度
        if(AppData.inst().isVideoKeepPosEnabled()){
            Pair<Long,Boolean> pos = VideoPrefV2.tryGetVideoPos(article.mVid);
            if(pos != null) {
                mPendingSeekToPosition = pos.first;
                // Both labels come from pos.second here: list_continue when true, detail_continue
                // when false.
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), pos.second ? "list_over" : "detail_over"
                        , pos.second ? "list_continue" : "detail_continue");
            }
        }else {
            mPendingSeekToPosition = -1L;
        }
        setFullScreen(true);
        initPlayParameter();
        mIsPauseFromList = false;
        mNeedReset = false;
        mRelatedLabel = null;

        mAdId = cellRef.getAdId();
        mIsDirectPlayInFeed = isDirectPlay;
        mPlayArticle = article;
        mMediaLayout.setArticle(mPlayArticle);
        mLogExtra = cellRef.logExtra;
        mCategoryName = cellRef.category;
        // Here live status comes from mVideoType == 1, not from isLiveVideo().
        mIsLiveVideo = article.mVideoType == 1;
        mIsListPlay = true;
        mMediaLayout.setOuterVideoCellType(cellRef.videoStyle);
        mMediaLayout.syncTitleFontSize();
        updateWatermarkVisibility();

        mMediaLayout.showMediaPlayer(mRootView);
        mMediaLayout.setTitle(article.mTitle);
        mMediaLayout.setTheme(AppData.inst().isNightModeToggled());
        // -1 resets the duration before the new source loads.
        mDuration = -1L;

        mIsTheVideoPreCache = shouldUseVideoCache(article);

        if (mVideoEventManager != null) {
            // Called without the logPb argument that play passes.
            mVideoEventManager.reset(mPlayArticle, mIsListPlay, mAdId, mLogExtra, cellRef.category, mRelatedLabel);
            mVideoEventManager.autoPlayFullScreenInFeedEvent();
        }

        tryPlay("", article.mVid, article.getVideoSp());
    }

    /**
     * Does nothing while a landscape change is pending, in full screen, or when paused from the
     * list on a patch video; otherwise it drops the pin, hides the layout and releases without
     * asking for data removal.
     */
    @Override
    public void dismiss(boolean clearPin) {

        VideoLog.getInstance().onVideoLog(TAG, "dismiss", 2);
        if (resumeFromFullscreen()) {
            return;
        }

        if (mFullScreen || (isPauseFromList() && isPatchVideo())) {
            return;
        }

        if (mPinViewRef != null) {
            mPinViewRef.clear();
        }

        if(!isPauseFromList() || !isPatchVideo()){
            if (mMediaLayout != null) {
                mMediaLayout.setVisibility(View.INVISIBLE);
            }
        }

        releaseMedia(clearPin, false);
    }

    /**
     * The layout starts gone and banned from showing; only syncRootAndMediaView lifts the ban and
     * makes it visible.
     */
    @Override
    public void initMediaLayout(Context context, boolean isFullScreenOnly, EnumSet<IMediaViewLayout.CtrlFlag> ctrlFlags) {
        super.initMediaLayout(context, isFullScreenOnly, ctrlFlags);
        if (mMediaLayout == null) {
            return;
        }
        mMediaLayout.setVisibility(View.GONE);
        mMediaLayout.setBanShow(true);
    }

    /**
     * Does nothing in full screen. A missing pin or non-list playback returns early, first
     * releasing the player if that setting is on. Placement needs FrameLayout params, because
     * margins and gravity are written to them.
     */
    @Override
    public void syncPosition(boolean needDelay) {
        if (mFullScreen) {
            return;
        }
        View pinView = mPinViewRef != null ? mPinViewRef.get() : null;
        if (pinView == null || mIsListPlay == false) {
            if(AppData.inst().getAppSettings().isReleaseVideoWhenPinInvalid() && mMediaLayout != null) {
                mMediaLayout.releaseMediaPlayer();
            }
            return;
        }
        if (mMediaLayout != null && !(mMediaLayout.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        if(mRootView!=null) {
            mRootView.getLocationInWindow(mRootViewLocation);
        }
        // Posting lets a pending layout pass finish before the locations are read; with no handler
        // nothing is synced.
        if(needDelay){
            if(mHandler!=null) {
                mHandler.post(mSyncPositionRunnable);
            }
        }else{
            syncRootAndMediaView();
        }
    }

    /**
     * Places the layout at the pin view's window position relative to the root: topMargin = pinY -
     * rootY, and leftMargin = pinX with no root offset. For example, pin at (0, 600) and root at
     * (0, 75) give topMargin 525 and leftMargin 0. It skips this while the layout is leaving full
     * screen.
     */
    private void syncRootAndMediaView() {
        if(mMediaLayout == null){
            return;
        }

        if(mMediaLayout.isExitingFullScreen()){
            return;
        }

        FrameLayout.LayoutParams lp = mMediaLayout.getLayoutParams();
        View pinView = mPinViewRef != null ? mPinViewRef.get() : null;
        if (lp != null && pinView != null) {
            if (mRootView != null) {
                // 相对RootView的偏移
                pinView.getLocationInWindow(mPinViewLocation);
                mRootView.getLocationInWindow(mRootViewLocation);
                lp.topMargin = mPinViewLocation[1] - mRootViewLocation[1];
                lp.leftMargin = mPinViewLocation[0];
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                mMediaLayout.setLayoutParams(lp);
            }
        }
        if (mMediaLayout != null) {

            // Show is allowed even when the pin or params were missing and no placement happened.
            mMediaLayout.setBanShow(false);
            mMediaLayout.setVisibility(View.VISIBLE);
        }

        // Only for a non-fullscreen engine in playback state 1. When the setting is on, a release
        // happens once the pin's top is at or above -(244dp in px - rootY). For example, at
        // density 3 (732px) with rootY 75 the threshold is -657, so a pin at y -700 releases.
        if(!isFullScreen() && mVideoEngine != null && getContext() != null && mVideoEngine.getPlaybackState() == 1){
            boolean releaseFeedVideoWhenInvisibleEnable = AppData.inst().getAppSettings().isFeedReleaseVideoInvisivleEnable();
            if(releaseFeedVideoWhenInvisibleEnable && mPinViewLocation[1] <= - (UIUtils.dip2Px(getContext(),244.0F) - mRootViewLocation[1])){
                releaseMedia();
            }
        }

    }

    /**
     * Rebinds the views and shows the layout but does not call syncPosition itself.
     */
    @Override
    public void resumeMedia(View pinView, View relatedVideoView) {
        VideoLog.getInstance().onVideoLog(TAG, "resumeMedia", 2);
        mPinViewRef = new WeakReference(pinView);
        mRelatedVideoRef = new WeakReference(relatedVideoView);
        if (mMediaLayout != null) {
            mMediaLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delayed release posted by releaseWhenOnPause and cancelled only through removeRunnable.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            releaseMedia();
        }
    };

    /**
     * Skipped when already paused from the list. A flagged ad-landing click clears the flag and
     * pauses at the list instead. A finished direct-play list video keeps its cover when that
     * setting is on. Otherwise release is delayed by the AB duration when the AB switch is on and
     * a handler exists, and happens at once when it is not.
     */
    @Override
    public void releaseWhenOnPause() {
        VideoLog.getInstance().onVideoLog(TAG, "releaseWhenOnPause", 2);
        if(mIsPauseFromList){
            return;
        }

        if (mIsClickAdLanding) {
            mIsClickAdLanding = false;
            pauseAtList();
            return;
        }

        if (mMediaLayout != null) {
            mMediaLayout.setKeepScreenOnIfNeed(false);
        }

        if (AppData.inst().getAbSettings().isReleaseWhenOnPause() && mHandler != null) {
            if(mIsListPlay && mIsDirectPlayInFeed && mIsComplete && AppData.inst().getAbSettings().isKeepVideoAdCover()){
                return;
            }
            mHandler.postDelayed(runnable, AppData.inst().getAbSettings().getReleaseWhenOnPauseDuration());
        } else {
            if(mIsListPlay && mIsDirectPlayInFeed && mIsComplete && AppData.inst().getAbSettings().isKeepVideoAdCover()){
                return;
            }
            releaseMedia();
        }
    }

    @Override
    public IVideoAutoPlayFeed getVideoAutoPlayHelperFeed() {
        return mVideoAutoPlay;
    }

    @Override
    public void setVideoAutoPlay(IVideoAutoPlayFeed autoPlay) {
        this.mVideoAutoPlay = autoPlay;
    }

    /**
     * Read and cleared by the next play or autoPlayFullScreenInFeed.
     */
    @Override
    public void setisAutoPlayInFeed(boolean isAutoPlay) {
        isAutoPlayInFeed = isAutoPlay;
    }

    /**
     * Cancels only the delayed release, not a posted position sync.
     */
    @Override
    public void removeRunnable() {
        if(mHandler != null){
            mHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Skips the context-taking super constructor and only builds the sync runnable.
     */
    public TTFeedVideoController() {
        mSyncPositionRunnable = new Runnable() {
            @Override
            public void run() {
                syncRootAndMediaView();
            }
        };
    }

    /**
     * Passes its boolean on as isFullScreenOnly, with null control flags.
     */
    public TTFeedVideoController(Context context, ViewGroup uiContainer, boolean inHomePage) {
        this(context, uiContainer, inHomePage, null);
    }

    public TTFeedVideoController(Context context, ViewGroup uiContainer, boolean isFullScreenOnly, EnumSet<IMediaViewLayout.CtrlFlag> ctrlFlags) {
        super(context, uiContainer, isFullScreenOnly, ctrlFlags);
        mSyncPositionRunnable = new Runnable() {
            @Override
            public void run() {
                syncRootAndMediaView();
            }
        };
    }

    /**
     * Landscape sets the flag at once. Any other orientation clears it on the root view's next
     * message, or at once with no root view. A null configuration leaves it as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                pendingFullscreen = true;
            } else {
                if (mRootView != null) {
                    mRootView.post(new Runnable() {
                        @Override
                        public void run() {
                            pendingFullscreen = false;
                        }
                    });
                } else {
                    pendingFullscreen = false;
                }
            }
        }
    }

    @Override
    public boolean resumeFromFullscreen() {
        return pendingFullscreen;
    }

    @Override
    public View getPinView() {
        return mPinViewRef != null ? mPinViewRef.get() : null;
    }

    @Override
    public boolean onPlayUrlSuccess(VideoModel data) {
        return super.onPlayUrlSuccess(data);
    }

    /**
     * Ad tracking stops after the super handling when the play URL fails.
     */
    @Override
    public void onPlayUrlError(int code) {
        super.onPlayUrlError(code);
        stopAdVideoTrack();
    }

    /**
     * Delays only when there is no root view or both its width and height are 0; a single zero
     * side does not delay.
     */
    private boolean needDelayWhenSyncPosition() {
        boolean shouldDelay = mRootView == null || (mRootView.getWidth() == 0 && mRootView.getHeight() == 0);
        if (shouldDelay) {
            return true;
        }
        return false;
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
    }

    @Override
    public void setPlayCompleteListener(IFeedVideoController.IFeedPlayCompleteListener listener) {
        mFeedPlayCompleteListener = listener;
    }

    /**
     * The feed listener is called after the inherited completion handling.
     */
    @Override
    public void handlePlayComplete(int info) {
         super.handlePlayComplete(info);
        if(mFeedPlayCompleteListener != null){
            mFeedPlayCompleteListener.onPlayComplete();
        }
    }

    @Override
    public void setReplayListener(IFeedVideoController.IFeedReplayListener listener) {
        mFeedReplayListener = listener;
    }
    /**
     * Builds the direct-play ad layout at most once, while none exists and the setting is on,
     * using the application context.
     */
    @Override
    public void tryPreInflateAutoAdLayout(){
        //预加载Ad层
        if(mMediaLayout4AutoAd == null
                && AppData.inst().getAppSettings().isAdVideoLayoutPreInflateEnabled()) {
            mMediaLayout4AutoAd = new NewDirectViewLayout(AbsApplication.getInst(),
                    LayoutInflater.from(AbsApplication.getInst()).inflate(R.layout.media_play_layout_for_direct, null, false),
                    true,mCtrlFlag);

        }

    }

    /**
     * The replay listener is called after the inherited replay handling.
     */
    @Override
    public void handleReplayClick() {
        super.handleReplayClick();
        if(mFeedReplayListener!= null){
            mFeedReplayListener.onReplay();
        }
    }

    @Override
    public void handleRootViewClick(IMediaLayout layout, View v, boolean needPostDelay, boolean needReplay) {
        super.handleRootViewClick(layout,v,needPostDelay, needReplay);
    }

    /**
     * Returns the info that extractVideoPlayShareData may have copied from the shared singleton.
     */
    public VideoInfo getLastSelectedVideoInfo() {
        return mSelectVideoInfo;
    }
}
