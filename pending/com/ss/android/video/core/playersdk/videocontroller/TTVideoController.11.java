package com.ss.android.video.core.playersdk.videocontroller;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.GuideAmountBanner;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.video.common.util.VideoUtils;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.playersdk.EndPatchHelper;
import com.ss.android.video.core.playersdk.TTPlayerInitializer;
import com.ss.android.video.core.videoview.normalvideo.INewMediaLayout;
import com.ss.android.video.statistics.NewVideoEventManager;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.VideoInfoListener;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Video controller that forwards player-engine callbacks and user actions to the media layout, and
 * queues work that needs a surface until one is ready.
 */
public class TTVideoController extends IVideoController.Stub implements WeakHandler.IHandler, INewMediaCallback,
        SeekCompletionListener, VideoEngineListener, VideoInfoListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected final WeakHandler mHandler = new WeakHandler(this);
    protected WeakReference<Context> mContextRef;
    protected Article mPlayArticle;
    protected VideoModel mVideoModel;
    protected NewVideoEventManager mVideoEventManager;
    protected EndPatchHelper mEndPathHelper;
    public boolean mIsListPlay;
    protected VideoAutoPlayHelperDetail mAutoPlayHelperDetail = VideoAutoPlayHelperDetail.getInst();
    protected long mAdId;
    protected INewMediaLayout mMediaLayout;
    protected TTVideoEngine mVideoEngine;
    private TTPlayerInitializer mPlayerInitializer;
    protected boolean mNeedKeepFullScreen = false;
    protected boolean mFullScreen = false;
    protected boolean mIsLiveVideo = false;
    protected boolean isAdVideoInDetail = false;
    protected boolean mIsDirectPlayInFeed = false;
    protected boolean mIsComplete;
    /**
     * Actions deferred by execAction until a surface exists; created lazily, so it stays null
     * until the first action is queued.
     */
    private ArrayList<Runnable> mPendingActions;
    /**
     * True only while execPendingActionsWithSurface is running its snapshot; blocks nested runs.
     */
    private boolean mExecutingActions;

    private IVideoController.IShareListener mShareListener;
    private IVideoController.IPlayCompleteListener mPlayCompleteListener;
    private Surface mSurface;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Command held until the next portrait configuration change; null means nothing is waiting.
     */
    private Runnable pendingGoToLandingPageCmd;

    protected GuideAmountBanner[] mGuideAmountBanners;

    @Override
    public void handleFullScreenBackClick(IMediaLayout layout, View view) {
        // When a patch redirect is installed for this method, the call goes there and the body
        // below is skipped; every method that starts this way follows the same rule.
        if (PatchProxy.isSupport(new Object[]{layout, view}, this, changeQuickRedirect, false, 56200, new Class[]{IMediaLayout.class, View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{layout, view}, this, changeQuickRedirect, false, 56200, new Class[]{IMediaLayout.class, View.class}, void.class);
        } else {
            // Delegates with the third argument false.
            handleFullScreenBackClick(layout, view, false);
        }
    }

    @Override
    public void setPlayCompleteListener(IVideoController.IPlayCompleteListener listener) {
        mPlayCompleteListener = listener;
    }

    @Override
    public void setShareListener(IVideoController.IShareListener listener) {
        mShareListener = listener;
    }

    @Override
    public boolean isLiveVideo() {
        return mIsLiveVideo;
    }

    @Override
    public IMediaLayout getMediaViewLayout() {
        return mMediaLayout;
    }

    @Override
    public void stopAutoPlayAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56201, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56201, new Class[0], void.class);
            return;
        }
        if (mMediaLayout != null) {
            mMediaLayout.stopAutoPlayEndCover();
        }
    }

    @Override
    public void tryShowAdCover(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isShow ? 1 : 0)}, this, changeQuickRedirect, false, 56202, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (isShow ? 1 : 0)}, this, changeQuickRedirect, false, 56202, new Class[]{boolean.class}, void.class);
            return;
        }
        // The ad cover is shown only for an ad item (mAdId above 0) whose playback has completed,
        // and only when both a layout and an article are present.
        if (mMediaLayout != null && mPlayArticle != null && mAdId > 0 && mIsComplete) {
            mMediaLayout.showAdCover(mPlayArticle, mContextRef, isShow);
        }
    }

    @Override
    public int getMediaPlayerType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56203, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56203, new Class[0], Integer.TYPE);
        }
        // With no initializer the type falls back to 2.
        int curPlayerType = mPlayerInitializer == null ? 2 : mPlayerInitializer.getCurPlayerType();
        // The engine reporting a system player overrides the initializer's type with the same
        // value used when no initializer exists.
        if (mVideoEngine != null && mVideoEngine.isSystemPlayer()) {
            curPlayerType = 2;
        }
        return VideoUtils.mapMediaPlayerTypeForTTVC(curPlayerType);
    }

    @Override
    public void setWendaExtra(JSONObject jsonObject) {
        if (mVideoEventManager != null) {
            mVideoEventManager.wendaExtra = jsonObject;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.isSupport(new Object[]{newConfig}, this, changeQuickRedirect, false, 56204, new Class[]{Configuration.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{newConfig}, this, changeQuickRedirect, false, 56204, new Class[]{Configuration.class}, void.class);
            return;
        }
        // The landing-page command runs only after the screen is back in portrait, and is posted
        // rather than run inline so it runs after this configuration callback returns.
        if (pendingGoToLandingPageCmd != null && newConfig != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mHandler != null) {
                mHandler.post(pendingGoToLandingPageCmd);
            }
            // Cleared even when no handler is present, so a stored command is posted at most once.
            pendingGoToLandingPageCmd = null;
        }
    }

    @Override
    public void onPageResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56205, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56205, new Class[0], void.class);
            return;
        }
        if (mMediaLayout != null) {
            mMediaLayout.onPageResume();
        }
    }

    @Override
    public void onPagePause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56206, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56206, new Class[0], void.class);
            return;
        }
        if (mMediaLayout != null) {
            mMediaLayout.onPagePause();
        }
    }

    @Override
    public void setNeedKeepFullScreen(boolean flag) {
        mNeedKeepFullScreen = flag;
    }

    @Override
    public boolean needKeepFullScreen() {
        // Keeping full screen needs both the request flag and the controller being in full screen
        // now; either one false gives false.
        return mFullScreen && mNeedKeepFullScreen;
    }

    @Override
    public void setIsShowLast(boolean isShowLast) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isShowLast ? 1 : 0)}, this, changeQuickRedirect, false, 56207, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (isShowLast ? 1 : 0)}, this, changeQuickRedirect, false, 56207, new Class[]{boolean.class}, void.class);
            return;
        }
        if (mMediaLayout != null) {
            mMediaLayout.setIsShowLast(isShowLast);
        }
    }

    @Override
    public void setIsShowNext(boolean isShowNext) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isShowNext ? 1 : 0)}, this, changeQuickRedirect, false, 56208, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (isShowNext ? 1 : 0)}, this, changeQuickRedirect, false, 56208, new Class[]{boolean.class}, void.class);
            return;
        }
        if (mMediaLayout != null) {
            mMediaLayout.setIsShowNext(isShowNext);
        }
    }

    public boolean shouldAutoRotate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56209, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56209, new Class[0], Boolean.TYPE);
        }
        // Checks run in order: a direct play inside a list, then a portrait full-screen article,
        // each stops rotation before the ad-in-detail flag is consulted.
        if (isDirectPlay() && mIsListPlay) {
            return false;
        }
        if (FeedHelper.isPortraitFullScreen(mPlayArticle, mIsListPlay)) {
            return false;
        }
        // Reached only when neither earlier check matched; rotation is then allowed unless this is
        // an ad video in the detail page.
        return !isAdVideoInDetail;
    }

    public void trackPopUI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56210, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56210, new Class[0], void.class);
            return;
        }

        if (mMediaLayout != null && mMediaLayout.isAutoRotateEnabled()) {
            if (popViewCallback == null) {
                popViewCallback = new PopViewCallback(this);
            }
            // Creates the pop-UI callback on first use and reuses it after that.
            CallbackCenter.addCallback(BaseAppData.TYPE_POP_UI_SHOW_STATE_CHANGED, popViewCallback);
        } else if (popViewCallback != null) {
            CallbackCenter.addCallback(BaseAppData.TYPE_POP_UI_SHOW_STATE_CHANGED, popViewCallback);
        }
    }

    private PopViewCallback popViewCallback;

    public GuideAmountBanner[] getGuideBannerData() {
        return mGuideAmountBanners;
    }

    private void requestEndPatchAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56211, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56211, new Class[0], void.class);
            return;
        }
        if (mEndPathHelper != null) {
            mEndPathHelper.requestEndPatchAd(mContextRef);
        }
    }

    private boolean checkShowEndPatchAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56212, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56212, new Class[0], Boolean.TYPE);
        } else if (mEndPathHelper != null) {
            return mEndPathHelper.checkShowEndPatchAd();
        }
        return false;
    }

    private boolean tryShowEndPatchAD() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56213, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56213, new Class[0], Boolean.TYPE);
        } else if (mEndPathHelper != null) {
            return mEndPathHelper.tryShowEndPatchAd(mMediaLayout, false);
        }
        return false;
    }

    private boolean shouldShowEndPatchAD() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56214, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56214, new Class[0], Boolean.TYPE);
        } else if (mEndPathHelper != null) {
            return mEndPathHelper.shouldShowEndPatchAD();
        }
        return false;
    }

    public void execAction(Runnable action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 56215, new Class[]{Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 56215, new Class[]{Runnable.class}, void.class);
            return;
        }
        // A null action is dropped and never queued.
        if (action == null) {
            return;
        }
        // Run right away when a surface is ready, otherwise defer until one is
        if (isSurfaceValid()) {
            action.run();
        } else {
            enqueueAction(action);
        }
    }

    private void enqueueAction(Runnable action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 56216, new Class[]{Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 56216, new Class[]{Runnable.class}, void.class);
            return;
        }
        if (mPendingActions == null) {
            mPendingActions = new ArrayList<>();
        }
        mPendingActions.add(action);
    }

    private void execPendingActionsWithSurface() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56217, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56217, new Class[0], void.class);
            return;
        }
        Logger.d("TTVideoController", "execPendingActionsWithSurface");
        // Re-entry guard: an action that indirectly calls this method again returns here instead
        // of running the same pending actions a second time.
        if (mExecutingActions) {
            return;
        }
        if (mPendingActions == null || mPendingActions.isEmpty()) {
            return;
        }
        mExecutingActions = true;
        // Iterates a snapshot of the pending list, so an action that calls enqueueAction while
        // running does not throw ConcurrentModificationException on the list being walked.
        ArrayList<Runnable> workPool = new ArrayList<>(mPendingActions);
        for (Runnable action : workPool) {
            action.run();
        }
        mPendingActions.clear();
        mExecutingActions = false;
    }

    private void clearPendingActions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56218, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56218, new Class[0], void.class);
            return;
        }
        // Empties the queue but keeps the list instance for later actions.
        if (mPendingActions != null && !mPendingActions.isEmpty()) {
            mPendingActions.clear();
        }
    }

    private boolean isSurfaceValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56219, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56219, new Class[0], Boolean.TYPE);
        }
        // The surface counts as ready when a SurfaceHolder is set, whatever the state of mSurface;
        // with no holder, mSurface must be non-null and valid.
        return !(mSurfaceHolder == null && (mSurface == null || !mSurface.isValid()));
    }

    public boolean shouldCountBlock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56220, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56220, new Class[0], Boolean.TYPE);
        } else if (mMediaLayout == null || mMediaLayout.getRootView() == null) {
            return false;
        }
        if (!AppData.inst().getAppSettings().isVideoMultiLagAlertEnable()) {
            return false;
        }
        // Counts a block only for non-patch video, when no view tagged "convert_clarity_layout" is
        // already in the tree, and when the selected clarity can be downgraded; with no selected
        // clarity, null is passed to the downgrade check.
        return !isPatchVideo() && mMediaLayout.getRootView().findViewWithTag("convert_clarity_layout") == null
                && MediaHelper.canDowngradeClarity(mMediaLayout.getSelectClarity() != null ? mMediaLayout.getSelectClarity().mDefinition : null);
    }

    public boolean showNoWifiTip(int showFrom, VideoModel videoModel) {
        if (PatchProxy.isSupport(new Object[]{showFrom, videoModel}, this, changeQuickRedirect, false, 56221, new Class[]{Integer.TYPE, VideoModel.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{showFrom, videoModel}, this, changeQuickRedirect, false, 56221, new Class[]{Integer.TYPE, VideoModel.class}, Boolean.TYPE);
        }
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(getContext());
        // The traffic notice is tried only when the setting is on, the network is neither WIFI nor
        // NONE, and a layout exists.
        if (AppData.inst().getAbSettings().isUseTrafficTipCover() && networkType != NetworkUtils.NetworkType.WIFI &&
                networkType != NetworkUtils.NetworkType.NONE && mMediaLayout != null) {
            // A null model passes a null VideoRef through to the notice.
            VideoRef videoRef = videoModel != null ? videoModel.videoRef : null;
            return mMediaLayout.showTrafficNotice(mContextRef, mIsListPlay, mIsDirectPlayInFeed, false, showFrom, videoRef, mPlayArticle);
        }
        // Returns true whenever no notice was tried; otherwise the layout's result is returned.
        return true;
    }

    public long getItemId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56222, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56222, new Class[0], Long.TYPE);
        }
        // Returns 0 when no article is set.
        return mPlayArticle == null ? 0 : mPlayArticle.getItemId();
    }

    public long getConcernId() {
        // Returns 0 when no article is set.
        return mPlayArticle == null ? 0 : mPlayArticle.mConcernId;
    }

    private boolean isInVideoTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56223, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56223, new Class[0], Boolean.TYPE);
        } else {
            // The constant comes first, so a null category gives false.
            return "video".equals(getCategory());
        }
    }

    public boolean isFeedLiveVideo() {
        // True only for a live video played in a list.
        return mIsLiveVideo && mIsListPlay;
    }

    public void setContainerSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, 56224, new Class[]{Integer.TYPE, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, false, 56224, new Class[]{Integer.TYPE, Integer.TYPE}, void.class);
            return;
        }
        if (mMediaLayout != null) {
            mMediaLayout.setContainerSize(width, height);
        }
    }

    public void updateWatermarkVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56225, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56225, new Class[0], void.class);
            return;
        }
        if (mMediaLayout != null) {
            // The watermark is hidden for ads and patches and shown otherwise.
            boolean isShow = !isAd() && !isPatch();
            mMediaLayout.showOrHideWatermark(isShow);
        }
    }

    public boolean isFilterVideoPlayAndVideoOver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56226, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56226, new Class[0], Boolean.TYPE);
        }
        if (mIsListPlay) {
            // In list play, true only when the feed helper exists and its auto-play count is not
            // 0; in the detail page it follows the detail helper's current auto-play state.
            return getVideoAutoPlayHelperFeed() != null && getVideoAutoPlayHelperFeed().getAutoPlayCountInFeed() != 0;
        } else {
            return mAutoPlayHelperDetail != null && mAutoPlayHelperDetail.isCurrentDetailAutoPlay();
        }
    }

    public String getCurrentDefinition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56227, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56227, new Class[0], String.class);
        }
        VideoInfo videoInfo = null;
        if (mVideoModel != null) {
            videoInfo = getSelectedVideoInfo(mVideoModel.videoRef);
        }
        // Returns an empty string when there is no model or no selected VideoInfo.
        return videoInfo != null ? videoInfo.mDefinition : "";
    }

    public int getClarityCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56228, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56228, new Class[0], Integer.TYPE);
        }
        // Returns 0 when either the model or its VideoRef is missing.
        if (mVideoModel == null) {
            return 0;
        } else {
            VideoRef videoRef = mVideoModel.videoRef;
            if (videoRef == null) {
                return 0;
            } else {
                return VideoUtils.getClarityCount(videoRef);
            }
        }
    }
}
