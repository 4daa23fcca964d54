package com.ss.android.video.core.playersdk.videocontroller;

import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.TrackUrlInfo;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.utils.DebugUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.video.VideoPlayerStatus;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.playersdk.TTMediaPlayerNetClient;
import com.ss.android.video.core.playersdk.TTPlayerInitializer;
import com.ss.android.video.core.playersdk.VideoLog;
import com.ss.android.video.core.playersdk.cache.VideoModelCacheController;
import com.ss.android.video.core.playersdk.eventlog.VideoEventListenerImpl;
import com.ss.android.video.core.videoview.normalvideo.INewMediaLayout;
import com.ss.android.video.statistics.NewVideoEventManager;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.VideoInfoListener;
import com.ss.ttvideoengine.log.VideoEventManager;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;
import com.ss.ttvideoengine.preloader.TTAVPreloaderItem;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Drives one TTVideoEngine for a media layout and listens to it for engine, video info and seek
 * completion events. At most one engine is held: createVideoEngine releases the previous one
 * before building the next.
 */
public class TTVideoController extends IVideoController.Stub
        implements WeakHandler.IHandler, INewMediaCallback, SeekCompletionListener, VideoEngineListener,
        VideoInfoListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected TTVideoEngine mVideoEngine;
    protected boolean mNeedReset = false;

    protected boolean mHasSetDisplay = false;

    protected boolean needSendTrackUrl;

    protected TrackUrlInfo mTrackUrlInfo;

    protected String mLocalPath;

    // 播放 Item
    protected Article mPlayArticle;
    // 视频 ID
    protected String mVideoId;

    // 视频大小
    protected int mLastVideoWidth = 0;
    protected int mLastVideoHeight = 0;

    //记录 seek 的时间,在播放时合并
    protected long mPendingSeekToPosition;

    // 视频来源
    protected int mSP;

    // 播放 Url
    protected String mPlayUrl;

    /**
     * 普通视频布局
     */
    protected INewMediaLayout mMediaLayout;

    protected WeakReference<IVideoController.IVideoStatusListener> mVideoStatusListener;
    protected boolean mHideToolBar = false;
    private Surface mSurface;
    private SurfaceHolder mSurfaceHolder;
    //播放时是否暂停其他声音（抢占音频焦点）
    protected boolean mIsPauseOtherMusicVolume = true;
    protected boolean mIsTheVideoPreCache = false;
    private boolean isPlayingLocalVideo;
    //播放 VideoModel
    protected VideoModel mVideoModel;
    protected long mDuration = -1;
    protected boolean mNeedFetchGuideAmountBanner;
    //是否在 Feed 页面 DirectPlay
    protected boolean mIsDirectPlayInFeed = false;

    //是否是列表页播放（不是详情页）
    public boolean mIsListPlay;

    private boolean mIsFirstShowLast = true;
    private boolean mIsFirstShowNext = true;

    protected boolean mIsComplete;
    protected NewVideoEventManager mVideoEventManager;

    /**
     * 是否可统计卡顿
     */
    protected boolean mCanCountBlocked;

    private boolean mIsMute;

    private TTPlayerInitializer mPlayerInitializer;

    public void createVideoEngine(int need_parse_update) {
        // When a patch is installed for this method, the call is handed to it and the body below
        // is skipped. Every method here opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{need_parse_update}, this, changeQuickRedirect, false, 56063, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{need_parse_update}, this, changeQuickRedirect, false, 56063, new Class[]{int.class}, void.class);
            return;
        }
        // need_parse_update is only written to this log line and has no other effect on the
        // engine.
        VideoLog.getInstance().onVideoLog("TTVideoController", "createVideoEngine " + String.valueOf(need_parse_update), 2);
        if (mVideoEngine != null) {
            // Queued actions are dropped before the old engine is released.
            clearPendingActions();
            // The release is asynchronous only when the setting is on and a preload item exists
            // for mVideoId. tryPlay assigns mVideoId before calling this, so the check uses the id
            // about to play.
            boolean popAsynEngine = AppData.inst().getAppSettings().isPreloadAsyncReleaseEngineEnable() && getPreLoadItem(mVideoId) != null;
            if (popAsynEngine) {
                mVideoEngine.releaseAsync();
            } else {
                mVideoEngine.release();
            }
        }
        if (mPlayerInitializer == null) {
            mPlayerInitializer = new TTPlayerInitializer();
        }

        // This is the same readable-local-file test that tryPlay uses to choose its local branch,
        // so the engine type and the playback path agree.
        if (isLocalVideoOK()) {
            mVideoEngine = mPlayerInitializer.createVideoEngine(2);
        } else {
            mVideoEngine = mPlayerInitializer.createVideoEngine();
        }

        // A replaced engine would otherwise have no output. When both a Surface and a holder are
        // kept, the Surface wins.
        if (mSurface != null) {
            mVideoEngine.setSurface(mSurface);
        } else if (mSurfaceHolder != null) {
            mVideoEngine.setSurfaceHolder(mSurfaceHolder);
        }

        mVideoEngine.setNetworkClient(new TTMediaPlayerNetClient());
        VideoEventManager.instance.setListener(VideoEventListenerImpl.getInstance());
        mVideoEngine.setVideoInfoListener(this);
        mVideoEngine.setListener(this);
    }


    /**
     * True only when the article has a local path and that file exists and can be read. With no
     * article or a null path the result is false.
     */
    public boolean isLocalVideoOK() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56064, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56064, new Class[0], Boolean.TYPE);
        }
        if (mPlayArticle != null && mPlayArticle.getLocalVideoPath() != null) {
            File file = new File(mPlayArticle.getLocalVideoPath());
            return file.exists() && file.canRead();
        }
        return false;
    }

    private boolean isPlayingLocalVideo() {
        return isPlayingLocalVideo;
    }

    /**
     * 播放视频
     */
    public void tryPlay(String url, String videoId, int sp) {
        if (PatchProxy.isSupport(new Object[]{url, videoId, new Integer(sp)}, this, changeQuickRedirect, false, 56065, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, videoId, new Integer(sp)}, this, changeQuickRedirect, false, 56065, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "tryPlay url : " + url + " videoId: " + videoId, 2);

        // These are stored before createVideoEngine, because it looks up the preload item by
        // mVideoId.
        this.mVideoId = videoId;
        this.mSP = sp;

        // The argument only reaches the log inside createVideoEngine.
        createVideoEngine(65536);

        if (DebugUtils.isDebugMode(getContext())) {
            TTVideoEngineLog.turnOn(1, 1);
        }

        // Audio focus is taken unless this is a direct play inside the feed list. For example,
        // with both flags true this is false, and startVideo then mutes the engine and abandons
        // focus.
        this.mIsPauseOtherMusicVolume = !mIsDirectPlayInFeed || !mIsListPlay;
        if (mPlayArticle != null && mPlayArticle.mVideoImageInfo != null) {
            if (mMediaLayout != null) {
                mMediaLayout.showLoadingCover(mPlayArticle.mVideoImageInfo);
            }
        }
        if (mMediaLayout != null) {
            mMediaLayout.showLoading(false);
        }
        //本地视频播放
        if (isLocalVideoOK()) {
            // The size is pushed to the layout only when both stored dimensions are positive.
            // Otherwise the last size stays.
            if (mPlayArticle.getLocalVideoWidth() > 0 && mPlayArticle.getLocalVideoHeight() > 0) {
                mMediaLayout.setVideoSize(mPlayArticle.getLocalVideoWidth(), mPlayArticle.getLocalVideoHeight());
                mLastVideoWidth = mPlayArticle.getLocalVideoWidth();
                mLastVideoHeight = mPlayArticle.getLocalVideoHeight();
            }
            // A one-entry VideoModel is built around the file path, so mVideoModel is non-null for
            // later checks such as the one in doReplayVideo.
            VideoInfo videoInfo = new VideoInfo("");
            videoInfo.mMainUrl = mPlayArticle.getLocalVideoPath();
            videoInfo.mVWidth = mPlayArticle.getLocalVideoWidth();
            videoInfo.mVHeight = mPlayArticle.getLocalVideoHeight();
            videoInfo.mDefinition = "";
            VideoRef videoRef = new VideoRef();
            if (videoRef.mVideoList == null) {
                videoRef.mVideoList = new ArrayList<>();
            }
            videoRef.mVideoList.add(videoInfo);
            mVideoModel = new VideoModel();
            mVideoModel.videoRef = videoRef;
            // A local file is never counted as pre-cached.
            mIsTheVideoPreCache = false;
            if (mVideoEngine == null) {
                return;
            }
            playVideo(mPlayArticle.getLocalVideoPath());
        } else {
            if (mVideoEngine == null) {
                return;
            }
            // A preload item takes priority over the video id and the cached model, and it
            // supplies the video size.
            Object obj = getPreLoadItem(mVideoId);
            if (obj instanceof TTAVPreloaderItem) {
                TTAVPreloaderItem preloaderItem = (TTAVPreloaderItem) getPreLoadItem(mVideoId);
                Logger.d("ad_preload", "preload item:" + preloaderItem.mVideoID + "preload item width :" + preloaderItem.mWidth + ",mHeight:" + preloaderItem.mHeight);
                if (mMediaLayout != null) {
                    mMediaLayout.setVideoSize(preloaderItem.mWidth, preloaderItem.mHeight);
                    mLastVideoWidth = preloaderItem.mWidth;
                    mLastVideoHeight = preloaderItem.mHeight;
                }
                mVideoEngine.setPreloaderItem(preloaderItem);
            } else {
                mVideoEngine.setVideoID(mVideoId);
                // The cached model is used only when the feed video info setting is on. Otherwise
                // null is set on the engine explicitly.
                if (AppData.inst().getAppSettings().isUsingFeedVideoInfo()) {
                    VideoModelCacheController.getInstance().parseUrlFromArticleIfNeed(mPlayArticle);
                    mVideoModel = VideoModelCacheController.getInstance().getVideoModel(videoId);
                } else {
                    mVideoModel = null;
                }
                mVideoEngine.setVideoModel(mVideoModel);
                if (mVideoModel != null) {
                    VideoLog.getInstance().onVideoLog("TTVideoController", "play cached video info", 2);
                    // The pre-cached flag is dropped when the cache controller has recorded a
                    // failure for this id.
                    boolean isFeedVideo = mIsTheVideoPreCache;
                    if (isFeedVideo && VideoModelCacheController.getInstance().hasFailed(mVideoId)) {
                        mIsTheVideoPreCache = false;
                    }
                }
            }
            //指定 url 的播放
            if (!TextUtils.isEmpty(url)) {
                try {
                    // The url arrives percent-encoded and is decoded as UTF-8 before use. For
                    // example, "%3A" becomes ":".
                    String realUrl = URLDecoder.decode(url, "UTF-8");
                    playVideo(realUrl);
                } catch (UnsupportedEncodingException e) {
                    //ignore
                }
            } else if (mVideoModel != null) {
                //视频普通播放
                playLiveOrMain();
            } else {
                // With no url and no model, the engine holds only the video id. The surface is
                // reattached and the start is queued rather than run directly.
                if (mMediaLayout != null) {
                    mMediaLayout.reattachSurface();
                }
                execAction(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56239, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56239, new Class[0], Void.TYPE);
                            return;
                        }
                        startVideo();
                    }
                });
            }
        }
    }

    public void playVideo(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 56066, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 56066, new Class[]{String.class}, Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "playVideo path: " + url, 2);
        // Each new source resets both first-show flags.
        mIsFirstShowLast = true;
        mIsFirstShowNext = true;

        if (mMediaLayout != null) {
            mMediaLayout.setPlayIcon(false, false);
        }

        isPlayingLocalVideo = false;

        // An empty url keeps whatever source the engine already had. A non-http url is treated as
        // a local path and kept in mLocalPath so doReplayVideo can replay it. An http url goes
        // through tryUseProxy and is kept in mPlayUrl.
        if (!TextUtils.isEmpty(url)) {
            isPlayingLocalVideo = !TTUtils.isHttpUrl(url);
            if (isPlayingLocalVideo) {
                mLocalPath = url;
                if (mVideoEngine != null) {
                    mVideoEngine.setLocalURL(url);
                }
            } else {
                mPlayUrl = tryUseProxy(url);
                if (mVideoEngine != null) {
                    mVideoEngine.setDirectURL(mPlayUrl);
                }
            }
        }
        mNeedReset = false;
        if (mMediaLayout != null) {
            mMediaLayout.reattachSurface();
        }
        // The display flag is reset before the start is queued, so the next start sets the display
        // again.
        mHasSetDisplay = false;
        execAction(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56240, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56240, new Class[0], Void.TYPE);
                    return;
                }
                startVideo();
            }
        });
    }

    @Override
    public void pauseVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56067, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56067, new Class[0], Void.TYPE);
            return;
        }
        // Focus is abandoned unless the setting says to hold it on pause. This path never counts
        // as a click pause.
        pauseVideo(!AppData.inst().getAppSettings().isHoldAudioFocusOnPause(), false);
    }

    @Override
    public void pauseVideo(boolean abandonAudioFocus, boolean isClickPause) {
        if (PatchProxy.isSupport(new Object[]{new Byte(abandonAudioFocus ? (byte) 1 : (byte) 0), new Byte(isClickPause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56068, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(abandonAudioFocus ? (byte) 1 : (byte) 0), new Byte(isClickPause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56068, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "pauseVideo" + abandonAudioFocus, 2);
        onPaused(abandonAudioFocus);
        // The ad pause event is sent only for a user click pause on an ad.
        if (isClickPause && isAd() && mVideoEventManager != null) {
            mVideoEventManager.sendVideoAdPauseOrContinueEvent("embeded_ad", "play_pause", getPct(), mDuration);
        }
        if (mVideoEngine != null) {
            mVideoEngine.pause();
        }
    }

    public void startVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56069, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56069, new Class[0], Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "startVideo", 2);

        // This global status is set to playing even when there is no engine.
        VideoPlayerStatus.getInstance().setPlaying(true);

        if (mVideoEngine != null) {
            if (mMediaLayout != null) {
                if (!shouldAutoRotate()) {
                    mMediaLayout.disableAutoRotate();
                } else {
                    mMediaLayout.enableAutoRotate();
                }
                mMediaLayout.setPlayerSurfaceViewSize(!mHideToolBar);
            }
            // Only a positive value is a pending seek; 0 and -1 mean none. The value is narrowed
            // to int for the engine.
            if (mPendingSeekToPosition > 0) {
                mVideoEngine.setStartTime((int) mPendingSeekToPosition);
            }

            //硬解开关
            mVideoEngine.setIntOption(7,
                    AppData.inst().getAppSettings().isHardwareDecodeEnable() ?
                            1 : 0);

            // The engine is muted when other audio is not paused or when mute was requested. For
            // example, a direct play in the feed list is muted even if mIsMute is false.
            mVideoEngine.setIsMute(!mIsPauseOtherMusicVolume || mIsMute);
            mVideoEngine.setCacheControlEnabled(AppData.inst().getAppSettings().isPlayerCacheControllerEnable());
            TTVideoEngine.setHTTPDNSFirst(AppData.inst().getAppSettings().isPlayerHttpDnsEnable());
            mVideoEngine.setIntOption(9,
                    AppData.inst().getAppSettings().isKSYDecoderEnable() ? 1 : 0);
            mVideoEngine.setIntOption(8,
                    AppData.inst().getAppSettings().isVideoCacheFileEnable() ? 1 : 0);
            // Focus follows the same flag as the mute decision above, so a muted play never holds
            // focus.
            if (mIsPauseOtherMusicVolume) {
                trackAudioFocus();
            } else {
                abandonAudioFocus();
            }

            if (mMediaLayout != null) {
                mMediaLayout.setKeepScreenOnIfNeed(true);
            }
            mVideoEngine.play();
            trackPopUI();
            // The pending seek is cleared after play so a later start does not reapply the same
            // start time.
            mPendingSeekToPosition = -1;
            registerNetReceiver();
        }
        // The completion flag, bus registration and listener callback run even without an engine.
        mIsComplete = false;
        BusProvider.register(this);
        if (mVideoStatusListener != null) {
            IVideoController.IVideoStatusListener listener = mVideoStatusListener.get();
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56070, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56070, new Class[0], Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "resume", 2);
        // The start is deferred through execAction, while the completion flag is cleared at once.
        execAction(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56241, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56241, new Class[0], Void.TYPE);
                    return;
                }
                startVideo();
            }
        });
        mIsComplete = false;
    }

    /**
     * This does nothing without an engine. The seek completion is reported back to this object,
     * and the position is narrowed to int.
     */
    public void seekTo(long position, boolean showLoading) {
        if (PatchProxy.isSupport(new Object[]{new Long(position), new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56071, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(position), new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56071, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "seekTo: " + position, 2);
        if (mVideoEngine == null) {
            return;
        }
        if (showLoading) {
            onLoading();
        }
        // Stall counting is switched off while the seek is in progress.
        if (shouldCountBlock()) {
            mCanCountBlocked = false;
        }

        mVideoEngine.seekTo((int) position, this);
    }


    public void doReplayVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56072, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56072, new Class[0], Void.TYPE);
            return;
        }
        // The replay re-arms the banner fetch and the track url send.
        mNeedFetchGuideAmountBanner = true;
        needSendTrackUrl = true;
        if (mVideoEngine != null) {
            // Progress is shown at 0 before anything restarts.
            onProgressUpdate(0, mVideoEngine.getDuration());
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "doReplayVideo", 2);
        if (mMediaLayout != null) {
            mMediaLayout.sendDismissToolBarMsg();
        }
        if (mVideoEventManager != null) {
            mVideoEventManager.handleOnContinueEvent(isVideoPlaybackCompleted(), mTrackUrlInfo);
        }
        // The replay proceeds only for a local video or when showNoWifiTip with 3 returns true.
        // Otherwise only the events above are sent.
        if (isPlayingLocalVideo() || showNoWifiTip(3, mVideoModel)) {
            if (!isSurfaceValid()) {
                if (mMediaLayout != null) {
                    mMediaLayout.reattachSurface();
                }
            }
            // A local file that is still readable is replayed from its path, with the stored size
            // restored first.
            if (isPlayingLocalVideo && !TextUtils.isEmpty(mLocalPath) && isLocalVideoOK()) {
                if (mPlayArticle != null && mPlayArticle.getLocalVideoWidth() > 0 && mPlayArticle.getLocalVideoHeight() > 0) {
                    if (mMediaLayout != null) {
                        mMediaLayout.setVideoSize(mPlayArticle.getLocalVideoWidth(), mPlayArticle.getLocalVideoHeight());
                        mLastVideoWidth = mPlayArticle.getLocalVideoWidth();
                        mLastVideoHeight = mPlayArticle.getLocalVideoHeight();
                    }
                }
                playVideo(mLocalPath);
            } else {
                // -1 makes startVideo skip setStartTime, so resume does not carry over an old
                // seek.
                mPendingSeekToPosition = -1;
                resume();
                updateWatermarkVisibility();
            }
        }
    }
}
