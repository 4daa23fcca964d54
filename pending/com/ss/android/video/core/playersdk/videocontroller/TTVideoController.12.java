package com.ss.android.video.core.playersdk.videocontroller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.TrackUrlInfo;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.article.base.feature.video.auto.IVideoAutoPlayFeed;
import com.ss.android.article.common.flow.MobileFlowChangeEvent;
import com.ss.android.article.common.flow.MobileFlowManager;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.video.VideoPlayerStatus;
import com.ss.android.video.common.util.VideoHelper;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.playersdk.EndPatchHelper;
import com.ss.android.video.core.playersdk.VideoLog;
import com.ss.android.video.core.playersdk.cache.VideoModelCacheController;
import com.ss.android.video.core.videoview.normalvideo.INewMediaLayout;
import com.ss.android.video.statistics.NewVideoEventManager;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.VideoInfoListener;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Connects the video engine's callbacks to the media layout. The context, the full-screen host and
 * the detail listener are held weakly, so their owners can be collected while this controller
 * lives.
 */
public class TTVideoController extends IVideoController.Stub
        implements WeakHandler.IHandler,
                INewMediaCallback,
                SeekCompletionListener,
                VideoEngineListener,
                VideoInfoListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delayed work such as the focus release is posted here. Calling removeCallbacks before each
     * post keeps the queue to one pending release.
     */
    protected final WeakHandler mHandler = new WeakHandler(this);
    private Runnable mAbandonAudioFocusRunnable;

    protected WeakReference<Context> mContextRef; //上下文
    protected ViewGroup mRootView; //普通视频layout的父容器

    protected INewMediaLayout mMediaLayout; //视频的layout

    protected boolean mFullScreen = false;

    // 上次选中的视频分辨率
    protected int mLastVideoWidth = 0;
    protected int mLastVideoHeight = 0;

    protected boolean mHideToolBar = false;

    // 播放时间相关
    protected long mPlayClickTime; //播放时间
    /**
     * -1 marks that progress is unknown.
     */
    protected long mCurrent = -1; //进度
    protected long mDuration = -1; //时长
    protected boolean mIsLiveVideo = false;
    // 流式播放器
    protected TTVideoEngine mVideoEngine;

    public boolean mIsListPlay;
    protected Article mPlayArticle; //播放的新闻

    protected String mAdVideoLandingUrl; //广告视频的落地页
    protected boolean mIsClickAdLanding; // 视频开始播放，点击 Ads 跳转落地页
    protected boolean mIsDirectPlayInFeed = false;
    /**
     * Set by initPlayParameter: false for live video, true otherwise.
     */
    protected boolean needKeepVideoPos; //保存播放的位置
    protected boolean mIsSkipNeedResetSetting = false;

    protected NewVideoEventManager mVideoEventManager; //视频统计

    private AudioFocusChangeListener audioFocusChangeListener;// 监听audio Focus

    protected boolean mIsComplete; //是否播放完毕
    protected long mAdId;
    protected String mLogExtra;

    protected WeakReference<IVideoFullscreen> mVideoFullscreenRef; //全屏模式

    boolean isPlayingEndPatchVideo;
    protected long clarityChangeTime;
    protected EndPatchHelper mEndPathHelper;
    protected boolean mIsAutoRePlay;
    protected VideoInfo mSelectVideoInfo;
    protected WeakReference<IDetailPageListener> mDetailPageListener; // 详情页监听

    /**
     * 获取新的清晰度类型，优先选择用户选择的
     */
    public VideoInfo getSelectedVideoInfo(VideoRef videoRef) {
        // If a patch is registered for this method, the call and its result go to the patch and
        // the body below is skipped. The same guard opens most methods in this class.
        if (PatchProxy.isSupport(new Object[]{videoRef}, this, changeQuickRedirect, false, 56229, new Class[]{VideoRef.class}, VideoInfo.class)) {
            return (VideoInfo) PatchProxy.accessDispatch(new Object[]{videoRef}, this, changeQuickRedirect, false, 56229, new Class[]{VideoRef.class}, VideoInfo.class);
        }
        // The UGC flag is false when there is no article, so a null mPlayArticle falls back to the
        // non-UGC choice.
        return VideoHelper.chooseSelectedVideoInfo(videoRef, mSelectVideoInfo, mPlayArticle != null && mPlayArticle.isUgcVideo());
    }

    public VideoInfo getUserSelectedVideoInfo() {
        return mSelectVideoInfo;
    }

    private boolean isOutofBuffer(int percent) {
        if (PatchProxy.isSupport(new Object[]{percent}, this, changeQuickRedirect, false, 56230, new Class[]{int.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{percent}, this, changeQuickRedirect, false, 56230, new Class[]{int.class}, boolean.class);
        }
        // Precondition: mMediaLayout is set. This method does not check it for null.
        return mMediaLayout.outOfBuffer(percent);
    }

    public void setFullScreen(boolean isFullScreen) {
        // Patch dispatch takes boxed arguments, so the boolean is passed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56231, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56231, new Class[]{boolean.class}, Void.TYPE);
        } else {
            mFullScreen = isFullScreen;
            // The flag is mirrored into the shared player status. Setting mFullScreen anywhere but
            // here would leave the two out of step.
            VideoPlayerStatus.getInstance().setFullScreen(mFullScreen);
        }
    }

    @Override
    public void setAutoReplay(boolean isAutoReplay) {
        mIsAutoRePlay = isAutoReplay;
    }

    @Subscriber
    public void handleTrafficNoMore(MobileFlowChangeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 56232, new Class[]{MobileFlowChangeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 56232, new Class[]{MobileFlowChangeEvent.class}, Void.TYPE);
        } else {
            // Only type 1 events are acted on. Playback is cut only when all of these hold: on a
            // network that is neither Wi-Fi nor none, remaining flow exactly 0, a feed or chat
            // live video, and currently playing.
            if (event.getType() == 1) {
                NetworkUtils.NetworkType networkType = com.ss.android.common.util.NetworkUtils.getNetworkType(getContext());
                boolean isMobile = networkType != NetworkUtils.NetworkType.WIFI
                        && networkType != NetworkUtils.NetworkType.NONE;
                if (isMobile && MobileFlowManager.getInstance().getRemainFlow() == 0
                        && (isFeedLiveVideo() || isChatLiveVideo()) && isVideoPlaying()) {
                    pauseVideo();
                    if (mMediaLayout != null) {
                        mMediaLayout.showNoWifiNoticeDialog(getContext());
                    }
                    // This is a global switch, so later playback elsewhere is blocked too until
                    // something sets it back.
                    AppData.inst().setAllowPlay(false);
                }
            }
        }
    }

    private void exitFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56233, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56233, new Class[0], Void.TYPE);
            return;
        }
        if (!isContextValid()) {
            return;
        }
        // This toggles rather than forces false, so it must only be called while in full screen;
        // called otherwise, the flag flips to true and the layout is still told to leave full
        // screen.
        setFullScreen(!mFullScreen);
        IDetailPageListener detailPageListener = mDetailPageListener != null ? mDetailPageListener.get() : null;
        // Only detail-page playback reports the change to the detail listener; list playback skips
        // it. This runs before the Activity check, so the listener hears about it even when the
        // context is not an Activity.
        if (!mIsListPlay && detailPageListener != null) {
            detailPageListener.onFullScreen(mFullScreen);
        }
        // By this point the flag has already flipped and the detail page has been told. For a
        // non-Activity context the method stops here, so the layout and the orientation stay as
        // they were.
        if (!(mContextRef.get() instanceof Activity)) {
            Logger.d("TTVideoController", "context is not activity, not support this function.");
            return;
        }
        if (mMediaLayout != null) {
            mMediaLayout.exitFullScreen(mRootView);
            // The title is shown only for list playback that has already completed.
            mMediaLayout.trySetTitleVisiable(mIsListPlay && mIsComplete);
        }
        requestOrienation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        IVideoFullscreen videoFullscreen = mVideoFullscreenRef != null ? mVideoFullscreenRef.get() : null;
        if (videoFullscreen != null) {
            videoFullscreen.onFullscreen(mFullScreen);
        }
    }

    /**
     * 重置播放参数
     */
    public void initPlayParameter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56234, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56234, new Class[0], Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "initPlayParameter", 2);
        // Live streams have no fixed position to return to, so only non-live playback keeps its
        // position.
        if (mIsLiveVideo) {
            needKeepVideoPos = false;
        } else {
            needKeepVideoPos = true;
        }
        // elapsedRealtime is monotonic and counts deep sleep, so timings measured from this click
        // are not thrown off by wall-clock changes.
        mPlayClickTime = SystemClock.elapsedRealtime();
        // -1 means not known yet for both duration and progress, until the engine reports real
        // values.
        mDuration = -1;
        mCurrent = -1;
        mHideToolBar = false;
    }

    public boolean shouldUseVideoCache(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 56235, new Class[]{Article.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 56235, new Class[]{Article.class}, Boolean.TYPE);
        }
        // The debug switch forces caching for every article, even a null one.
        if ((article != null && article.isPreCacheVideo())
                || VideoModelCacheController.isDebugOpen()) {
            return true;
        }
        return false;
    }

    /**
     * Any pending delayed release is cancelled first, so at most one is ever queued. The delay
     * comes from app settings and is read by postDelayed as milliseconds.
     */
    private void abandonAudioFocusDelay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56236, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56236, new Class[0], Void.TYPE);
            return;
        }
        if (this.mHandler != null) {
            this.mHandler.removeCallbacks(mAbandonAudioFocusRunnable);
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "abandonAudioFocusDelay", 1);
        if (this.mHandler != null) {
            this.mHandler.postDelayed(mAbandonAudioFocusRunnable, AppData.inst().getAppSettings().getDelayAudioLength());
        } else {
            doAbandonAudioFocus();
        }
    }

    /**
     * Releases focus now and cancels any queued delayed release, so that one cannot fire later.
     */
    private void abandonAudioFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56237, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56237, new Class[0], Void.TYPE);
            return;
        }
        if (this.mHandler != null) {
            this.mHandler.removeCallbacks(mAbandonAudioFocusRunnable);
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "abandonAudioFocus", 2);
        doAbandonAudioFocus();
    }

    private void doAbandonAudioFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56238, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56238, new Class[0], Void.TYPE);
            return;
        }
        // Clearing the listener after abandoning it makes repeated calls no-ops. Any failure from
        // the system service is swallowed, so releasing focus never throws to the caller.
        try {
            if (audioFocusChangeListener != null) {
                AudioManager am = (AudioManager) AbsApplication.getInst().getSystemService(Context.AUDIO_SERVICE);
                // The same listener instance must be passed here as was used when requesting
                // focus, or the system does not match the request.
                am.abandonAudioFocus(audioFocusChangeListener);
                audioFocusChangeListener = null;
            }
        } catch (Throwable e) {

        }
    }

    public TTVideoEngine getVideoEngine() {
        return mVideoEngine;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    public long getAdId() {
        return mAdId;
    }

    public boolean isDirectPlayInFeed() {
        return mIsDirectPlayInFeed;
    }

    public String getLogExtra() {
        return mLogExtra;
    }

    public String getAdVideoLandingUrl() {
        return mAdVideoLandingUrl;
    }

    public boolean isSkipNeedResetSetting() {
        return mIsSkipNeedResetSetting;
    }

    public boolean getIsComplete() {
        return mIsComplete;
    }

    public int getLastVideoHeight() {
        return mLastVideoHeight;
    }

    public int getLastVideoWidth() {
        return mLastVideoWidth;
    }

    public boolean isPlayingEndPatchVideo() {
        return isPlayingEndPatchVideo;
    }

    public long getClarityChangeTime() {
        return clarityChangeTime;
    }

    private void sendVideoTrackUrlIfNeed() {
    }

    @Override
    public void dismiss(boolean force) {
    }

    @Override
    public IVideoAutoPlayFeed getVideoAutoPlayHelperFeed() {
        return null;
    }

    @Override
    public void handleAdJumpClick() {
    }

    @Override
    public void handleChatLiveFollow() {
    }

    @Override
    public void handleChatLiveShare() {
    }

    @Override
    @Deprecated
    public void handleNoWifiCoverPositiveClick() {
    }

    @Override
    @Deprecated
    public void handleSplashSkipClick() {
    }

    public void initMidPatchManager() {
    }

    public boolean isChatLiveVideo() {
        return false;
    }

    @Override
    public boolean isPatchVideo() {
        return false;
    }

    @Override
    public boolean isPrepared() {
        return false;
    }

    @Override
    public void markMidPatchADsHasShown() {
    }

    @Override
    public void onClearView() {
    }

    @Override
    public void onPrepare(TTVideoEngine engine) {
    }

    @Override
    public void onStreamChanged(TTVideoEngine engine, int type) {
    }

    @Override
    public void setAdTrackUrlInfo(TrackUrlInfo trackUrlInfo) {
    }

    @Override
    public void setBindedTag(Object tag) {
    }

    @Override
    public void setSkipNeedReset(boolean skipNeedReset) {
    }

    @Override
    public void setVideoAutoPlay(IVideoAutoPlayFeed autoPlayFeed) {
    }

    @Override
    public void setisAutoPlayInFeed(boolean autoPlayInFeed) {
    }

    public void startAdVideoTrack(Context context, View playRootView, int videoPosition, List<String> trackList) {
    }

    public void startAdVideoTrack(Context context, View playRootView, CellRef cellRef) {
    }

    public void stopAdVideoTrack() {
    }

    @Override
    public void syncPosition(boolean forceSync) {
    }

    /**
     * 播放普通短视频
     */
    @Override
    public boolean play(String groupId, String itemId, String vid, long adId, Article article, String videoUrls, int width, int height, int duration, List<String> urlList, long containerId, String logExtra, boolean local, String from, String category) {
        return false; //FIXME do nothing
    }

    @Override
    public boolean play(String groupId, String itemId, String vid, long adId, Article article, String videoUrls, int width, int height, int duration, List<String> urlList, long containerId, String logExtra, boolean from, String category, boolean wifiAutoPlay, boolean isDirectPlayInFeed,String str) {
        return false; // FIXME do nothing
    }


    /**
     * Feed流中播放视频
     */
    @Override
    public boolean play(CellRef cellRef, int position, int errorType, View cellView, View videoOuterView, boolean isShowStrip) {
        return false; // FIXME do nothing
    }

    @Override
    public void autoPlayFullScreenInFeed(CellRef cellRef, boolean isShowStrip) {
        //FIXME do nothing
    }

    @Override
    public void setmCurrentCellRef(CellRef cellRef) {
        // FIXME do nothing
    }

    @Override
    public boolean isMidPatch() {
        return false; // FIXME do nothing
    }

    @Override
    public boolean isEndCoverLayoutVisible() {
        return false; // FIXME do nothing
    }

    // --------------------- 声音获取、创建方法 --------------------- //
    @Override
    @Deprecated
    public void handleVolume(float volume, boolean isVoiceOn, int flag) {
    }

    @Override
    @Deprecated
    public void handleTouchProgress(float secProgress, boolean resume) {
    }

    @Override
    @Deprecated
    public void handleBrightness(float brightness, boolean isAutoRotate, int flag) {
    }

    @Override
    @Deprecated
    public void handleTouchUp() {
    }

    @Override
    public boolean hasNextVideo() {
        return false; // FIXME do nothing
    }

    @Override
    public void releaseWhenOnPause() {
        // FIXME do nothing
    }

    @Override
    public void removeRunnable() {
    }

    @Override
    public void handleExitChatLive() {
    }

    @Override
    public void resumeMedia(View llRoot, View pauseLayout) {
    }

    @Override
    public boolean resumeFromFullscreen() {
        return false;
    }

    @Override
    public void showThirdPartnerGuide(ThirdVideoPartnerData partnerData, IVideoController.IThirdPartnerListner listner) {
        // FIXME do nothing
    }

    @Override
    public void showEndCoverOnResueme(Article article) {
        // FIXME do nothing
    }

    @Override
    public void showAdGoLanding(String logInfo) {
        // FIXME do nothing
    }

    @Override
    public View getPinView() {
        return null; // FIXME do nothing
    }

    /**
     * Static, so the system audio service holding this listener does not keep the controller
     * alive. Only a permanent focus loss is broadcast; transient losses and ducking are ignored.
     */
    private static final class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (PatchProxy.isSupport(new Object[]{focusChange}, this, changeQuickRedirect, false, 56249, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{focusChange}, this, changeQuickRedirect, false, 56249, new Class[]{int.class}, Void.TYPE);
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) { //如果焦点被别人占走，通知应用层
                CallbackCenter.notifyCallback(BaseAppData.TYPE_AUDIOFOCUS_LOSS, BaseAppData.TYPE_AUDIOFOCUS_LOSS);
            }
        }
    }

    /**
     * Inner class: it reads the controller's fields when it runs, not when it is built. The end
     * patch helper takes precedence, and the landing URL is used only when the helper or the
     * layout is missing.
     */
    private class GoToLandingPage implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;

        private Context context;
        private boolean isClickBtn;

        GoToLandingPage(Context context, boolean isClick) {
            this.context = context;
            this.isClickBtn = isClick;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56250, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56250, new Class[0], Void.TYPE);
            } else {
                if (mEndPathHelper != null && mMediaLayout != null) {
                    mEndPathHelper.goToDetail(mMediaLayout);
                } else if (!TextUtils.isEmpty(mAdVideoLandingUrl)) {
                    if (mVideoEventManager != null) {
                        mVideoEventManager.handleAdGoLandingClickEvent(mAdVideoLandingUrl);
                    }
                    // The flag is set before the activity starts, so any code that runs as the
                    // page leaves already sees it.
                    mIsClickAdLanding = true;
                    AdsAppActivity.startAdsAppActivity(context, mAdVideoLandingUrl, null, mLogExtra, mAdId);
                }
            }
        }
    }

    /**
     * Holds the controller weakly, so registering with the callback center does not keep it alive.
     * Once the controller is collected, the callback does nothing and returns null.
     */
    private static final class StopEndCoverCallback implements SSCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<IVideoController> videoControllerRef;

        StopEndCoverCallback(IVideoController controller) {
            videoControllerRef = new WeakReference<>(controller);
        }

        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 56253, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 56253, new Class[]{Object[].class}, Object.class);
            }
            IVideoController videoController = videoControllerRef != null ? videoControllerRef.get() : null;
            if (videoController != null) {
                videoController.stopAutoPlayAnimation();
            }
            return null;
        }
    }

    private static final class ReshowEndCoverCallback implements SSCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<IVideoController> videoControllerRef;

        ReshowEndCoverCallback(IVideoController controller) {
            videoControllerRef = new WeakReference<>(controller);
        }

        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 56252, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 56252, new Class[]{Object[].class}, Object.class);
            }
            IVideoController videoController = videoControllerRef != null ? videoControllerRef.get() : null;
            if (videoController != null && videoController.getMediaViewLayout() != null) {
                videoController.getMediaViewLayout().reshowEndCover();
            }
            return null;
        }
    }

    private static final class PopViewCallback implements SSCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<TTVideoController> videoControllerWapper;

        PopViewCallback(TTVideoController controller) {
            videoControllerWapper = new WeakReference<>(controller);
        }

        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 56251, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 56251, new Class[]{Object[].class}, Object.class);
            } else {
                // Only a Boolean first argument is acted on. Missing, empty or other arguments are
                // ignored.
                if (params != null && params.length > 0 && params[0] instanceof Boolean) {
                    boolean disableAutoRotate = (boolean) params[0];
                    TTVideoController controller = videoControllerWapper.get();
                    // Nothing changes unless the video is visible.
                    if (controller != null && controller.mMediaLayout != null && controller.isVideoVisible()) {
                        if (disableAutoRotate) {
                            controller.mMediaLayout.disableAutoRotate();
                        } else if (!controller.mIsComplete && controller.shouldAutoRotate()) {
                            controller.mMediaLayout.enableAutoRotate();
                        }
                    }
                }
                return null;
            }
        }
    }

    /**
     * Weak like the other callbacks. It pauses only when playback is running, so an idle or paused
     * player is left alone.
     */
    private static final class AudioFocusCallback implements SSCallback {

        public static ChangeQuickRedirect changeQuickRedirect;
        private final WeakReference<TTVideoController> wrapper;

        AudioFocusCallback(TTVideoController controller) {
            wrapper = new WeakReference<>(controller);
        }

        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 56248, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 56248, new Class[]{Object[].class}, Object.class);
            } else {
                TTVideoController controller = wrapper.get();
                if (controller != null && controller.isVideoPlaying()) {
                    controller.pauseVideo();
                }
                return null;
            }
        }
    }
}
