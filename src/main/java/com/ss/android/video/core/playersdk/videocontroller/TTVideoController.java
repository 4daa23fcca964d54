/*
 * Drives one TTVideoEngine player for a feed or detail screen and keeps an INewMediaLayout view in
 * step with it. tryPlay builds a fresh engine and gives it a local path, a direct URL, a preloaded
 * item or a cached VideoModel. It then reaches startVideo through execAction, which waits for
 * surfaceCreated or surfaceTextureCreated when no surface is bound yet. Engine callbacks drive the
 * loading UI, a polled progress bar, block counting for a clarity prompt, errors and
 * handlePlayComplete. Layout callbacks route taps, drags and full-screen toggles back into play,
 * pause, seek and release. releaseMedia tears down the engine and resets the per-video fields for
 * the next tryPlay.
 */
package com.ss.android.video.core.playersdk.videocontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.GuideAmountBanner;
import com.ss.android.ad.model.TrackUrlInfo;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.article.base.feature.video.auto.IVideoAutoPlayFeed;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.video.R;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.playersdk.EndPatchHelper;
import com.ss.android.video.core.playersdk.TTPlayerInitializer;
import com.ss.android.video.core.playersdk.VideoLog;
import com.ss.android.video.core.videoview.normalvideo.INewMediaLayout;
import com.ss.android.video.core.videoview.normalvideo.NewDirectViewLayout;
import com.ss.android.video.core.videoview.normalvideo.NewMediaViewLayout;
import com.ss.android.video.statistics.NewVideoEventManager;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.VideoInfoListener;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import android.text.TextUtils;
import com.bytedance.article.common.utils.TTUtils;
import com.ss.android.article.base.utils.DebugUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.video.VideoPlayerStatus;
import com.ss.android.video.core.playersdk.TTMediaPlayerNetClient;
import com.ss.android.video.core.playersdk.cache.VideoModelCacheController;
import com.ss.android.video.core.playersdk.eventlog.VideoEventListenerImpl;
import com.ss.ttvideoengine.log.VideoEventManager;
import com.ss.ttvideoengine.model.VideoRef;
import com.ss.ttvideoengine.preloader.TTAVPreloaderItem;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import android.util.Pair;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.video.VideoPrefV2;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.app.ComponentUtil;
import com.ss.android.video.common.util.VideoHelper;
import com.ss.android.video.common.util.VideoUtils;
import com.ss.android.video.core.VideoPlayShareData;
import com.ss.android.video.core.preload.TTVideoPreLoader;
import com.ss.ttvideoengine.model.LiveVideoInfo;
import com.toutiao.proxy.NewsAdapter;
import android.content.IntentFilter;
import android.os.Message;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.common.flow.MobileFlowManager;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.polaris.adapter.PolarisDependManager;
import com.ss.android.video.common.util.ClarityToast;
import android.graphics.SurfaceTexture;
import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.video.IDetailVideoController;
import com.ss.android.common.util.ToastUtils;
import org.json.JSONObject;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.BannerUtils;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.video.core.widget.VideoOnTouchLayout;
import com.ss.android.video.core.widget.VideoTrafficTipLayout;
import com.ss.android.video.statistics.GuideAmountEventManager;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.WindowManager;
import com.ss.android.video.problem.VideoProblemActivity;
import android.os.SystemClock;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.ss.android.article.base.feature.detail2.IDetailMediator;
import com.ss.android.calendar.applog.AppLogNewUtils;
import org.json.JSONException;
import android.widget.RelativeLayout;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import android.content.res.Configuration;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.common.flow.MobileFlowChangeEvent;
import com.ss.android.messagebus.Subscriber;
import java.util.List;

/**
 * Acts as its own engine listener, video-info listener and seek listener; createVideoEngine and
 * seekTo hand it to the engine. It is also the INewMediaCallback of each layout it builds and the
 * WeakHandler.IHandler behind mHandler. Engine events, view events and delayed messages therefore
 * all arrive at this one object and share its fields.
 */
public class TTVideoController extends IVideoController.Stub implements
        WeakHandler.IHandler, INewMediaCallback,
        SeekCompletionListener,
        VideoEngineListener, VideoInfoListener {

    /**
     * Read by PatchProxy.isSupport at the top of many methods here. When that check returns true,
     * the call goes to PatchProxy.accessDispatch with the same arguments and the method's own body
     * is skipped. A body below such a check runs only when isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Milliseconds that two buffering starts must be apart for onBufferingStart to count the later
     * one as a new block. With lastBlockingTime at 10,000 ms, a start at 10,150 ms is only 150 ms
     * later: it is not counted and instead sets mCanCountBlocked back to true. A start at 10,300
     * ms counts.
     */
    protected static long BLOCKING_GAP = 200L;

    /**
     * Created by initVideoStater during init and used for play, pause, seek, full-screen,
     * completion and release statistics; most call sites null-check it first.
     */
    protected NewVideoEventManager mVideoEventManager;

    /**
     * The message value handleMsg reacts to by calling startVideo. releaseMedia removes queued
     * messages with the same value, written there as the literal 1023, so a start already posted
     * to mHandler cannot run after the player is released.
     */
    protected static final int START_VIDEO = 1023;
    /**
     * Held weakly so the controller does not keep the hosting Activity alive. isContextValid
     * returns false and getContext returns null once it is collected, and UI paths that need
     * resources or an Activity check one of them first.
     */
    protected WeakReference<Context> mContextRef;
    /**
     * Created on the first createVideoEngine call and reused for every later engine;
     * getMediaPlayerType falls back to player type 2 while it is still null.
     */
    private TTPlayerInitializer mPlayerInitializer;
    private IVideoController.IShareListener mShareListener;
    /**
     * Set by playVideo: false for an empty URL, true for a non-empty URL that TTUtils.isHttpUrl
     * rejects. While it is true, handleBaseNetReceiver ignores network changes, and
     * onFetchedVideoInfo and doReplayVideo skip the showNoWifiTip check.
     */
    private boolean isPlayingLocalVideo;

    /**
     * Set by setOnCloseListener. In detail play, handleBackClick sets it to null right after
     * calling onClose(true), so a later back press there releases again but does not call the
     * listener a second time. clearOnCloseListener also drops it.
     */
    protected WeakReference<IVideoController.ICloseListener> mCloseListenerRef;

    protected WeakReference<IVideoController.IHideVideoTipListener> mHideVideoTipListener;

    protected WeakReference<IVideoController.IThirdPartnerListner> mThirdPartnerListner;

    /**
     * 播放视频对应的Articel
     */
    protected Article mPlayArticle;

    private long mTotalPlayTime = 0L;

    private long mResumePlayTime = 0L;

    /**
     * Carries the progress poll, the delayed audio-focus abandon, START_VIDEO messages and the
     * pending landing-page command; its messages reach handleMsg, this controller's
     * WeakHandler.IHandler method.
     */
    protected final WeakHandler mHandler = new WeakHandler(this);

    protected String mLogExtra;

    /**
     * Takes effect only together with mFullScreen: needKeepFullScreen returns the two ANDed. While
     * that result is true, releaseMedia keeps the full-screen layout instead of dropping back to
     * the inline view.
     */
    protected boolean mNeedKeepFullScreen = false;

    /**
     * 是否是全屏状态
     */
    protected boolean mFullScreen = false;

    /**
     * The feed cell view the player is pinned over. continuePlay copies its width and height into
     * the container when it resumes direct play on the main activity, and releaseMedia and
     * pauseAtList clear it.
     */
    protected WeakReference<View> mPinViewRef;

    /**
     * A RelativeLayout of related videos; releaseMedia and pauseAtList remove its children, hide
     * it and clear the reference.
     */
    protected WeakReference<View> mRelatedVideoRef;
    protected WeakReference<IVideoFullscreen> mVideoFullscreenRef;

    protected boolean needSendTrackUrl;

    /**
     * Marks an ad video shown inside a detail page. While it is set, shouldAutoRotate returns
     * false and onPaused still shows the play icon when the toolbar is hidden; releaseMedia resets
     * it.
     */
    protected boolean isAdVideoInDetail = false;

    protected boolean isAutoPlayInFeed = false;

    /**
     * Set by GoToLandingPage when it opens the ad landing activity from mAdVideoLandingUrl.
     */
    protected boolean mIsClickAdLanding;

    protected GuideAmountBanner[] mGuideAmountBanners;

    protected boolean mNeedFetchGuideAmountBanner;

    /**
     * A SystemClock.elapsedRealtime stamp taken by initPlayParameter or handleRetryClick.
     * onStarted reports it on the first render start and then sets it to 0, so later render starts
     * in the same play send no load event.
     */
    protected long mPlayClickTime;

    /**
     * Set true at the end of a play by handlePlayComplete; cleared by startVideo, resume, replay
     * and releaseMedia. isVideoPlaybackCompleted needs both this flag and engine state 0, and
     * several cover and toolbar choices read it.
     */
    protected boolean mIsComplete;

    protected boolean mErrorWhenNotComplete = false;

    protected TrackUrlInfo mTrackUrlInfo;

    /**
     * The view side of the player. initMediaLayout and createMediaViewByType replace it, and it is
     * null on a controller built with the no-argument constructor until initMediaView runs, which
     * is why calls on it are guarded.
     */
    protected INewMediaLayout mMediaLayout;

    /**
     * A direct-play layout kept across createMediaViewByType(2) calls while the ad-preload setting
     * is on, so switching back to direct play reuses the inflated view instead of inflating
     * media_play_layout_for_direct again.
     */
    protected INewMediaLayout mMediaLayout4AutoAd;

    /**
     * Passed to every layout this class builds, so a replacement layout gets the same control
     * flags as the first.
     */
    protected EnumSet<IMediaViewLayout.CtrlFlag> mCtrlFlag;

    private IVideoController.IPlayCompleteListener mPlayCompleteListener;

    /**
     * True once a surface has been handed to the engine. surfaceCreated and surfaceTextureCreated
     * return early while it is set, so only the first surface callback binds. playVideo,
     * handleClarityChange, continuePlay, both destroy callbacks and releaseMedia clear it so that
     * the next surface callback binds again.
     */
    protected boolean mHasSetDisplay = false;

    public boolean mIsListPlay;

    /**
     * The container the layout is shown in; it is also passed when entering and leaving full
     * screen.
     */
    protected ViewGroup mRootView;

    /**
     * Registered in CallbackCenter under TYPE_AUDIOFOCUS_LOSS by the first trackAudioFocus call
     * and kept for later plays.
     */
    private AudioFocusCallback audioFocusCallback;
    /**
     * Handed to AudioManager.requestAudioFocus. doAbandonAudioFocus abandons focus with it and
     * sets it to null, so the next trackAudioFocus creates a new one.
     */
    private AudioFocusChangeListener audioFocusChangeListener;
    /**
     * Playback position, copied from mCurrent, at the latest clarity change. Completion and
     * release statistics report it, and handlePlayComplete, releaseMedia and most onError paths
     * set it back to 0.
     */
    protected long clarityChangeTime;
    protected long fromGid;
    protected String mAdVideoLandingUrl;
    protected String mCategoryName;
    protected WeakReference<IDetailPageListener> mDetailPageListener;
    protected IVideoController.IGoVideoDetailCallback mGoVideoDetailCallback;
    protected boolean mIsAutoPlay;
    protected boolean mIsAutoRePlay;
    protected String mPlayUrl;
    /**
     * Kept from tryPlay and passed back to it when a play tap or a drag after completion restarts
     * playback.
     */
    protected int mSP;
    /**
     * Seek target in milliseconds. onProgressChanged recomputes it from the seek-bar value and
     * handleTouchUp from a touch gesture; onStopTrackingTouch seeks to it or, after completion,
     * restarts from it.
     */
    protected long mSeekTo_m;
    /**
     * The clarity the user picked. getSelectedVideoInfo passes it to
     * VideoHelper.chooseSelectedVideoInfo; it is set from VideoPlayShareData, from the clarity
     * prompt and from handleClarityChange.
     */
    protected VideoInfo mSelectVideoInfo;
    /**
     * The surface callbacks keep at most one of this and mSurface set: surfaceCreated clears
     * mSurface and surfaceTextureCreated clears this. isSurfaceValid and createVideoEngine read
     * whichever one is present.
     */
    private SurfaceHolder mSurfaceHolder;
    protected ThirdVideoPartnerData mThirdVideoPartnerData;
    protected VideoModel mVideoModel;
    protected WeakReference<IVideoController.IVideoStatusListener> mVideoStatusListener;
    /**
     * Set by initPlayParameter, false for live video. While it is true, each progress update and
     * any release before completion store the position in VideoPrefV2, from which
     * prepareViewForMainVideo and the clarity paths read it back.
     */
    protected boolean needKeepVideoPos;
    /**
     * A landing page to open after leaving full screen. handleAdGoLandingClick stores it before
     * calling exitFullScreen, and onConfigurationChanged posts it once the new orientation is
     * portrait.
     */
    private Runnable pendingGoToLandingPageCmd;
    private PopViewCallback popViewCallback;
    private ReshowEndCoverCallback reshowEndCoverCallback;
    private StopEndCoverCallback stopEndCoverCallback;
    protected int[] mPinViewLocation = new int[2];
    protected int[] mRootViewLocation = new int[2];
    /**
     * Last video size handed to the layout, taken from the local article, a preloader item or the
     * selected VideoInfo. prepareViewForLiveVideo reapplies it, and releaseMedia resets both
     * values to 0.
     */
    protected int mLastVideoWidth = 0;
    protected int mLastVideoHeight = 0;
    /**
     * Set when full screen was entered from the view with id video_full_screen.
     * handleOrientationChanged ignores sensor rotation while it is set, and requestOrienation
     * clears it on any non-landscape request.
     */
    private boolean mClickFullScreenBtn = false;
    protected boolean mHasEnterDetail = false;
    /**
     * Group id of the item auto-played in the feed; completion, release and some error paths set
     * it back to 0 after the statistics have read it.
     */
    protected long mAutoPlayGroupIdInFeed = 0L;
    /**
     * Cleared by playVideo and releaseMedia. When it is set, surfaceTextureCreated pauses right
     * after binding, and continuePlay shows a finished cover instead of resuming unless auto
     * replay is on.
     */
    protected boolean mNeedReset = false;
    /**
     * While true, the loading, pause and completion paths keep the toolbar hidden;
     * initPlayParameter and releaseMedia clear it.
     */
    protected boolean mHideToolBar = false;
    /**
     * Computed in tryPlay; it is false only for direct play inside a list. While it is false,
     * startVideo mutes the engine and abandons audio focus; while it is true, startVideo requests
     * focus.
     */
    protected boolean mIsPauseOtherMusicVolume = true;
    /**
     * Set in init; true on API 17 (JELLY_BEAN_MR1) and later. onPrepared hides the loading cover
     * on a one-second timer only when it is false; otherwise onRenderStart hides it through
     * onStarted.
     */
    protected boolean mSupportRenderInfo = false;
    /**
     * Lets tryUseProxy route playback through the local caching proxy. tryPlay clears it for local
     * files and for videos VideoModelCacheController reports as failed. prepareViewForLiveVideo
     * clears it for live streams, and onError clears it and records the failure.
     */
    protected boolean mIsTheVideoPreCache = false;
    /**
     * Position and length in milliseconds from the latest progress update. Both stay -1 until the
     * first update, and getPct, the statistics and the touch-seek code read them.
     */
    protected long mCurrent = -1L;
    protected long mDuration = -1L;
    protected boolean mIsLiveVideo = false;
    protected boolean mIsPauseFromList = false;
    protected boolean mIsDirectPlayInFeed = false;
    protected boolean mIsSkipNeedResetSetting = false;
    /**
     * mSeekTo_m captured when a drag starts; onStopTrackingTouch reports it together with the end
     * position.
     */
    protected long mLastSeekPos = 0L;
    protected boolean isSeeking = false;
    /**
     * Shared helper for auto-playing the next video in a detail page. onActivityDestroy sets it to
     * null and destroys the shared instance, after which the detail auto-play paths skip it.
     */
    protected VideoAutoPlayHelperDetail mAutoPlayHelperDetail = VideoAutoPlayHelperDetail.getInst();
    protected long mPlayTrackId = 0L;

    private final String LIST_CODE_ID = "LIST_CODE_ID_PLACEHOLDER";
    private final String DETAIL_CODE_ID = "DETAIL_CODE_ID_PLACEHOLDER";
    private final String SITE_ID = "SITE_ID_PLACEHOLDER";
    /**
     * Cleared by seeks and clarity changes so that the rebuffer they cause is not counted as a
     * block; the next onBufferingStart sets it true again without counting.
     */
    protected boolean mCanCountBlocked = true;
    /**
     * Blocks counted by onBufferingStart. At 3 the clarity prompt appears and the count is raised
     * to 4, so the prompt shows once per play until releaseMedia sets the count back to 0.
     */
    protected int mBlockCount = 0;
    /**
     * Time of the latest buffering start, compared against BLOCKING_GAP by onBufferingStart.
     */
    protected long lastBlockingTime = 0L;

    // 锁屏时暂停播放，网络变化时交给网络处理逻辑
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 56243, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 56243, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            // registerNetReceiver registers only these two actions. Screen-off pauses through
            // pauseVideo, and a connectivity change goes to handleBaseNetReceiver with the
            // broadcast's context.
            String action = intent.getAction();
            if ("android.intent.action.SCREEN_OFF".equals(action)) {
                pauseVideo();
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                handleBaseNetReceiver(context);
            }
        }
    };

    /**
     * Network type when the controller was created. handleBaseNetReceiver compares each broadcast
     * with it, returns at once when nothing changed, and stores the new type at the end.
     */
    private NetworkUtils.NetworkType lastNetworkType = NetworkUtils.getNetworkType(NewMediaApplication.getInst());

    /**
     * Keeps registration balanced. startVideo can call registerNetReceiver on every start, and
     * onPaused, completion and release can each call unregisterNetReceiver. Even so, the receiver
     * is registered at most once at a time and is unregistered only while registered.
     */
    private boolean mIsRegister = false;
    /**
     * Reset by playVideo so that handleLastShow and handleNextShow each log their button-shown
     * event once per played video.
     */
    private boolean mIsFirstShowLast = true;
    private boolean mIsFirstShowNext = true;

    private static final String TAG = "TTVideoController";

    // 每600毫秒刷新一次播放进度
    private Runnable mUpdateTimeTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56244, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56244, new Class[0], Void.TYPE);
                return;
            }
            // On each tick, reads position and length from the engine and hands them to
            // onProgressUpdate, which updates the seek bar, the statistics and the saved position.
            if (mVideoEngine != null) {
                long current = mVideoEngine.getCurrentPlaybackTime();
                long duration = mVideoEngine.getDuration();
                onProgressUpdate(current, duration);
            }

            // Reschedules itself, so a single post keeps it running until removeUpdateTimeTask
            // removes it. onPlaybackStateChanged starts it on state 1 and removes it on every
            // other state, and a drag stops it until the drag ends.
            if (mHandler != null) {
                mHandler.postDelayed(this, 600);
            }
        }
    };

    /**
     * User mute flag from setMute. startVideo applies it on each start, OR-ed with the muting for
     * list direct play, and releaseMedia clears it.
     */
    private boolean mIsMute = false;


    protected IVideoAutoPlayFeed mVideoAutoPlay = null;

    /**
     * Posted by abandonAudioFocusDelay. trackAudioFocus and abandonAudioFocus remove it, so a
     * start shortly after a pause keeps audio focus instead of losing it when the delay runs out.
     */
    private Runnable mAbandonAudioFocusRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56247, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56247, new Class[0], Void.TYPE);
                return;
            }
            doAbandonAudioFocus();
        }
    };

    /**
     * Fields are assigned before initMediaLayout because it builds EndPatchHelper from the
     * mIsListPlay field, not from its argument. init runs first so the event manager already
     * exists.
     */
    public TTVideoController(Context context, ViewGroup rootView,
                             boolean isListPlay,
                             EnumSet<IMediaViewLayout.CtrlFlag> ctrlFlags) {
        this.mContextRef = new WeakReference<>(context);
        init();
        mRootView = rootView;
        mIsListPlay = isListPlay;
        mCtrlFlag = ctrlFlags;
        initMediaLayout(context, isListPlay, ctrlFlags);
    }

    /**
     * Leaves context, root view and layout unset. initMediaView must be called before the view
     * paths can work, since most of them return early on a missing context or layout.
     */
    public TTVideoController() {
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56055, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56055, new Class[0], Void.TYPE);
            return;
        }
        // JELLY_BEAN_MR1 is API 17; mSupportRenderInfo decides how onPrepared hides the loading
        // views.
        mSupportRenderInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
        initVideoStater();
        initMidPatchManager();
    }

    public void initVideoStater() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56056, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56056, new Class[0], Void.TYPE);
        } else {
            mVideoEventManager = new NewVideoEventManager();
        }
    }

    /**
     * Falls back to the main video by calling startVideo with whatever source the engine already
     * holds.
     */
    void handleMidPatchVideoError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56057, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56057, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "jump midPatchVideo error, play origin video");
        startVideo();
    }


    void handleMidAdEnd(boolean isPlayOver) {
        if (PatchProxy.isSupport(new Object[]{(isPlayOver ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 56058, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((isPlayOver ? (byte) 1 : 0))}, this, changeQuickRedirect, false, 56058, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "midAdVideo end isPlayOver?" + isPlayOver);
        midPatchVideoClosed = true;
        // getCurrentPlayPosition gives mCurrent only while the engine is playing or paused, and -1
        // otherwise. startVideo applies the value as start time only when it is positive, so a
        // stopped engine restarts from the beginning. For example, mCurrent at 42,000 while paused
        // makes the main video resume at 42 s.
        mPendingSeekToPosition = getCurrentPlayPosition();
        startVideo();
    }

    /**
     * Inflates new_media_play_layout without a parent, applies the night theme and registers this
     * controller for the layout's callbacks. EndPatchHelper takes the mIsListPlay field rather
     * than the isListPlay argument, so callers assign the field first, as the constructor and
     * initMediaView do.
     */
    public void initMediaLayout(Context context, boolean isListPlay, EnumSet<IMediaViewLayout.CtrlFlag> ctrlFlags) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isListPlay ? (byte) 1 : 0), ctrlFlags}, this, changeQuickRedirect, false, 56059, new Class[]{Context.class, Boolean.TYPE, EnumSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isListPlay ? (byte) 1 : 0), ctrlFlags}, this, changeQuickRedirect, false, 56059, new Class[]{Context.class, Boolean.TYPE, EnumSet.class}, Void.TYPE);
            return;
        }

        VideoLog.getInstance().onVideoLog(TAG, "initMediaLayout private", 2);
        mMediaLayout = new NewMediaViewLayout(context, LayoutInflater.from(context).inflate(R.layout.new_media_play_layout, null, false),
                isListPlay, ctrlFlags);
        mMediaLayout.setTheme(AppData.inst().isNightModeToggled());
        mMediaLayout.setCallback(this);
        mEndPathHelper = new EndPatchHelper(mIsListPlay);
    }

    /**
     * Type 1 ensures a NewMediaViewLayout and type 2 a NewDirectViewLayout. Any other value, such
     * as the 3 that continuePlay passes for live video, keeps the current layout and builds a
     * NewMediaViewLayout only when there is none. Theme and callback are set only on a layout
     * created in this call, so a reused layout keeps its earlier setup.
     */
    public void createMediaViewByType(int videoType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(videoType)}, this, changeQuickRedirect, false, 56060, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(videoType)}, this, changeQuickRedirect, false, 56060, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        boolean bCreateByType = false;

        // Uses the application context when the weak context is missing or collected, so layouts
        // can still be inflated.
        Context inst = NewMediaApplication.getInst();
        if (mContextRef != null) {
            Context context = mContextRef.get();
            if (context != null) {
                inst = context;
            }
        }

        switch (videoType) {
            case 1:
                // When the layout is already the right type nothing is rebuilt, so repeated calls
                // with the same type leave the current view in place.
                if (!(this.mMediaLayout instanceof NewMediaViewLayout)) {
                    VideoLog.getInstance().onVideoLog(TAG, "media create NewMediaViewLayout", 2);
                    if (mMediaLayout != null) {
                        // Detaches the old layout's view before the field points elsewhere, so the
                        // old view does not stay in the hierarchy.
                        mMediaLayout.removeMediaView();
                    }
                    this.mMediaLayout = new NewMediaViewLayout(inst, LayoutInflater.from(inst).inflate(R.layout.new_media_play_layout, null, false),
                            mIsListPlay, mCtrlFlag);
                    bCreateByType = true;
                }
                break;
            case 2:
                if (!(this.mMediaLayout instanceof NewDirectViewLayout)) {
                    VideoLog.getInstance().onVideoLog(TAG, "media create NewDirectViewLayout", 2);
                    if (mMediaLayout != null) {
                        mMediaLayout.removeMediaView();
                    }
                    // With ad preload on, the direct layout is built once and cached in
                    // mMediaLayout4AutoAd; otherwise a fresh one is inflated on each switch.
                    if (AppData.inst().getAppSettings().isAdVideoPreLoadEnabled()) {
                        if (mMediaLayout4AutoAd == null) {
                            mMediaLayout4AutoAd = new NewDirectViewLayout(inst, LayoutInflater.from(inst).inflate(R.layout.media_play_layout_for_direct, null, false),
                                    mIsListPlay, mCtrlFlag);
                        }
                        this.mMediaLayout = mMediaLayout4AutoAd;
                    } else {
                        this.mMediaLayout = new NewDirectViewLayout(inst, LayoutInflater.from(inst).inflate(R.layout.media_play_layout_for_direct, null, false),
                                mIsListPlay, mCtrlFlag);
                    }
                    bCreateByType = true;
                }
                break;
        }
        // Covers an unmatched type on a controller that has no layout yet, so the field is not
        // left null.
        if (this.mMediaLayout == null) {
            this.mMediaLayout = new NewMediaViewLayout(inst, LayoutInflater.from(inst).inflate(R.layout.new_media_play_layout, null, false),
                    mIsListPlay, mCtrlFlag);
            bCreateByType = true;
        }

        if (bCreateByType && this.mMediaLayout != null) {
            this.mMediaLayout.setTheme(AppData.inst().isNightModeToggled());
            this.mMediaLayout.setCallback(this);
        }

    }

    @Override
    public Context getContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56061, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56061, new Class[0], Context.class);
        }
        // Returns null once the weak context is gone; callers such as showNoWifiTip and
        // handleTrafficNoMore pass the result straight on.
        if (!isContextValid()) {
            return null;
        }

        return mContextRef.get();
    }

    public boolean isContextValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56062, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56062, new Class[0], Boolean.TYPE)).booleanValue();
        }

        return mContextRef != null && mContextRef.get() != null;
    }

    public VideoModel getVideoModel() {
        return mVideoModel;
    }

    /**
     * Holds the controller weakly so the CallbackCenter registration does not keep it alive. It
     * pauses only a playing video, so a focus loss while paused or stopped changes nothing.
     */
    private static final class AudioFocusCallback implements SSCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final WeakReference<TTVideoController> wrapper;

        AudioFocusCallback(TTVideoController videoController) {
            this.wrapper = new WeakReference<>(videoController);
        }

        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 56248, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 56248, new Class[]{Object[].class}, Object.class);
            } else {
                TTVideoController videoController = this.wrapper.get();
                if (videoController != null && videoController.isVideoPlaying()) {
                    videoController.pauseVideo();
                }

                return null;
            }
        }
    }

    /**
     * Reacts only to -1, which is AudioManager.AUDIOFOCUS_LOSS; other focus changes are ignored.
     * The loss is broadcast through CallbackCenter under TYPE_AUDIOFOCUS_LOSS, which reaches the
     * controller's registered AudioFocusCallback and pauses it.
     */
    private static final class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (PatchProxy.isSupport(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 56249, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 56249, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }

            switch(focusChange) {
                case -1:
                    CallbackCenter.notifyCallback(BaseAppData.TYPE_AUDIOFOCUS_LOSS, BaseAppData.TYPE_AUDIOFOCUS_LOSS);
                    break;
                default:
                    return;
            }
        }
    }

    /**
     * Start offset in milliseconds for the next startVideo; -1 means none. It is set from the
     * saved position, the end of a mid ad, a clarity change or a drag after completion. startVideo
     * sets it back to -1 after using it, so a later resume does not jump back.
     */
    protected long mPendingSeekToPosition;
    /**
     * Wraps the SurfaceTexture from surfaceTextureCreated; surfaceTextureDestroyed releases it and
     * sets it to null.
     */
    private Surface mSurface;
    protected String mLocalPath;
    protected boolean midPatchVideoClosed;
    /**
     * True while the end-patch video plays; onRenderStart tells the layout when it starts
     * rendering. Errors, completion, replay and release clear it.
     */
    boolean isPlayingEndPatchVideo;
    protected String mRelatedLabel;

    /**
     * Replaced by each createVideoEngine and set to null by releaseMedia, so most methods check it
     * before use.
     */
    protected TTVideoEngine mVideoEngine;
    /**
     * Stops execPendingActionsWithSurface from starting again while it is already draining the
     * queue.
     */
    private boolean mExecutingActions;
    /**
     * Actions waiting for a surface, filled by execAction when isSurfaceValid is false. Pause,
     * engine recreation, drag-to-end and release empty it, so a queued start is dropped when
     * playback is abandoned before a surface arrives.
     */
    private ArrayList<Runnable> mPendingActions;
    /**
     * Ad id; isAd is true when it is above 0, and several cover, progress and landing choices
     * branch on it.
     */
    protected long mAdId;
    /**
     * Length of the main video, taken from progress updates that do not belong to a patch video;
     * handlePlayComplete shows it as both time values on the finished view.
     */
    private long mMainVideoDuration;
    protected EndPatchHelper mEndPathHelper;
    protected String mVideoId;

    /**
     * Releases the previous engine before making a new one, and clears queued actions first
     * because they were meant for that engine. Async release is chosen only when the setting
     * allows it and a preload item exists for mVideoId. getPreLoadItem raises the item's file
     * citation count every time it finds one.
     */
    public void createVideoEngine(int need_parse_update) {
        if (PatchProxy.isSupport(new Object[]{need_parse_update}, this, changeQuickRedirect, false, 56063, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{need_parse_update}, this, changeQuickRedirect, false, 56063, new Class[]{int.class}, void.class);
            return;
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "createVideoEngine " + String.valueOf(need_parse_update), 2);
        if (mVideoEngine != null) {
            clearPendingActions();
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

        // A readable local file on the current article selects the initializer's
        // createVideoEngine(2) variant; everything else uses the default one.
        if (isLocalVideoOK()) {
            mVideoEngine = mPlayerInitializer.createVideoEngine(2);
        } else {
            mVideoEngine = mPlayerInitializer.createVideoEngine();
        }

        // Rebinds an existing surface so a new engine still renders when the surface callback
        // fired before this call; mSurface wins over mSurfaceHolder when both are set.
        if (mSurface != null) {
            mVideoEngine.setSurface(mSurface);
        } else if (mSurfaceHolder != null) {
            mVideoEngine.setSurfaceHolder(mSurfaceHolder);
        }

        // Every new engine gets the network client, the shared event listener, and this controller
        // as info and state listener, so callbacks reach this object whichever engine is current.
        mVideoEngine.setNetworkClient(new TTMediaPlayerNetClient());
        VideoEventManager.instance.setListener(VideoEventListenerImpl.getInstance());
        mVideoEngine.setVideoInfoListener(this);
        mVideoEngine.setListener(this);
    }


    /**
     * True only when the current article has a local path whose file exists and can be read. A
     * null article, a null path or a deleted file all give false, and tryPlay then takes the
     * network branch.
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

        // Kept so that later restarts through tryPlay and handleRetryClick, and the release
        // statistics, use the same id and sp.
        this.mVideoId = videoId;
        this.mSP = sp;

        // A new engine for each attempt; createVideoEngine releases the one from the previous
        // attempt.
        createVideoEngine(65536);

        if (DebugUtils.isDebugMode(getContext())) {
            TTVideoEngineLog.turnOn(1, 1);
        }

        // False only when the video plays directly inside the list; startVideo then mutes and
        // leaves audio focus alone.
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
            // Local branch: the article's stored width and height size the view. A one-entry
            // VideoRef wraps the path so that clarity and definition lookups still find a model,
            // and the path is then played through playVideo.
            if (mPlayArticle.getLocalVideoWidth() > 0 && mPlayArticle.getLocalVideoHeight() > 0) {
                mMediaLayout.setVideoSize(mPlayArticle.getLocalVideoWidth(), mPlayArticle.getLocalVideoHeight());
                mLastVideoWidth = mPlayArticle.getLocalVideoWidth();
                mLastVideoHeight = mPlayArticle.getLocalVideoHeight();
            }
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
            mIsTheVideoPreCache = false;
            if (mVideoEngine == null) {
                return;
            }
            playVideo(mPlayArticle.getLocalVideoPath());
        } else {
            if (mVideoEngine == null) {
                return;
            }
            // A preloaded item for this id takes priority: its size goes to the layout and the
            // engine plays from it. Finding it also raised its file citation count, which
            // handlePlayComplete lowers again.
            Object obj = getPreLoadItem(mVideoId);
            if (obj instanceof TTAVPreloaderItem) {
                TTAVPreloaderItem preloaderItem = (TTAVPreloaderItem) obj;
                Logger.d("ad_preload", "preload item:" + preloaderItem.mVideoID + "preload item width :" + preloaderItem.mWidth + ",mHeight:" + preloaderItem.mHeight);
                if (mMediaLayout != null) {
                    mMediaLayout.setVideoSize(preloaderItem.mWidth, preloaderItem.mHeight);
                    mLastVideoWidth = preloaderItem.mWidth;
                    mLastVideoHeight = preloaderItem.mHeight;
                }
                mVideoEngine.setPreloaderItem(preloaderItem);
            } else {
                // Without a preload item the engine gets the id. If the feed-video-info setting is
                // on, it also gets a VideoModel parsed from the article and cached by id. With the
                // setting off, mVideoModel is cleared, which sends this call to the id-only path
                // below unless a URL was given.
                mVideoEngine.setVideoID(mVideoId);
                if (AppData.inst().getAppSettings().isUsingFeedVideoInfo()) {
                    VideoModelCacheController.getInstance().parseUrlFromArticleIfNeed(mPlayArticle);
                    mVideoModel = VideoModelCacheController.getInstance().getVideoModel(videoId);
                } else {
                    mVideoModel = null;
                }
                mVideoEngine.setVideoModel(mVideoModel);
                if (mVideoModel != null) {
                    VideoLog.getInstance().onVideoLog("TTVideoController", "play cached video info", 2);
                    // A cached model for a video whose earlier play failed turns off the caching
                    // proxy for this attempt, so tryUseProxy returns the plain URL.
                    boolean isFeedVideo = mIsTheVideoPreCache;
                    if (isFeedVideo && VideoModelCacheController.getInstance().hasFailed(mVideoId)) {
                        mIsTheVideoPreCache = false;
                    }
                }
            }
            //指定 url 的播放
            if (!TextUtils.isEmpty(url)) {
                // An explicit URL wins over the model. It is decoded as UTF-8 before playVideo
                // decides between local and http.
                try {
                    String realUrl = URLDecoder.decode(url, "UTF-8");
                    playVideo(realUrl);
                } catch (UnsupportedEncodingException e) {
                    //ignore
                }
            } else if (mVideoModel != null) {
                //视频普通播放
                playLiveOrMain();
            } else {
                // No URL and no model: the engine holds only the video id, so the surface is
                // reattached and startVideo is queued. The model comes back later through
                // onFetchedVideoInfo, since this controller is the engine's VideoInfoListener.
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

    /**
     * An empty or null url leaves the engine's source unchanged, which is how playLiveOrMain
     * starts a main video from its model. A non-empty url that is not http is treated as a local
     * file; an http url may be swapped for a proxy URL by tryUseProxy.
     */
    public void playVideo(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 56066, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 56066, new Class[]{String.class}, Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "playVideo path: " + url, 2);
        // A new video, so the last and next button-shown events may be logged again.
        mIsFirstShowLast = true;
        mIsFirstShowNext = true;

        if (mMediaLayout != null) {
            mMediaLayout.setPlayIcon(false, false);
        }

        isPlayingLocalVideo = false;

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
        // The surface is reattached and mHasSetDisplay cleared so that the coming surface callback
        // binds it to this engine and drains the queued start.
        mNeedReset = false;
        if (mMediaLayout != null) {
            mMediaLayout.reattachSurface();
        }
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

    /**
     * Releases audio focus on pause unless the hold-focus setting is on. It is not treated as a
     * user tap, so no ad pause event is sent.
     */
    @Override
    public void pauseVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56067, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56067, new Class[0], Void.TYPE);
            return;
        }
        pauseVideo(!AppData.inst().getAppSettings().isHoldAudioFocusOnPause(), false);
    }

    /**
     * UI and bookkeeping run first through onPaused, then the engine pauses. The ad pause
     * statistic is sent only for a user tap on an ad, with the percent from getPct and the length
     * in mDuration.
     */
    @Override
    public void pauseVideo(boolean abandonAudioFocus, boolean isClickPause) {
        if (PatchProxy.isSupport(new Object[]{new Byte(abandonAudioFocus ? (byte) 1 : (byte) 0), new Byte(isClickPause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56068, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(abandonAudioFocus ? (byte) 1 : (byte) 0), new Byte(isClickPause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56068, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "pauseVideo" + abandonAudioFocus, 2);
        onPaused(abandonAudioFocus);
        if (isClickPause && isAd() && mVideoEventManager != null) {
            mVideoEventManager.sendVideoAdPauseOrContinueEvent("embeded_ad", "play_pause", getPct(), mDuration);
        }
        if (mVideoEngine != null) {
            mVideoEngine.pause();
        }
    }

    /**
     * Everything is configured before play(): view size and rotation, the pending start time,
     * decoder and cache options, mute and audio focus. With no engine, only the global playing
     * flag, the completion flag, the bus registration and the listener callback run.
     */
    public void startVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56069, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56069, new Class[0], Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "startVideo", 2);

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
            // Only a positive pending position becomes the start time; for example, 42,000 starts
            // at 42 s, while -1 and 0 play from the start. The int cast is exact for values below
            // 2,147,483,647 ms.
            if (mPendingSeekToPosition > 0) {
                mVideoEngine.setStartTime((int) mPendingSeekToPosition);
            }

            //硬解开关
            mVideoEngine.setIntOption(7,
                    AppData.inst().getAppSettings().isHardwareDecodeEnable() ?
                            1 : 0);

            // Muted when list direct play suppresses sound or the user muted. Both come from
            // fields, so each start reapplies them to a possibly new engine.
            mVideoEngine.setIsMute(!mIsPauseOtherMusicVolume || mIsMute);
            mVideoEngine.setCacheControlEnabled(AppData.inst().getAppSettings().isPlayerCacheControllerEnable());
            TTVideoEngine.setHTTPDNSFirst(AppData.inst().getAppSettings().isPlayerHttpDnsEnable());
            // Option values are 1 or 0 taken from the app settings, set on each start because the
            // engine may be new.
            mVideoEngine.setIntOption(9,
                    AppData.inst().getAppSettings().isKSYDecoderEnable() ? 1 : 0);
            mVideoEngine.setIntOption(8,
                    AppData.inst().getAppSettings().isVideoCacheFileEnable() ? 1 : 0);
            // Requests audio focus when playback may make sound; otherwise drops focus at once so
            // other audio keeps playing.
            if (mIsPauseOtherMusicVolume) {
                trackAudioFocus();
            } else {
                abandonAudioFocus();
            }

            if (mMediaLayout != null) {
                mMediaLayout.setKeepScreenOnIfNeed(true);
            }
            // The pending start position is cleared only after play(), so it applies to this start
            // and not to a later resume.
            mVideoEngine.play();
            trackPopUI();
            mPendingSeekToPosition = -1;
            // Connectivity and screen-off are watched only while playing; onPaused, completion and
            // release unregister.
            registerNetReceiver();
        }
        mIsComplete = false;
        // Registers for @Subscriber methods such as handleTrafficNoMore; releaseMedia unregisters.
        BusProvider.register(this);
        if (mVideoStatusListener != null) {
            IVideoController.IVideoStatusListener listener = mVideoStatusListener.get();
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    /**
     * Goes through execAction, so without a surface the start waits in the queue; mIsComplete is
     * cleared at once, before that deferred start runs.
     */
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56070, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56070, new Class[0], Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "resume", 2);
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
     * Ignored without an engine. When block counting applies, it is switched off first so the
     * rebuffer caused by the seek does not count. This controller is the SeekCompletionListener,
     * and the position is cast to int milliseconds.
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
        if (shouldCountBlock()) {
            mCanCountBlocked = false;
        }

        mVideoEngine.seekTo((int) position, this);
    }


    /**
     * Resets the shown progress to 0 before anything else. Playback continues only for local video
     * or when showNoWifiTip returns true. A local path replays through playVideo; anything else
     * resumes without a pending start position.
     */
    public void doReplayVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56072, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56072, new Class[0], Void.TYPE);
            return;
        }
        mNeedFetchGuideAmountBanner = true;
        needSendTrackUrl = true;
        if (mVideoEngine != null) {
            onProgressUpdate(0, mVideoEngine.getDuration());
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "doReplayVideo", 2);
        if (mMediaLayout != null) {
            mMediaLayout.sendDismissToolBarMsg();
        }
        if (mVideoEventManager != null) {
            mVideoEventManager.handleOnContinueEvent(isVideoPlaybackCompleted(), mTrackUrlInfo);
        }
        if (isPlayingLocalVideo() || showNoWifiTip(3, mVideoModel)) {
            if (!isSurfaceValid()) {
                if (mMediaLayout != null) {
                    mMediaLayout.reattachSurface();
                }
            }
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
                mPendingSeekToPosition = -1;
                resume();
                updateWatermarkVisibility();
            }
        }
    }

    /**
     * Does nothing without a model. Live video plays the main URL of mLiveVideo1, or of
     * mLiveVideo2 when the first is missing, once prepareViewForLiveVideo accepts the status. Main
     * video plays only when prepareViewForMainVideo found a VideoInfo to select.
     */
    private void playLiveOrMain() {
        if (mVideoModel == null) {
            return;
        }
        if (mIsLiveVideo) {
            if (prepareViewForLiveVideo(mVideoModel)) {
                if (mVideoModel.liveVideoRef != null) {
                    LiveVideoInfo info;
                    if (mVideoModel.liveVideoRef.mLiveVideo1 != null) {
                        info = mVideoModel.liveVideoRef.mLiveVideo1;

                    }
                    else
                    {
                        info = mVideoModel.liveVideoRef.mLiveVideo2;
                    }
                    if (info != null) {
                        playVideo(info.mMainUrl);
                    }
                }
            }
        } else {
            VideoRef videoRef = mVideoModel.videoRef;
            if (videoRef != null) {
                if (prepareViewForMainVideo() != null) {
                    playVideo(null);
                }
            }
        }
    }

    /**
     * Callers check that mVideoModel.videoRef is non-null, and this method reads videoRef fields
     * directly. Returns the selected VideoInfo, or null when nothing could be selected, in which
     * case playLiveOrMain does not start.
     */
    private VideoInfo prepareViewForMainVideo() {
        VideoLog.getInstance().onVideoLog("TTVideoController", "prepareViewForMainVideo", 2);
        if (mVideoModel == null) {
            return null;
        }

        updateWatermarkVisibility();

        VideoRef videoRef = mVideoModel.videoRef;
        // 如果共享数据中指定了清晰度，那么使用这个设定去选中清晰度
        VideoPlayShareData shareData = VideoPlayShareData.getInst();
        // A clarity chosen elsewhere and parked in VideoPlayShareData is taken once and the shared
        // instance is cleared, so it affects only this play.
        if (shareData.mSelectedVideoInfo != null) {
            mSelectVideoInfo = shareData.mSelectedVideoInfo;
            VideoPlayShareData.clearsInst();
        }
        VideoInfo spvVideoInfo = getSelectedVideoInfo(videoRef);
        VideoInfo autoVideoInfo = null;
        if (!TextUtils.isEmpty(videoRef.mAutoDefinition)) {
            autoVideoInfo = VideoHelper.getAutoClarityVideoInfo(videoRef, videoRef.mAutoDefinition);
        }
        // 选中的是智能清晰度时，使用它作为自动清晰度
        if (spvVideoInfo != null) {
            // A selected entry that is itself the auto definition replaces the one looked up from
            // mAutoDefinition.
            if (spvVideoInfo.isAutoDefinition) {
                autoVideoInfo = spvVideoInfo;
            }
        }
        if (spvVideoInfo != null) {
            if (mMediaLayout != null) {
                VideoInfo videoInfo1 = null;
                VideoInfo videoInfo2 = null;
                VideoInfo videoInfo3 = null;
                // Up to three list entries go to the layout in reverse order. With two entries,
                // videoInfo1 is index 0, videoInfo2 is index 1 and videoInfo3 stays null.
                if(videoRef.mVideoList != null && videoRef.mVideoList.size()>0){
                    videoInfo1 = videoRef.mVideoList.get(0);
                }
                if(videoRef.mVideoList != null && videoRef.mVideoList.size()>1){
                    videoInfo2 = videoRef.mVideoList.get(1);
                }
                if(videoRef.mVideoList != null && videoRef.mVideoList.size()>2){
                    videoInfo3 = videoRef.mVideoList.get(2);
                }
                mMediaLayout.restoreClaritySelectByCache(spvVideoInfo, autoVideoInfo, videoInfo3, videoInfo2, videoInfo1);
                mMediaLayout.setSelectClarityItem(spvVideoInfo, null, false);
                mMediaLayout.setVideoSize(spvVideoInfo.mVWidth, spvVideoInfo.mVHeight);
            }

            mLastVideoWidth = spvVideoInfo.mVWidth;
            mLastVideoHeight = spvVideoInfo.mVHeight;
            if (mVideoEngine != null) {
                // The selected definition is mapped to an engine resolution, so the engine plays
                // that stream.
                int resolution = VideoUtils.getResolution(spvVideoInfo.mDefinition);
                mVideoEngine.configResolution(resolution);
            }
            // With keep-position on, a saved position for this id becomes the start offset for
            // startVideo.
            if (AppData.inst().isVideoKeepPosEnabled()) {
                Pair videoPosPair = VideoPrefV2.tryGetVideoPos(mVideoId);
                if (videoPosPair != null) {
                    mPendingSeekToPosition = (Long) videoPosPair.first;
                }
            }
        }
        return spvVideoInfo;
    }

    /**
     * Returns true only when the context is an IComponent that is not destroyed, the video is
     * live, the model has at least one live stream, and the status is none of 2, 0 or 1. Status 2
     * shows live_video_error_wait, 0 shows live_video_error_unknow and 1 shows
     * live_video_error_end, with statistics codes 1, 2 and 3.
     */
    private boolean prepareViewForLiveVideo(VideoModel videoModel) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "prepareViewForLiveVideo", 2);
        Context context = mContextRef.get();
        if (!(context instanceof IComponent)) {
            return false;
        }

        if (!(mIsLiveVideo && !ComponentUtil.isDestroyed(context))) {
            return false;
        }

        // A missing model, a missing live ref, or two missing streams all show the unknown-error
        // string and return false.
        if (videoModel == null || videoModel.liveVideoRef == null
                || (videoModel.liveVideoRef.mLiveVideo1 == null &&
                        videoModel.liveVideoRef.mLiveVideo2 == null)) {
            if (mMediaLayout != null) {
                mMediaLayout.showLiveError(context
                        .getResources().getString(R.string.live_video_error_unknow), !mIsListPlay);
            }

            return false;
        }

        if (videoModel.liveVideoRef.mLiveStatus == 2) {
            if (mMediaLayout != null) {
                mMediaLayout.showLiveError(context
                        .getResources().getString(R.string.live_video_error_wait), !mIsListPlay);
            }
            if (mVideoEventManager != null) {
                mVideoEventManager.playLiveVideoEvent(1);
            }
        } else if (videoModel.liveVideoRef.mLiveStatus == 0) {
            if (mMediaLayout != null) {
                mMediaLayout.showLiveError(context
                        .getResources().getString(R.string.live_video_error_unknow), !mIsListPlay);
            }
            if (mVideoEventManager != null) {
                mVideoEventManager.playLiveVideoEvent(2);
            }
        } else if (videoModel.liveVideoRef.mLiveStatus == 1) {
            if (mMediaLayout != null) {
                mMediaLayout.showLiveError(context
                        .getResources().getString(R.string.live_video_error_end), !mIsListPlay);
            }
            if (mVideoEventManager != null) {
                mVideoEventManager.playLiveVideoEvent(3);
            }
        } else {
            if (mMediaLayout != null) {
                mMediaLayout.setVideoSize(mLastVideoWidth, mLastVideoHeight);
                mMediaLayout.setIsLiveVideo(true);
            }
            // Live streams do not use the caching proxy; tryUseProxy also checks mIsLiveVideo.
            mIsTheVideoPreCache = false;
            return true;
        }
        return false;
    }

    public String tryUseProxy(String videoUrl) {
        // Only http URLs of a pre-cached, non-live video with the video-cache setting on go
        // through the proxy; everything else is returned unchanged. The cache key is the video id
        // followed by the selected definition string, so each clarity of one video is cached
        // separately.
        VideoLog.getInstance().onVideoLog("TTVideoController", "tryUseProxy: " + videoUrl, 2);
        // 预缓存视频走本地代理逻辑(直播不走本地代理)
        if (TTUtils.isHttpUrl(videoUrl) && mIsTheVideoPreCache
                && AppData.inst().isUseVideoCache() && !mIsLiveVideo) {
            String uniKey = mVideoId;
            String largeQsUrl = null;
            String backupUrl1 = null;
            String backupUrl2 = null;

            VideoModel videoModel = getVideoModel();
            if (videoModel != null && videoModel.videoRef != null) {
                VideoInfo videoInfo = getSelectedVideoInfo(videoModel.videoRef);

                if (videoInfo != null) {
                    backupUrl1 = MediaHelper.getVideoSource(videoInfo.mBackupUrl1);
                    backupUrl2 = MediaHelper.getVideoSource(videoInfo.mBackupUrl2);
                    largeQsUrl = MediaHelper.getVideoSource(videoInfo.mBackupUrl3);
                    String definitionStr = VideoUtils.definitionToString(videoInfo.mDefinition,
                            videoInfo.isAutoDefinition);
                    if (!TextUtils.isEmpty(definitionStr)) {
                        uniKey = uniKey + definitionStr;
                    }
                }
            }

            // The three backup URLs of the selected stream go along with the main URL. Caching is
            // started only when the returned URL points at the local loopback host, as checked
            // below; otherwise the returned URL is played as is.
            String playUrl = NewsAdapter.getInstance().getProxyUrl(uniKey, videoUrl, backupUrl1,
                    backupUrl2, largeQsUrl);
            if (playUrl.startsWith("http://127.0.0.1")) {
                NewsAdapter.getInstance().startCache(uniKey, videoUrl, backupUrl1,
                        backupUrl2, largeQsUrl);
            }
            return playUrl;
        }
        return videoUrl;
    }

    /**
     * Layout-side completion only touches the loading and toolbar views; the engine's
     * onCompletion(TTVideoEngine) runs the end-of-play handling.
     */
    @Override
    public void onCompletion(boolean reachTheEnd) {
        if (mMediaLayout != null) {
            mMediaLayout.setKeepScreenOnIfNeed(true);
            mMediaLayout.dismissLoading();
            mMediaLayout.sendDismissToolBarMsg();
        }
    }

    /**
     * A plain release: not an interruption and not a video change, so the feed auto-play count
     * event may be sent.
     */
    @Override
    public void releaseMedia() {
        VideoLog.getInstance().onVideoLog("TTVideoController", "releaseVideo", 2);
        releaseMedia(false, false);
    }

    /**
     * Playback state values used here are 1 for playing, 2 for paused (isVideoPaused) and 0 for
     * stopped (isVideoStopped); all three checks return false without an engine.
     */
    @Override
    public boolean isVideoPlaying() {
        return mVideoEngine != null && mVideoEngine.getPlaybackState() == 1;
    }

    @Override
    public boolean isVideoPaused() {
        return mVideoEngine != null && mVideoEngine.getPlaybackState() == 2;
    }

    @Override
    public boolean isVideoStopped() {
        return mVideoEngine != null && mVideoEngine.getPlaybackState() == 0;
    }

    /**
     * Returns null for an empty id. The task id stays 0 unless preloading is enabled and its
     * library is loaded, and the item is looked up by that id. Every item found has its file
     * citation count raised, and handlePlayComplete lowers it once per completed play.
     */
    @Override
    public Object getPreLoadItem(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return null;
        }
        long taskId = 0l;
        if (TTVideoPreLoader.getInstance().isPreLoadEnabled() && TTVideoPreLoader.getInstance().checkSoLoaded()) {
            taskId = TTVideoPreLoader.getInstance().getTaskId(vid,
                    AppData.inst().getAppSettings().getPreLoadResolution());
        }
        TTAVPreloaderItem item = TTVideoPreLoader.getInstance().getPreLoaderItem(taskId);
        if (item != null) {
            TTVideoPreLoader.getInstance().increaseFileCite(taskId);
        }
        return item;
    }

    /**
     * Pause bookkeeping without touching the engine: status flags, listener, receiver, queued
     * actions, delayed focus release and the paused view. pauseVideo and pauseAtList call it
     * before pausing the engine.
     */
    public void onPaused(boolean needAbandonAudioFocus) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "onPaused", 2);

        VideoPlayerStatus.getInstance().setPlaying(false);
        if (mVideoStatusListener != null) {
            IVideoController.IVideoStatusListener videoStatusListener = mVideoStatusListener.get();
            if (videoStatusListener != null) {
                videoStatusListener.onPause();
            }
        }

        // Queued starts are dropped so that a start still waiting for a surface does not run after
        // the pause.
        unregisterNetReceiver();
        clearPendingActions();
        if (needAbandonAudioFocus) {
            abandonAudioFocusDelay();
        }

        if (mMediaLayout != null) {
            mMediaLayout.setKeepScreenOnIfNeed(false);
            mMediaLayout.removeDismissToolBarMsg();
            // With the toolbar allowed, it is shown with the play icon. With the toolbar hidden,
            // the play icon still appears for patch videos and for ads inside a detail page.
            if (!mHideToolBar) {
                mMediaLayout.showToolBar(true, false,
                        !isPatchVideo() && mHideToolBar);
                mMediaLayout.setPlayIcon(true, false);
            } else if (isPatchVideo()) {
                mMediaLayout.setPlayIcon(true, false);
            } else if (isAdVideoInDetail) {
                mMediaLayout.setPlayIcon(true, false);
            }
        }
    }

    /**
     * Runs on each render start. The first one after a click reports load time from
     * mPlayClickTime; then the loading views are dismissed and the toolbar auto-hide is scheduled.
     */
    public void onStarted() {
        VideoLog.getInstance().onVideoLog("TTVideoController", "onStarted", 2);
        if (mPlayClickTime > 0) {
            mVideoEventManager.onCallbackOnLoadEvent(mPlayClickTime);
            mPlayClickTime = 0;
        }
        sendVideoTrackUrlIfNeed();
        if (mMediaLayout != null) {
            mMediaLayout.setKeepScreenOnIfNeed(true);
            mMediaLayout.dismissLoading();
            mMediaLayout.dismissLoadingCover();
            mMediaLayout.sendDismissToolBarMsg();
        }
    }

    /**
     * Reached from onFetchedVideoInfo, which has just updated mVideoModel when the engine passed a
     * model. Live video starts the first available stream; main video only refreshes the view, the
     * clarity and the surface size here. Returns whether the video is live.
     */
    public boolean onPlayUrlSuccess(VideoModel videoModel) {
        if (mIsLiveVideo) {
            prepareViewForLiveVideo(mVideoModel);
            if (mVideoModel.liveVideoRef != null) {
                LiveVideoInfo info;
                if (mVideoModel.liveVideoRef.mLiveVideo1 != null) {
                    info = mVideoModel.liveVideoRef.mLiveVideo1;

                }
                else
                {
                    info = mVideoModel.liveVideoRef.mLiveVideo2;
                }
                if (info != null) {
                    playVideo(info.mMainUrl);
                }
            }
        } else {
            if (mVideoModel.videoRef != null) {
                mIsComplete = false;
                prepareViewForMainVideo();
                if (mMediaLayout != null) {
                    mMediaLayout.setPlayerSurfaceViewSize(!mHideToolBar);
                }
            }
        }
        // In a detail page, the page's finished and error flags are cleared for the new play.
        IDetailPageListener listener = mDetailPageListener != null ?
                mDetailPageListener.get() : null;
        if (!mIsListPlay && null != listener) {
            listener.setIsPlayFinished(false);
            listener.setIsPlayError(false);
        }
        return mIsLiveVideo;
    }

    /**
     * Live video shows the unknown live error and other video the retry view; both show the
     * fetch-failure toast while the context is alive.
     */
    public void onPlayUrlError(int errorCode) {
        if (isLiveVideo()) {
            if (mContextRef != null && mContextRef.get() != null) {
                if (mMediaLayout != null) {
                    mMediaLayout.showLiveError(mContextRef.get()
                            .getResources().getString(R.string.live_video_error_unknow), !mIsListPlay);
                }
            }
        } else {
            if (mMediaLayout != null) {
                mMediaLayout.dismissLoading();
                mMediaLayout.dismissToolBar();
                mMediaLayout.showRetry();
            }
        }
        if (mContextRef != null && mContextRef.get() != null) {
            UIUtils.displayToastWithIcon(mContextRef.get(), R.drawable.close_popup_textpage,
                    mContextRef.get().getString(R.string.video_fetch_url_fail));
        }
    }

    /**
     * Makes the layout visible (0 is View.VISIBLE) and shows loading, choosing the toolbar state
     * from mHideToolBar and live mode. A live video also logs a loading event with the article's
     * group id, or 0 without an article.
     */
    public void onLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56087, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56087, new Class[0], Void.TYPE);
        } else {
            VideoLog.getInstance().onVideoLog("TTVideoController", "onLoading", 2);
            if (this.mMediaLayout != null) {
                this.mMediaLayout.setVisibility(0);
                if (mHideToolBar) {
                    mMediaLayout.dismissToolBar(false, !isPatchVideo());
                    mMediaLayout.trySetTitleVisiable(false);
                } else {
                    if (mIsLiveVideo) {
                        mMediaLayout.dismissToolBar(false, false);
                    } else {
                        mMediaLayout.showToolBar(false);
                        this.mMediaLayout.trySetTitleVisiable(this.mIsListPlay && !isFullScreen());
                    }
                }
                this.mMediaLayout.sendDismissToolBarMsg();
                mMediaLayout.showLoading();
                if (isPatchVideo()) {
                    mMediaLayout.updateAdPatchVideoPanel(true);
                }
            }

            if (this.mIsLiveVideo) {
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), "live", "loading", mPlayArticle != null ? this.mPlayArticle.mGroupId : 0L, 0L);
            }
        }
    }

    /**
     * Worked case: with counting allowed, buffering starts at 1,000, 5,000 and 9,000 ms are each
     * more than BLOCKING_GAP apart and raise the count to 1, 2 and 3, and the third shows the
     * clarity prompt. After a seek has cleared mCanCountBlocked, the next start only sets it true
     * again.
     */
    void onBufferingStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56088, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56088, new Class[0], Void.TYPE);
        } else {
            VideoLog.getInstance().onVideoLog("TTVideoController", "onBufferingStart", 2);
            onLoading();
            if (this.shouldCountBlock()) {
                if (mCanCountBlocked && System.currentTimeMillis() - lastBlockingTime > BLOCKING_GAP) {
                    mBlockCount ++;
                    Logger.d("Blocking","mCanCountBlocked:" + mCanCountBlocked + "times: " + mBlockCount);
                }else{
                    mCanCountBlocked = true;
                    Logger.d("Blocking", "mCanCountBlocked:" + mCanCountBlocked
                            +"recovered:"+mBlockCount);
                }
                lastBlockingTime = System.currentTimeMillis();
                // After the third block, offer once to switch to another clarity
                if (mBlockCount == 3) {
                    mBlockCount++;
                    // The prompt gets the layout root, the seek-bar visibility, the stream list,
                    // the full-screen state and the current clarity; the listener below applies
                    // whatever the user picks.
                    ClarityToast.showChangeClarityLayout(getContext(), this.mMediaLayout.getRootView(), this.mMediaLayout.isSeekBarVisible(), new ClarityToast.OnClarityChangedListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onClarityChanged(VideoInfo selectedInfo) {
                            if (PatchProxy.isSupport(new Object[]{selectedInfo}, this, changeQuickRedirect, false, 56242, new Class[]{VideoInfo.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{selectedInfo}, this, changeQuickRedirect, false, 56242, new Class[]{VideoInfo.class}, Void.TYPE);
                            } else {
                                // A null pick changes nothing. Otherwise block counting pauses for
                                // the switch, the change time and the pick are recorded, the saved
                                // position becomes the start offset and the engine resolution
                                // follows the new definition. The layout is refreshed with the
                                // pick as both the selected and the auto entry, and auto is stored
                                // as the cached clarity.
                                if (selectedInfo == null) {
                                    return;
                                }

                                mCanCountBlocked = false;
                                clarityChangeTime = mCurrent;
                                mSelectVideoInfo = selectedInfo;
                                Pair videoPos = VideoPrefV2.tryGetVideoPos(mVideoId);
                                if (videoPos != null) {
                                    mPendingSeekToPosition = (Long) videoPos.first;
                                }

                                if (mVideoEngine != null) {
                                    mVideoEngine.configResolution(VideoUtils.getResolution(selectedInfo.mDefinition));
                                }

                                if (mMediaLayout != null && mVideoModel != null && mVideoModel.videoRef != null) {
                                    VideoInfo firstInfo = null;
                                    if (mVideoModel.videoRef.mVideoList != null && mVideoModel.videoRef.mVideoList.size() > 0) {
                                        firstInfo = mVideoModel.videoRef.mVideoList.get(0);
                                    }
                                    VideoInfo secondInfo = null;
                                    if (mVideoModel.videoRef.mVideoList != null && mVideoModel.videoRef.mVideoList.size() > 1) {
                                        secondInfo = mVideoModel.videoRef.mVideoList.get(1);
                                    }
                                    VideoInfo thirdInfo = null;
                                    if (mVideoModel.videoRef.mVideoList != null && mVideoModel.videoRef.mVideoList.size() > 2) {
                                        thirdInfo = mVideoModel.videoRef.mVideoList.get(2);
                                    }
                                    mMediaLayout.restoreClaritySelectByCache(mSelectVideoInfo, selectedInfo, thirdInfo, secondInfo, firstInfo);
                                    mMediaLayout.setSelectClarityItem(mSelectVideoInfo, null, false);
                                }
                                AppData.inst().setVideoCacheClarityDefinition("auto");
                            }
                        }
                    }, 5000L, mVideoModel.videoRef, isFullScreen(), this.mMediaLayout.getSelectClarity());

                }
            }
        }
    }

    /**
     * Clears the loading state the same way onStarted does, once buffering finishes.
     */
    void onBufferingEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56089, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56089, new Class[0], Void.TYPE);
        } else {
            VideoLog.getInstance().onVideoLog("TTVideoController", "onBufferingEnd", 2);
            if (this.mMediaLayout != null) {
                this.mMediaLayout.setKeepScreenOnIfNeed(true);
                this.mMediaLayout.dismissLoading();
                this.mMediaLayout.dismissLoadingCover();
                this.mMediaLayout.sendDismissToolBarMsg();
            }
        }
    }

    /**
     * Stores position and length, updates the view only when the whole second changes, feeds
     * reward progress for a playing non-ad video, saves the position when keeping is on, and
     * tracks the main-video length.
     */
    public void onProgressUpdate(long current, long duration) {
        if (PatchProxy.isSupport(new Object[]{current, duration}, this, changeQuickRedirect, false, 56090, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{current, duration}, this, changeQuickRedirect, false, 56090, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            Logger.d("tag_pendant","current:" + current  + " duration:" + duration);
            sendVideoTrackUrlIfNeed();
            long previousCurrent = this.mCurrent;
            this.mCurrent = current;
            this.mDuration = duration;
            int percent = MediaHelper.timeToPercent(current, duration);
            if (this.mMediaLayout != null) {
                // Under one second, the bar and time show 0. Otherwise the view updates only when
                // the whole second changes: 4,300 and 4,900 ms are both second 4, so nothing is
                // redrawn, while 5,100 ms is second 5 and redraws with the new percent.
                if (this.mCurrent / 1000L == 0L) {
                    this.mMediaLayout.setSeekProgress(0);
                    this.mMediaLayout.setTimeDesc(0L, duration);
                } else if (previousCurrent / 1000L != this.mCurrent / 1000L) {
                    this.mMediaLayout.setSeekProgress(percent);
                    this.mMediaLayout.setTimeDesc(current, duration);
                }
            }

            if (this.isVideoPlaying() && mAdId <= 0) {
                Article article = this.getArticle();
                if (article != null) {
                    PolarisDependManager.inst().updateProgressAndTime(article.getGroupId(), current, duration, this.mMediaLayout);
                }
            }

            // Saving on every tick lets a later play resume near here even without a release.
            if (needKeepVideoPos) {
                VideoPrefV2.pushVideoPos(mVideoId, this.mCurrent, mIsListPlay);
            }

            // Patch videos other than mid patches do not overwrite the main length; in this class
            // isPatchVideo returns false, so every update is stored.
            if (!isPatchVideo() || isMidPatch()) {
                mMainVideoDuration = duration;
            }

            if (this.isContextValid()) {
                Context context = this.mContextRef.get();
                this.isLiveVideo();
            }
        }
    }

    /**
     * Only START_VIDEO (1023) is handled; it calls startVideo directly, not through execAction.
     */
    @Override
    public void handleMsg(Message msg) {
        if(PatchProxy.isSupport(new Object[]{msg},this,changeQuickRedirect,false,56091,new Class[]{Message.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{msg},this,changeQuickRedirect,false,56091,new Class[]{Message.class},Void.TYPE);
        }else{
            if (msg != null) {
                if (msg.what == 1023) {
                    startVideo();
                }

            }
        }
    }

    /**
     * Cancels a pending delayed abandon first, so a resume right after a pause keeps focus. Focus
     * is requested for stream 3 (AudioManager.STREAM_MUSIC) with gain 1 (AUDIOFOCUS_GAIN) when the
     * strong-focus setting is on, or gain 2 (AUDIOFOCUS_GAIN_TRANSIENT) otherwise. Any exception
     * is swallowed, so trouble getting focus does not stop playback.
     */
    private void trackAudioFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56092, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56092, new Class[0], Void.TYPE);
        } else {
            VideoLog.getInstance().onVideoLog("TTVideoController", "trackAudioFocus", 2);
            if (this.mHandler != null) {
                this.mHandler.removeCallbacks(this.mAbandonAudioFocusRunnable);
            }

            // The loss callback is registered only on the first call and then kept for the
            // controller's lifetime.
            if (this.audioFocusCallback == null) {
                this.audioFocusCallback = new AudioFocusCallback(this);
                CallbackCenter.addCallback(BaseAppData.TYPE_AUDIOFOCUS_LOSS, this.audioFocusCallback);
            }

            try {
                if (this.audioFocusChangeListener == null) {
                    this.audioFocusChangeListener = new AudioFocusChangeListener();
                }

                ((AudioManager) AbsApplication.getInst().getSystemService(Context.AUDIO_SERVICE))
                        .requestAudioFocus(this.audioFocusChangeListener, 3, AppData.inst().getAppSettings().isUsingStrongVideoFocus() ? 1 : 2);
            } catch (Throwable e) {
            }

        }
    }

    /**
     * Does nothing without a context, for local video, or when the network type equals
     * lastNetworkType. Otherwise one of two modes runs, chosen by the traffic-tip-cover AB
     * setting, and lastNetworkType is updated at the end.
     */
    public void handleBaseNetReceiver(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 56093, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 56093, new Class[]{Context.class}, Void.TYPE);
        } else if (!this.isContextValid()) {
        } else if (this.isPlayingLocalVideo()) {
        } else {
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
            if (this.lastNetworkType == networkType) {
                return;
            }

            if (AppData.inst().getAbSettings().isUseTrafficTipCover()) {
                // Cover mode, only while a video is loaded and not finished: the traffic tip is
                // shown. A move from Wi-Fi to another connected network while playing with an
                // ordered flow package can also show a package toast.
                boolean canShowTip = !this.mIsComplete && this.mVideoEngine != null;
                if (canShowTip) {
                    this.showNoWifiTip(2, this.mVideoModel);
                    if (networkType != NetworkUtils.NetworkType.NONE && this.lastNetworkType == NetworkUtils.NetworkType.WIFI) {
                        boolean isPlaying = this.isVideoPlaying() && context != null;
                        if (isPlaying && MobileFlowManager.isEnable() && MobileFlowManager.getInstance().isOrderFlow()) {
                            boolean isLiveVideo = this.isLiveVideo() || this.isChatLiveVideo();
                            VideoRef videoRef;
                            VideoInfo videoInfo;
                            String toastText;
                            if (isLiveVideo) {
                                if (MobileFlowManager.getInstance().getRemainFlow() > 0) {
                                    toastText = context.getString(R.string.video_traffic_package_play_info);
                                    UIUtils.displayToast(context, toastText);
                                }
                            } else if (this.mVideoModel != null) {
                                videoRef = this.mVideoModel.videoRef;
                                if (videoRef != null) {
                                    videoInfo = this.getSelectedVideoInfo(videoRef);
                                    // For on-demand video, the toast needs the remaining flow
                                    // times 1024 to exceed the selected stream's mSize. A
                                    // remaining value of 50,000 gives 51,200,000, which is enough
                                    // for an mSize of 40,000,000.
                                    if (videoInfo != null && MobileFlowManager.getInstance().getRemainFlow() * 1024L > videoInfo.mSize) {
                                        toastText = context.getString(R.string.video_traffic_package_play_info);
                                        UIUtils.displayToast(context, toastText);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Dialog mode: on a network that is neither Wi-Fi nor none, with playing not yet
                // allowed and no dialog already up, the video pauses and the no-Wi-Fi dialog
                // appears. Statistics record the alert, with a second event for live video.
                if ((this.mMediaLayout == null || !this.mMediaLayout.isNoWifiDialogShowing())
                        && !AppData.inst().getAllowPlay() && networkType != NetworkUtils.NetworkType.WIFI && networkType != NetworkUtils.NetworkType.NONE) {
                    Context dialogContext = this.mContextRef.get();
                    this.pauseVideo();
                    if (this.mMediaLayout != null) {
                        this.mMediaLayout.showNoWifiNoticeDialog(dialogContext);
                    }

                    MobClickCombiner.onEvent(NewMediaApplication.getInst(), "video", "net_alert_show",
                            mPlayArticle != null ? mPlayArticle.mGroupId : 0L, 0L);
                    if (this.mIsLiveVideo) {
                        MobClickCombiner.onEvent(NewMediaApplication.getInst(), "live", "network_hint",
                                mPlayArticle != null ? this.mPlayArticle.mGroupId : 0L, 0L);
                    }
                }
            }

            // Back on Wi-Fi, the lowest-clarity-on-mobile flag is switched off for later clarity
            // choices.
            if (networkType == NetworkUtils.NetworkType.WIFI) {
                VideoHelper.USE_LOWEST_CLARITY_IN_MOBILE = false;
            }

            this.lastNetworkType = networkType;
        }
    }

    /**
     * Registered on the application context, so it does not depend on the Activity the player sits
     * in. The flag makes repeated calls from each start harmless, and exceptions from registration
     * are swallowed.
     */
    public void registerNetReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56094, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56094, new Class[0], Void.TYPE);
        } else {
            VideoLog.getInstance().onVideoLog("TTVideoController", "registerNetReceiver", 2);
            if (!this.mIsRegister) {
                Context appContext = NewMediaApplication.getInst();
                this.mIsRegister = true;
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                filter.addAction("android.intent.action.SCREEN_OFF");

                try {
                    appContext.registerReceiver(this.mReceiver, filter);
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Counterpart of registerNetReceiver; it runs only while registered, and exceptions are
     * swallowed.
     */
    public void unregisterNetReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56095, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56095, new Class[0], Void.TYPE);
        } else {
            VideoLog.getInstance().onVideoLog("TTVideoController", "unregisterNetReceiver", 2);
            if (this.mIsRegister) {
                Context appContext = NewMediaApplication.getInst();
                this.mIsRegister = false;

                try {
                    appContext.unregisterReceiver(this.mReceiver);
                } catch (Exception e) {
                }

            }
        }
    }


    /**
     * Watched time from the engine, or 0 without one; the statistics and completion events use it.
     */
    @Override
    public long getTotalPlayDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56096, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56096, new Class[0], Long.TYPE);
        } else {
            return this.mVideoEngine != null ? this.mVideoEngine.getWatchedDuration() : 0L;
        }
    }


    /**
     * Removes any earlier post first so only one poll chain exists. The first tick comes after 800
     * ms, and the task then repeats every 600 ms.
     */
    public void startUpdateTimeTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56097, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56097, new Class[0], Void.TYPE);
        } else {
            this.removeUpdateTimeTask();
            if (this.mHandler != null) {
                this.mHandler.postDelayed(this.mUpdateTimeTask, 800L);
            }

        }
    }

    public void removeUpdateTimeTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56098, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56098, new Class[0], Void.TYPE);
        } else {
            this.mHandler.removeCallbacks(this.mUpdateTimeTask);
        }
    }

    public boolean isMidPatchVideoClosed() {
        return this.midPatchVideoClosed;
    }

    /**
     * The first surface callback while unbound hands the holder to the engine and runs the queued
     * actions, such as the start queued by playVideo. It needs an engine and a live context;
     * otherwise the holder is not recorded and the queue keeps waiting.
     */
    @Override
    public void surfaceCreated(IMediaLayout layout, SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{layout, holder}, this, changeQuickRedirect, false, 56099, new Class[]{IMediaLayout.class, SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layout, holder}, this, changeQuickRedirect, false, 56099, new Class[]{IMediaLayout.class, SurfaceHolder.class}, Void.TYPE);
        } else {
            VideoLog.getInstance().onVideoLog("TTVideoController", "surfaceCreated", 2);
            if (this.mHasSetDisplay) {
                return;
            }

            if (this.mVideoEngine != null && this.isContextValid()) {
                mVideoEngine.setSurfaceHolder(holder);
                this.mHasSetDisplay = true;
                this.mSurfaceHolder = holder;
                this.mSurface = null;
                if (holder != null) {
                    execPendingActionsWithSurface();
                }
            }
        }
    }

    @Override
    public void surfaceChanged(IMediaLayout holder, SurfaceHolder surfaceHolder, int format,
                               int width, int height) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "surfaceChanged, format = " + format + ", width = " + width + ", height = " + height, 2);
    }

    /**
     * Unbinds the engine so it stops drawing to the dead holder. isSurfaceValid now returns false
     * unless a texture Surface is still valid, so new execAction calls queue again.
     */
    @Override
    public void surfaceDestroyed(IMediaLayout holder, SurfaceHolder surfaceHolder) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "surfaceDestroyed", 2);
        mHasSetDisplay = false;
        mSurfaceHolder = null;
        if (mVideoEngine != null) {
            mVideoEngine.setSurfaceHolder(null);
        }
    }

    /**
     * Texture variant of surfaceCreated: the texture is wrapped in a Surface kept in mSurface. If
     * mNeedReset is set, the video pauses straight after the queued actions have run.
     */
    @Override
    public void surfaceTextureCreated(IMediaLayout holder, SurfaceTexture texture) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "surfaceTextureCreated", 2);
        if (mHasSetDisplay) {
            return;
        }
        if (mVideoEngine != null && isContextValid()) {
            mSurface = new Surface(texture);
            mVideoEngine.setSurface(mSurface);
            mHasSetDisplay = true;
            mSurfaceHolder = null;
            Logger.d("TTVideoController", "surfaceTextureCreated try execPendingActionsWithSurface");
            if (texture != null) {
                execPendingActionsWithSurface();
            }
            if (mNeedReset) {
                pauseVideo();
            }
        }
    }

    /**
     * The Surface made in surfaceTextureCreated is released and dropped, so the next texture gets
     * a new one.
     */
    @Override
    public void surfaceTextureDestroyed(IMediaLayout holder, SurfaceTexture surfaceTexture) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "surfaceTextureDestroyed", 2);
        mHasSetDisplay = false;
        if (mVideoEngine != null) {
            mVideoEngine.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
    }

    /**
     * Keeps the previous model when the engine passes null. Continues only for local video or when
     * showNoWifiTip allows it. A detail controller whose no-Wi-Fi cover is showing returns true
     * without preparing the view, and a blocked tip also returns true.
     */
    @Override
    public boolean onFetchedVideoInfo(VideoModel videoModel) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "onFetchedVideoInfo", 2);
        if (videoModel != null) {
            mVideoModel = videoModel;
        }
        if (isPlayingLocalVideo() || showNoWifiTip(1, mVideoModel)) {
            if (this instanceof IDetailVideoController && mMediaLayout != null && mMediaLayout.isNoWifiCoverShowing()){
                return true;
            }
            return onPlayUrlSuccess(videoModel);
        } else {
            return true;
        }
    }

    /**
     * The progress poll runs only in state 1, playing; any other state stops it so that stale
     * positions are not pushed.
     */
    @Override
    public void onPlaybackStateChanged(TTVideoEngine engine, int playbackState) {
        if (playbackState == 1) {
            startUpdateTimeTask();
        } else {
            removeUpdateTimeTask();
        }
    }

    /**
     * Load state 2 starts the buffering UI and block counting, 1 ends it, and 3 is only logged.
     */
    @Override
    public void onLoadStateChanged(TTVideoEngine engine, int loadState) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "onLoadStateChanged loadState:" + loadState, 2);
        if (loadState == 2) {
            onBufferingStart();
        } else if (loadState == 1) {
            onBufferingEnd();
        } else if (loadState == 3) {
            VideoLog.getInstance().onVideoLog("TTVideoController", "onBuffering error", 2);
        }
    }

    @Override
    public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "onVideoSizeChanged width:" + width + " height:" + height, 2);
    }

    @Override
    public void onBufferingUpdate(TTVideoEngine engine, int percent) {
        if (mMediaLayout != null) {
            mMediaLayout.setSeekSecondaryProgress(percent);
        }
        sendVideoTrackUrlIfNeed();
    }

    /**
     * Before API 17 the loading views are hidden one second after prepare; from API 17 on,
     * onRenderStart hides them. The reward timer starts for the article's group in both cases.
     */
    @Override
    public void onPrepared(TTVideoEngine engine) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "onPrepared", 2);
        if (!mSupportRenderInfo) {
            if (mMediaLayout != null) {
                mMediaLayout.sendDismissToolBarMsg();
            }
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMediaLayout != null) {
                            mMediaLayout.dismissLoadingCover();
                            mMediaLayout.dismissLoading();
                        }
                    }
                }, 1000);
            }
        }
        Article article = getArticle();
        if (article != null) {
            PolarisDependManager.inst().videoAwardTimeRecordStart(article.getGroupId());
        }
    }

    @Override
    public void onRenderStart(TTVideoEngine engine) {
        onStarted();
        if (mMediaLayout != null && isPlayingEndPatchVideo) {
            mMediaLayout.onEndPatchRenderStart();
        }
    }

    /**
     * Reads the error info from the controller's engine field rather than the engine argument, and
     * sends it to monitoring when present.
     */
    @Override
    public void onCompletion(TTVideoEngine engine) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "onCompleted", 2);
        handlePlayComplete(302);
        unregisterNetReceiver();
        JSONObject errorInfo = mVideoEngine.getPlayErrorInfo();
        if (errorInfo != null) {
            MonitorToutiao.monitorLogSend("error_crash", errorInfo);
        }
    }

    /**
     * Focus is released at once, not after the pause delay. Type 1000 is handled as a URL fetch
     * failure. Other errors mark a pre-cached video as failed, so the next tryPlay skips the
     * proxy, and then show the live error or the retry view, or end a patch video through
     * handlePatchVideoError.
     */
    @Override
    public void onError(com.ss.ttvideoengine.utils.Error error) {
        isPlayingEndPatchVideo = false;
        if (error == null) {
            return;
        }
        abandonAudioFocus();

        int errorCode = error.code;
        VideoLog.getInstance().onVideoLog("TTVideoController", "onError " + errorCode + " " + error.description, 2);
        IDetailPageListener detailPageListener = mDetailPageListener == null ? null : mDetailPageListener.get();
        if (!mIsListPlay) {
            if (detailPageListener != null) {
                detailPageListener.setIsPlayError(true);
            }
        }
        if (error.getType() == 1000) {
            onPlayUrlError(0);
        } else {
            if (!StringUtils.isEmpty(mVideoId) && mIsTheVideoPreCache) {
                mIsTheVideoPreCache = false;
                VideoModelCacheController.getInstance().setPlayFailFlag(mVideoId);
            }
            if (mMediaLayout != null) {
                mMediaLayout.setKeepScreenOnIfNeed(false);
            }
            if (isPatchVideo()) {
                handlePatchVideoError();
            } else {
                if (isLiveVideo()) {
                    if (mContextRef != null && mContextRef.get() != null && mMediaLayout != null) {
                        mMediaLayout.showLiveError((mContextRef.get().getResources().getString(R.string.live_video_error_unknow)), !mIsListPlay);
                    }
                } else {
                    if (mMediaLayout != null) {
                        mMediaLayout.dismissLoading();
                        mMediaLayout.dismissToolBar();
                        mMediaLayout.showRetry();
                    }
                }
                // Clear the pending feed auto-play group when the failed video was the filtered one
                if (((!mIsListPlay) || (!isDirectPlay()))) {
                    if (isFilterVideoPlayAndVideoOver() && mAutoPlayGroupIdInFeed != 0)
                        mAutoPlayGroupIdInFeed = 0;
                }
            }
            isPlayingEndPatchVideo = false;
            clarityChangeTime = 0;
        }
    }

    /**
     * The first group of states shows the transcode message and the second group the deleted
     * message. Both close the player through the close listener with false and release it; any
     * other state is ignored.
     */
    @Override
    public void onVideoStatusException(int videoState) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "onVideoStatusException" + videoState, 2);
        IVideoController.ICloseListener closeListener;
        switch (videoState) {
            case 3:
            case 4:
            case 20:
            case 30:
            case 1000:
                ToastUtils.showToast(AbsApplication.getInst(), AbsApplication.getInst().getResources().getString(R.string.video_exception_transcode));
                closeListener = mCloseListenerRef == null ? null : mCloseListenerRef.get();
                if (closeListener != null) {
                    closeListener.onClose(false);
                }
                releaseMedia();
                break;
            case 40:
            case 1002:
                ToastUtils.showToast(AbsApplication.getInst(), AbsApplication.getInst().getResources().getString(R.string.video_exception_deleted));
                closeListener = mCloseListenerRef == null ? null : mCloseListenerRef.get();
                if (closeListener != null) {
                    closeListener.onClose(false);
                }
                releaseMedia();
                break;
            default:
                break;
        }
    }

    /**
     * Starts through execAction, so it waits for a surface when none is bound.
     */
    public void playStart() {
        execAction(new Runnable() {
            @Override
            public void run() {
                startVideo();
            }
        });
    }

    /**
     * Used by handlePlayComplete to loop an ad when auto replay is on.
     */
    private void handleAutoRePlay() {
        playStart();
        mIsComplete = false;
        if (mVideoEventManager != null) {
            mVideoEventManager.handleAutoRePlayStartEvent();
        }
    }

    /**
     * Sets full screen off explicitly rather than toggling it, then does the same steps as
     * exitFullScreen and logs a normal-exit event for feed or detail.
     */
    private void handleExitFullScreenAction() {
        setFullScreen(false);
        IDetailPageListener detailPageListener = mDetailPageListener == null ? null : mDetailPageListener.get();
        if (!mIsListPlay && detailPageListener != null) {
            detailPageListener.onFullScreen(mFullScreen);
        }
        if (mMediaLayout != null) {
            mMediaLayout.exitFullScreen(mRootView);
        }
        requestOrienation(1);

        IVideoFullscreen iVideoFullscreen = mVideoFullscreenRef == null ? null
                : mVideoFullscreenRef.get();
        if (iVideoFullscreen != null) {
            iVideoFullscreen.onFullscreen(mFullScreen);
        }
        if (mVideoEventManager != null) {
            mVideoEventManager.onEvent(mIsListPlay ? "feed_fullscreen_exit_normal" : "detail_fullscreen_exit_normal");
        }
    }

    /**
     * Sends the completion statistic with the current play facts; a detail controller adds its
     * fromGid, and isMidPatch maps to 1 for a mid patch and 2 otherwise. Guide-banner event
     * parameters are then set from the same manager.
     */
    private void handleCompleteEvent(boolean isPlayComplete) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(isPlayComplete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56117, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            if (this.mVideoEventManager != null) {
                long fromGid = 0;
                if (this instanceof IDetailVideoController) {
                    fromGid = ((IDetailVideoController) this).getFromGid();
                }
                this.mVideoEventManager.handlePlayCompleteEvent(isPlayComplete, this.mIsDirectPlayInFeed, this.mIsAutoPlay, getTotalPlayDuration(), getPct(), isPatchVideo(), isMidPatch() ? 1 : 2, null, null, this.mHasEnterDetail, isFilterVideoPlayAndVideoOver(), this.mAutoPlayHelperDetail, this.mAutoPlayGroupIdInFeed, false, this.mTrackUrlInfo, getClarityCount(), getCurrentDefinition(), this.clarityChangeTime, this.mDuration, fromGid);
            }
            if (this.mVideoEventManager != null) {
                GuideAmountEventManager.setParams(this.mVideoEventManager.getEnterFromV3(), getCategoryName(), getGroupId(), this.mIsListPlay);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPlayComplete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56117, new Class[]{Boolean.TYPE}, Void.TYPE);
        }
    }

    /**
     * End-of-play handling: status and listeners, then removal of the saved position. While the
     * context is a live IComponent and a layout exists, it also handles full-screen exit or auto
     * play, the finished view, partner banner, covers, statistics, end cover, end-patch ad, detail
     * auto play and ad auto replay. Unlike most methods here, the PatchProxy check wraps the body
     * and the dispatch sits at the end.
     */
    public void handlePlayComplete(int hashCode) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(hashCode)}, this, changeQuickRedirect, false, 56118, new Class[]{Integer.TYPE}, Void.TYPE)) {
            IDetailPageListener detailListener;
            VideoLog.getInstance().onVideoLog("TTVideoController", "handlePlayCompleteEvent", 2);
            VideoPlayerStatus.getInstance().setPlaying(false);
            if (this.mMediaLayout != null) {
                this.mMediaLayout.setKeepScreenOnIfNeed(false);
            }
            if (this.mVideoStatusListener != null) {
                IVideoController.IVideoStatusListener videoStatusListener = this.mVideoStatusListener.get();
                if (videoStatusListener != null) {
                    videoStatusListener.onPlayComplete();
                }
            }
            // A finished video drops its saved position, so the next play starts from the
            // beginning.
            VideoPrefV2.popVideoPos(this.mVideoId);
            if (this.mDetailPageListener == null) {
                detailListener = null;
            } else {
                detailListener = this.mDetailPageListener.get();
            }
            if (!(this.mIsListPlay || detailListener == null)) {
                detailListener.setIsPlayFinished(true);
            }
            if (isContextValid()) {
                Context context = this.mContextRef.get();
                // The UI work below needs a context that is an IComponent and not destroyed, and
                // an existing layout.
                if (!(!(context instanceof IComponent) || this.mMediaLayout == null || ComponentUtil.isDestroyed(context))) {
                    CellRef feedNextItemRef;
                    if (this instanceof IDetailVideoController) {
                        IDetailPageListener detailPageListener;
                        if (this.mDetailPageListener == null) {
                            detailPageListener = null;
                        } else {
                            detailPageListener = this.mDetailPageListener.get();
                        }
                        if (detailPageListener != null) {
                            detailPageListener.setFromGid();
                        }
                    }
                    if (this.mVideoAutoPlay == null) {
                        feedNextItemRef = null;
                    } else {
                        feedNextItemRef = this.mVideoAutoPlay.getNextCellRef();
                    }
                    if (this.mMediaLayout != null) {
                        this.mMediaLayout.setArticle(this.mPlayArticle);
                    }
                    // The else branch runs only for a detail, non-live play with no next video, in
                    // full screen, where the auto-play helper allows auto play; it ends the
                    // full-screen auto-play flow. Otherwise, in full screen with no next video (or
                    // with partner data) and no end-patch ad, full screen is left, unless list
                    // auto play continues with a next non-ad item.
                    if (this.mIsListPlay || this.mIsLiveVideo || hasNextVideo() || this.mAutoPlayHelperDetail == null || !this.mAutoPlayHelperDetail.checkIfCanAutoPlay(this.mFullScreen, isAd(), this.mThirdVideoPartnerData) || !this.mFullScreen) {
                        if (this.mFullScreen && !AppData.inst().getAbSettings().isFullScreenAutoPlayNext()) {
                            feedNextItemRef = null;
                        }
                        if (this.mFullScreen && (!hasNextVideo() || this.mThirdVideoPartnerData != null) && !shouldShowEndPatchAD()) {
                            if (AppData.inst().getAbSettings().isFullScreenAutoPlayNext() && AppData.inst().getAbSettings().isListAutoPlayNext() && this.mIsListPlay && feedNextItemRef != null && !isAd()) {
                                if (this.mMediaLayout != null) {
                                    this.mMediaLayout.dismissVolume();
                                    this.mMediaLayout.dismissBrightness();
                                    this.mMediaLayout.dismissTouchProgress();
                                }
                            } else {
                                handleExitFullScreenAction();
                            }
                        }
                    } else {
                        this.mAutoPlayHelperDetail.ensureDetailFullScreenAutoPlayEnd(this.mMediaLayout, false);
                    }
                    // The finished view: the play icon unless auto replay will start again, a full
                    // bar, and the main length shown as both elapsed and total time.
                    if (this.mMediaLayout != null) {
                        this.mMediaLayout.setPlayIcon(!this.mIsAutoRePlay, this.mIsLiveVideo);
                        this.mMediaLayout.setSeekProgress(100);
                        this.mMediaLayout.setTimeDesc(this.mMainVideoDuration, this.mMainVideoDuration);
                        this.mMediaLayout.removeDismissToolBarMsg();
                    }
                    // Partner banner image: the H5 image when the partner URL opens as H5,
                    // otherwise the open image if the partner app is installed or the download
                    // image if not, each with a matching show event. The toolbar is then forced
                    // visible.
                    if (this.mThirdVideoPartnerData != null && this.mThirdVideoPartnerData.isValid()) {
                        IVideoController.IThirdPartnerListner thirdPartnerListener;
                        if (this.mThirdPartnerListner == null) {
                            thirdPartnerListener = null;
                        } else {
                            thirdPartnerListener = this.mThirdPartnerListner.get();
                        }
                        if (BannerUtils.isOpenH5(this.mThirdVideoPartnerData.androidH5Url)) {
                            if (this.mMediaLayout != null) {
                                this.mMediaLayout.setThirdImageUrl(this.mThirdVideoPartnerData.inBannerH5ImgUrl);
                            }
                            if (thirdPartnerListener != null) {
                                thirdPartnerListener.onShowEvent("video_banner_player_show_h5page", true);
                            }
                        } else {
                            boolean isAppInstalled;
                            if (ToolUtils.isInstalledApp(AbsApplication.getInst(), this.mThirdVideoPartnerData.packageName)) {
                                if (this.mMediaLayout != null) {
                                    this.mMediaLayout.setThirdImageUrl(this.mThirdVideoPartnerData.inBannerOpenImgUrl);
                                }
                                isAppInstalled = true;
                            } else {
                                if (this.mMediaLayout != null) {
                                    INewMediaLayout iNewMediaLayout3 = this.mMediaLayout;
                                    iNewMediaLayout3.setThirdImageUrl(this.mThirdVideoPartnerData.inBannerDownloadImgUrl);
                                }
                                isAppInstalled = false;
                            }
                            if (thirdPartnerListener != null) {
                                thirdPartnerListener.onShowEvent(isAppInstalled ? "player_show_jump" : "player_show_download", false);
                            }
                        }
                        if (this.mMediaLayout != null) {
                            this.mMediaLayout.showToolBar(true, true, false);
                        }
                    } else {
                        if (this.mMediaLayout != null) {
                            this.mMediaLayout.setThirdImageUrl(null);
                            if (this.mHideToolBar) {
                                this.mMediaLayout.showToolBar(true, false, !isPatch());
                            } else if (!this.mIsAutoRePlay) {
                                this.mMediaLayout.showToolBar(true);
                            }
                        }
                    }
                    if (this.mMediaLayout != null) {
                        this.mMediaLayout.dismissLoading();
                        this.mMediaLayout.trySetTitleVisiable(this.mIsListPlay);
                        if (this.mIsLiveVideo) {
                            this.mMediaLayout.showLiveError(context.getResources().getString(R.string.live_video_error_end), !this.mIsListPlay);
                        }
                    }
                    // Set before the statistics so that handleCompleteEvent reports a complete
                    // play.
                    this.mIsComplete = true;
                    // Lowers the file citation count that getPreLoadItem raised when the play
                    // began. The task id stays 0 when preloading is off, and then nothing is
                    // lowered.
                    long localVideoId = 0;
                    if (TTVideoPreLoader.getInstance().isPreLoadEnabled() && TTVideoPreLoader.getInstance().isSoLoaded()) {
                        localVideoId = TTVideoPreLoader.getInstance().getTaskId(this.mVideoId, AppData.inst().getAppSettings().getPreLoadResolution());
                    }
                    if (localVideoId > 0) {
                        TTVideoPreLoader.getInstance().decreaseFileCite(localVideoId);
                    }
                    // Finished cover for an article with a group id, when auto replay is off. Ads
                    // get the ad cover. Other non-live videos get the new cover when the new
                    // finish UI is on, the matching list or detail auto-play-next setting is off,
                    // and there is no next video.
                    if (!(this.mPlayArticle == null || this.mPlayArticle.mGroupId <= 0 || this.mMediaLayout == null || this.mIsAutoRePlay)) {
                        if (this.mIsListPlay) {
                            if (isAd()) {
                                this.mMediaLayout.showAdCover(this.mPlayArticle, this.mContextRef, true);
                            } else if (AppData.inst().getAbSettings().isUseVideoFinishNewUI() && this.mAdId <= 0 && !this.mIsLiveVideo && !AppData.inst().getAbSettings().isListAutoPlayNext() && !hasNextVideo()) {
                                this.mMediaLayout.showNewCover(this.mPlayArticle);
                            }
                        } else if (this.mAutoPlayHelperDetail == null || this.mAutoPlayHelperDetail.isNeedDetailExitFullScreenAfterPlay()) {
                            if (isAd()) {
                                this.mMediaLayout.showAdCover(this.mPlayArticle, this.mContextRef, true);
                            } else if (AppData.inst().getAbSettings().isUseVideoFinishNewUI() && this.mAdId <= 0 && !this.mIsLiveVideo && !AppData.inst().getAbSettings().isDetailAutoPlayNext() && !hasNextVideo()) {
                                this.mMediaLayout.showNewCover(this.mPlayArticle);
                            }
                        }
                    }
                    handleCompleteEvent(this.mIsComplete);
                    CellRef nextCellRef;
                    if (this.mVideoAutoPlay == null) {
                        nextCellRef = null;
                    } else {
                        nextCellRef = this.mVideoAutoPlay.getNextCellRef();
                    }
                    if (this.mAutoPlayGroupIdInFeed != 0) {
                        this.mAutoPlayGroupIdInFeed = 0;
                    }
                    // Full-screen list play in the video tab of a non-ad, non-UGC article with
                    // aspect ratio -1.0f and both auto-play-next settings on shows the end cover
                    // and returns. That return skips the end-patch ad, detail auto play and ad
                    // auto replay below.
                    if (isFullScreen() && this.mIsListPlay && this.mPlayArticle != null && !hasNextVideo() && !this.mIsLiveVideo && isInVideoTab() && !isAd() && !this.mPlayArticle.isUgcOrHuoshan() && FeedHelper.aspectRatio(this.mPlayArticle, true) == -1.0f && AppData.inst().getAbSettings().isFullScreenAutoPlayNext() && AppData.inst().getAbSettings().isListAutoPlayNext()) {
                        if (this.mMediaLayout != null) {
                            this.mMediaLayout.showEndCover(nextCellRef, null);
                        }
                        return;
                    }
                    // The same end cover for the inline case, which then continues to the steps
                    // below.
                    if (!isFullScreen() && this.mIsListPlay && this.mPlayArticle != null && !hasNextVideo() && !this.mIsLiveVideo && isInVideoTab() && FeedHelper.aspectRatio(this.mPlayArticle, true) == -1.0f && !isAd() && !this.mPlayArticle.isUgcOrHuoshan() && AppData.inst().getAbSettings().isListAutoPlayNext()) {
                        if (this.mMediaLayout != null) {
                            this.mMediaLayout.showEndCover(nextCellRef, null);
                        }
                    }
                    this.isPlayingEndPatchVideo = false;
                    // Without an end-patch ad, the ad view is removed and rotation is locked. With
                    // one, the flipper stops and updateWatermarkVisibility hides the watermark
                    // because isPatch is now true.
                    if (!tryShowEndPatchAD()) {
                        if (this.mMediaLayout != null) {
                            this.mMediaLayout.removeEndPatchADIfNeed();
                            this.mMediaLayout.disableAutoRotate();
                        }
                    } else {
                        if (this.mMediaLayout != null) {
                            this.mMediaLayout.stopViewFlipper();
                        }
                        updateWatermarkVisibility();
                    }
                    // Detail auto play of the next video, only with a helper, no next video,
                    // detail and non-live play, no partner data, and either a non-ad or a showing
                    // patch.
                    if (this.mAutoPlayHelperDetail != null && !hasNextVideo() && !this.mIsListPlay && !this.mIsLiveVideo && this.mThirdVideoPartnerData == null && (!isAd() || isPatch())) {
                        this.mAutoPlayHelperDetail.tryDetailAutoPlay(this, context, this.mFullScreen);
                    }
                    this.clarityChangeTime = 0;
                    if (this.mIsAutoRePlay && isAd()) {
                        handleAutoRePlay();
                    }
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(hashCode)}, this, changeQuickRedirect, false, 56118, new Class[]{Integer.TYPE}, Void.TYPE);
    }

    @Override
    public NewVideoEventManager getVideoEventManager() {
        return this.mVideoEventManager;
    }

    @Override
    public void handleTouchUp(long progress) {
        if (!PatchProxy.isSupport(new Object[]{new Long(progress)}, this, changeQuickRedirect, false, 56119, new Class[]{Long.TYPE}, Void.TYPE)) {
            if (this.mMediaLayout != null) {
                // Seeks only when the touch-progress overlay was on screen, the target differs
                // from the full length, the player is full screen and the length is known.
                if (this.mMediaLayout.dismissTouchProgress() && progress != this.mDuration && this.mFullScreen && this.mDuration > 0) {
                    this.mSeekTo_m = progress;
                    // Percent of the seek target, from long arithmetic before the int cast:
                    // mSeekTo_m 30000 of mDuration 120000 gives 25. The mDuration > 0 check above
                    // keeps this from dividing by zero.
                    seekTo(this.mSeekTo_m, isOutofBuffer((int) ((this.mSeekTo_m * 100) / this.mDuration)));
                    if (this.mVideoEventManager != null) {
                        this.mVideoEventManager.onEvent(this.mIsListPlay ? "feed_move_bar" : "detail_move_bar");
                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Long(progress)}, this, changeQuickRedirect, false, 56119, new Class[]{Long.TYPE}, Void.TYPE);
        }
    }

    /**
     * Gesture seeking needs a live context, no end-patch ad, and an engine that is playing or
     * paused; the position and length come from the last progress update.
     */
    @Override
    public void handleTouchProgress(VideoOnTouchLayout videoOnTouchLayout, float deltaX, boolean isEnd) {
        if (!PatchProxy.isSupport(new Object[]{videoOnTouchLayout, new Float(deltaX), new Byte(isEnd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56120, new Class[]{VideoOnTouchLayout.class, Float.TYPE, Boolean.TYPE}, Void.TYPE)) {
            if (isContextValid() && !isPatch() && videoOnTouchLayout != null) {
                if (this.mVideoEngine != null && (isVideoPlaying() || isVideoPaused())) {
                    videoOnTouchLayout.changeProgress(this.mContextRef.get(), deltaX, isEnd, this.mCurrent, this.mDuration, this.mVideoEventManager);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{videoOnTouchLayout, new Float(deltaX), new Byte(isEnd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56120, new Class[]{VideoOnTouchLayout.class, Float.TYPE, Boolean.TYPE}, Void.TYPE);
        }
    }

    /**
     * Volume gesture, handed to the touch layout together with the engine; it needs a live
     * context.
     */
    @Override
    public void handleVolume(VideoOnTouchLayout videoOnTouchLayout, float deltaY, boolean isEnd, int width) {
        if (!PatchProxy.isSupport(new Object[]{videoOnTouchLayout, new Float(deltaY), new Byte(isEnd ? (byte) 1 : (byte) 0), new Integer(width)}, this, changeQuickRedirect, false, 56121, new Class[]{VideoOnTouchLayout.class, Float.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            if (isContextValid() && videoOnTouchLayout != null) {
                videoOnTouchLayout.changeVolume(this.mContextRef.get(), this.mVideoEngine, deltaY, isEnd, width, this.mVideoEventManager);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{videoOnTouchLayout, new Float(deltaY), new Byte(isEnd ? (byte) 1 : (byte) 0), new Integer(width)}, this, changeQuickRedirect, false, 56121, new Class[]{VideoOnTouchLayout.class, Float.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * Brightness gesture, handed to the touch layout; it needs a live context.
     */
    @Override
    public void handleBrightness(VideoOnTouchLayout videoOnTouchLayout, float deltaY, boolean isEnd, int width) {
        if (!PatchProxy.isSupport(new Object[]{videoOnTouchLayout, new Float(deltaY), new Byte(isEnd ? (byte) 1 : (byte) 0), new Integer(width)}, this, changeQuickRedirect, false, 56122, new Class[]{VideoOnTouchLayout.class, Float.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            if (isContextValid() && videoOnTouchLayout != null) {
                videoOnTouchLayout.changeBrightness(this.mContextRef.get(), deltaY, isEnd, width, this.mVideoEventManager);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{videoOnTouchLayout, new Float(deltaY), new Byte(isEnd ? (byte) 1 : (byte) 0), new Integer(width)}, this, changeQuickRedirect, false, 56122, new Class[]{VideoOnTouchLayout.class, Float.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * START_VIDEO resumes an engine that is playing or paused, otherwise starts from the model,
     * and resumes the end-patch timer when that ad shows. PAUSE_VIDEO pauses only a playing video,
     * and RELEASE_VIDEO releases the player.
     */
    @Override
    public void handleTrafficTipCallback(VideoTrafficTipLayout.ActionCase actionCase, String source) {
        if (!PatchProxy.isSupport(new Object[]{actionCase, source}, this, changeQuickRedirect, false, 56123, new Class[]{VideoTrafficTipLayout.ActionCase.class, String.class}, Void.TYPE)) {
            switch (actionCase) {
                case START_VIDEO:
                    if (isVideoPlaying() || isVideoPaused()) {
                        resume();
                    } else {
                        playLiveOrMain();
                    }
                    if (this.mMediaLayout != null && this.mMediaLayout.isEndPatchADShowing()) {
                        this.mMediaLayout.resumePatchTimer();
                        return;
                    }
                    return;
                case PAUSE_VIDEO:
                    if (isVideoPlaying()) {
                        pauseVideo();
                        return;
                    }
                    return;
                case RELEASE_VIDEO:
                    releaseMedia();
                    return;
                default:
                    return;
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{actionCase, source}, this, changeQuickRedirect, false, 56123, new Class[]{VideoTrafficTipLayout.ActionCase.class, String.class}, Void.TYPE);
        }
    }

    @Override
    public boolean isPortraitFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56124, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56124, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return FeedHelper.isPortraitFullScreen(this.mPlayArticle, this.mIsListPlay);
    }

    /**
     * 上报NewCoverShow事件
     */
    @Override
    public void onNewCoverShowEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56125, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56125, new Class[0], Void.TYPE);
            return;
        }

        if (mVideoEventManager != null) {
            mVideoEventManager.onNewCoverShowEvent();
        }
    }

    /**
     * After the end-patch ad, rotation is locked, full screen is left if active, and network
     * watching stops.
     */
    @Override
    public void onEndPatchEnd(boolean needAutoNext) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (needAutoNext ? 1 : 0))}, this, changeQuickRedirect, false, 56126, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (needAutoNext ? 1 : 0))}, this, changeQuickRedirect, false, 56126, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (mMediaLayout != null) {
            mMediaLayout.disableAutoRotate();
        }
        if (isFullScreen()) {
            exitFullScreen();
        }
        unregisterNetReceiver();
    }

    /**
     * The three share-related clicks are forwarded to the listener set through setShareListener,
     * when one is set.
     */
    @Override
    public void handleFullScreenMoreClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56127, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56127, new Class[0], Void.TYPE);
            return;
        }

        if (mShareListener != null) {
            if (mShareListener != null) {
                mShareListener.onFullScreenMoreClick();
            }
        }
    }

    @Override
    public void handleFullScreenShareClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56128, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56128, new Class[0], Void.TYPE);
            return;
        }

        if (mShareListener != null) {
            if (mShareListener != null) {
                mShareListener.onFullScreenShareClick();
            }
        }
    }

    @Override
    public void handleTopMoreClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56129, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56129, new Class[0], Void.TYPE);
            return;
        }

        if (mShareListener != null) {
            if (mShareListener != null) {
                mShareListener.onTopMoreClick();
            }
        }
    }

    /**
     * Tapping a commodity pauses a playing video.
     */
    @Override
    public void handleCommodityClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56130, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56130, new Class[0], Void.TYPE);
            return;
        }

        if (isVideoPlaying()) {
            pauseVideo();
        }
    }

    /**
     * A go-to-detail callback takes over the tap entirely. Otherwise the statistic is sent with
     * the state before the tap. Then a playing video pauses, a paused one resumes, and any other
     * state starts over through tryPlay with the stored id and sp.
     */
    @Override
    public void handlePlayClick(IMediaLayout view, View sourceView) {
        if (PatchProxy.isSupport(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56131, new Class[]{IMediaLayout.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56131, new Class[]{IMediaLayout.class, View.class}, Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "handlePlayClick", Log.VERBOSE);
        if (mVideoEngine == null || !isContextValid())
            return;

        if (mGoVideoDetailCallback != null) {
            mGoVideoDetailCallback.goVideoDetail();
            return;
        }
        if (mVideoEventManager != null) {
            mVideoEventManager.handlePlayClickEvent(isVideoPlaying(),
                    isVideoPaused(), mIsComplete,
                    mIsAutoPlay, getTotalPlayDuration(),
                    getPct());
        }
        if (isVideoPlaying()) {
            if (mMediaLayout != null) {
                mMediaLayout.startPlayPauseAnimation(true);
            }
            pauseVideo();
        } else {
            if (mMediaLayout != null) {
                mMediaLayout.startPlayPauseAnimation(false);
                mMediaLayout.sendDismissToolBarMsg();
            }

            if (!isVideoPaused()) {

                if (mMediaLayout != null) {
                    mMediaLayout.showMediaPlayer(mRootView);
                }
                tryPlay("", mVideoId, mSP);

                if (mMediaLayout != null) {
                    mMediaLayout.setPlayIcon(false, mIsLiveVideo);
                }

            } else {
                resume();
                if (mMediaLayout != null) {
                    mMediaLayout.setPlayIcon(false, mIsLiveVideo);
                }

            }
        }
    }

    /**
     * When a drag ends, polling restarts and one of three cases runs. After completion, playback
     * restarts from the dragged position. At 100 the drag counts as reaching the end: queued
     * actions are dropped, focus is released, the engine is released unless an end-patch ad shows,
     * and completion is handled. Otherwise a seek runs, with loading shown when the target is past
     * the buffer.
     */
    @Override
    public void onStopTrackingTouch(IMediaLayout control, int currentProgress) {
        if (PatchProxy.isSupport(new Object[]{control, currentProgress}, this, changeQuickRedirect, false, 56132, new Class[]{IMediaLayout.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{control, currentProgress}, this, changeQuickRedirect, false, 56132, new Class[]{IMediaLayout.class, int.class}, Void.TYPE);
            return;
        }
        isSeeking = false;
        if (mVideoEngine == null) {
            return;
        }
        startUpdateTimeTask();
        if (isVideoPlayComplete()) {
            // 播放完成后拖动进度条，从拖动位置重新播放
            mPendingSeekToPosition = mSeekTo_m;
            if (mMediaLayout != null) {
                mMediaLayout.showMediaPlayer(mRootView);
            }

            tryPlay("", mVideoId, mSP);
            return;
        } else if (currentProgress == 100) {
            //拖到结尾，单独处理
            clearPendingActions();

            abandonAudioFocus(); //释放音频焦点
            if (!checkShowEndPatchAd()) {
                if (mVideoEngine != null) {
                    mVideoEngine.release();
                }
            }
            handlePlayComplete(302);
            unregisterNetReceiver();

        } else {
            seekTo(mSeekTo_m, isOutofBuffer(currentProgress));

        }
        if (mVideoEventManager != null) {
            mVideoEventManager.onStopTrackingTouchEvent(mSeekTo_m, mLastSeekPos, mDuration);
        }
    }

    /**
     * Polling stops during the drag so timer updates do not move the bar under the finger, and the
     * toolbar stays up.
     */
    @Override
    public void onStartTrackingTouch(IMediaLayout control, int currentProgress) {
        if (PatchProxy.isSupport(new Object[]{control, currentProgress}, this, changeQuickRedirect, false, 56133, new Class[]{IMediaLayout.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{control, currentProgress}, this, changeQuickRedirect, false, 56133, new Class[]{IMediaLayout.class, int.class}, Void.TYPE);
            return;
        }
        isSeeking = true;
        removeUpdateTimeTask();

        mLastSeekPos = mSeekTo_m;
        if (mMediaLayout != null) {
            mMediaLayout.removeDismissToolBarMsg();
        }
    }

    /**
     * Maps the bar value to milliseconds as progress times mDuration over video_progress_max; with
     * a maximum of 1000, value 250 on a 120,000 ms video gives 30,000. An unknown length
     * (mDuration -1 or 0) gives 0. For non-ad, non-direct, non-live playback on Wi-Fi, passing the
     * end-patch threshold requests the end-patch ad once.
     */
    @Override
    public void onProgressChanged(IMediaLayout seekBar, int progress, boolean fromUser) {
        if (PatchProxy.isSupport(new Object[]{seekBar, new Integer(progress), new Byte((byte) (fromUser ? 1 : 0))}, this, changeQuickRedirect, false, 56134, new Class[]{IMediaLayout.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{seekBar, new Integer(progress), new Byte((byte) (fromUser ? 1 : 0))}, this, changeQuickRedirect, false, 56134, new Class[]{IMediaLayout.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (!isContextValid()) {
            return;
        }

        Context context = mContextRef.get();

        // progress times mDuration is computed as a long before the float step, so it does not
        // overflow int for long videos.
        long newpos = (long) (progress * mDuration * 1.0f / context.getResources().getInteger(R.integer.video_progress_max));
        if (mDuration > 0) {
            mSeekTo_m = (int) newpos;
        } else {
            mSeekTo_m = 0;
        }
        if (mMediaLayout != null && fromUser) {
            mMediaLayout.setTimePlayTv(mSeekTo_m);
        }
        if (!isAd() && !isDirectPlay() && !isLiveVideo()) {
            // The threshold is 100 times the helper's percent; for example, 0.8 gives 80. Clearing
            // the need-fetch flag first keeps later progress changes from requesting again.
            if (mEndPathHelper != null && mEndPathHelper.isNeedFetchEndPatchAdInfo() && progress >= 100 * mEndPathHelper.getEndPatchAdVideoPercent() && com.ss.android.common.util.NetworkUtils.isWifi(context)) {
                mEndPathHelper.setNeedFetchEndPatchAdInfo(false);
                requestEndPatchAd();
            }

        }
    }

    /**
     * Treated as neither reversed nor user-initiated.
     */
    @Override
    public void handleFullScreenClick(IMediaLayout view, View sourceView) {
        if (PatchProxy.isSupport(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56135, new Class[]{IMediaLayout.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56135, new Class[]{IMediaLayout.class, View.class}, Void.TYPE);
        } else {
            handleFullScreenClick(view, sourceView, false, false);
        }
    }

    /**
     * Toggles full screen. A VideoProblemActivity host returns without toggling. For other
     * contexts the flag and the detail listener update first, and orientation, layout and
     * listeners follow only when the context is an Activity.
     */
    @Override
    public void handleFullScreenClick(IMediaLayout view, View sourceView, boolean reversePlay, boolean fromUser) {
        if (PatchProxy.isSupport(new Object[]{view, sourceView, new Byte((byte) (reversePlay ? 1 : 0)), new Byte((byte) (fromUser ? 1 : 0))}, this, changeQuickRedirect, false, 56136, new Class[]{IMediaLayout.class, View.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, sourceView, new Byte((byte) (reversePlay ? 1 : 0)), new Byte((byte) (fromUser ? 1 : 0))}, this, changeQuickRedirect, false, 56136, new Class[]{IMediaLayout.class, View.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "handleFullScreenClick: " + reversePlay + " : " + fromUser, Log.VERBOSE);

        if (!isContextValid()) {
            return;
        }

        //不支持横屏
        if (getContext() instanceof VideoProblemActivity) {
            return;
        }
        setFullScreen(!mFullScreen);

        IDetailPageListener listener = null;
        if (mDetailPageListener != null) {
            listener = mDetailPageListener.get();
        }
        if (!mIsListPlay && listener != null) {
            listener.onFullScreen(mFullScreen);
        }

        if (sourceView != null && sourceView.getId() == R.id.video_full_screen) {
            mClickFullScreenBtn = true;
        }
        if (!(mContextRef.get() instanceof Activity)) {

            VideoLog.getInstance().onVideoLog("TTVideoController", "context is not activity, not support this function.", Log.VERBOSE);
            return;
        }

        if (mVideoEventManager != null) {
            mVideoEventManager.handleFullScreenClickEvent(mFullScreen, fromUser);
        }
        if (mFullScreen) {

            // Reverse landscape is used when reversePlay is set.
            requestOrienation(reversePlay ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (mMediaLayout != null) {
                mMediaLayout.enterFullScreen(mRootView);
                mMediaLayout.trySetTitleVisiable(false);
            }
        } else {
            requestOrienation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            if (mMediaLayout != null) {
                mMediaLayout.exitFullScreen(mRootView);
                // After leaving full screen, the title shows only for a finished list play.
                mMediaLayout.trySetTitleVisiable(mIsListPlay && mIsComplete);
            }

        }
        IVideoFullscreen videoFullscreen = null;
        if (mVideoFullscreenRef != null) {
            videoFullscreen = mVideoFullscreenRef.get();
        }
        if (videoFullscreen != null) {
            videoFullscreen.onFullscreen(mFullScreen);
        }
        if (mAutoPlayHelperDetail != null && !mIsListPlay) {
            mAutoPlayHelperDetail.handleAutoPlayFullScreenEvents(mContextRef != null ? mContextRef.get() : null, mFullScreen);
        }
    }

    /**
     * Landscape and reverse landscape count as full screen; any other value clears
     * mClickFullScreenBtn. Articles shown as portrait full screen keep the Activity in portrait
     * instead of rotating. The window's FLAG_FULLSCREEN is set for full screen and cleared
     * otherwise, unless the layout is animating.
     */
    @Override
    public void requestOrienation(int orinatation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(orinatation)}, this, changeQuickRedirect, false, 56137, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(orinatation)}, this, changeQuickRedirect, false, 56137, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        VideoLog.getInstance().onVideoLog("TTVideoController", "requestOrienation: " + orinatation, Log.VERBOSE);

        if (!isContextValid()) {
            return;
        }

        boolean fullscreen = (orinatation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orinatation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

        if (!fullscreen) {
            mClickFullScreenBtn = false;
        }

        Context context = mContextRef.get();
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        if (!FeedHelper.isPortraitFullScreen(mPlayArticle, mIsListPlay)) {
            try {
                activity.setRequestedOrientation(orinatation);
            } catch (Throwable e) {
                // 设置方向失败时忽略，防止崩溃
            }
        } else if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            try {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Throwable e) {
                // 设置方向失败时忽略，防止崩溃
            }
        }

        if (mMediaLayout != null) {
            mMediaLayout.dismissVolume();
            mMediaLayout.dismissBrightness();
            mMediaLayout.dismissTouchProgress();
        }

        if (fullscreen) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (mMediaLayout == null || !mMediaLayout.isAnimating()) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Previous and next taps are both forwarded to the detail page listener, when it is still
     * alive.
     */
    @Override
    public void handleLastClick(IMediaLayout view, View sourceView) {
        if (PatchProxy.isSupport(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56138, new Class[]{IMediaLayout.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56138, new Class[]{IMediaLayout.class, View.class}, Void.TYPE);
            return;
        }
        VideoLog.getInstance().onVideoLog("TTVideoController", "handlePreviousClick", Log.VERBOSE);

        IDetailPageListener listener = null;
        if (mDetailPageListener != null) {
            listener = mDetailPageListener.get();
        }
        if (listener != null) {
            listener.loadLastVideo();
        }
    }

    @Override
    public void handleNextClick(IMediaLayout view, View sourceView) {
        if (PatchProxy.isSupport(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56139, new Class[]{IMediaLayout.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56139, new Class[]{IMediaLayout.class, View.class}, Void.TYPE);
            return;
        }

        IDetailPageListener listener = null;
        if (mDetailPageListener != null) {
            listener = mDetailPageListener.get();
        }

        if (listener != null) {
            listener.loadNextVideo();
        }
    }

    /**
     * Detail play asks the close listener to close; list play releases the layout's player and the
     * media.
     */
    @Override
    public void handleCloseClick(IMediaLayout view, View sourceView) {
        if (PatchProxy.isSupport(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56140, new Class[]{IMediaLayout.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, sourceView}, this, changeQuickRedirect, false, 56140, new Class[]{IMediaLayout.class, View.class}, Void.TYPE);
            return;
        }

        VideoLog.getInstance().onVideoLog("TTVideoController", "handleCloseClick", Log.VERBOSE);
        if (!mIsListPlay) {
            if (mVideoEventManager != null) {
                mVideoEventManager.onEvent("detail_video_close_button");
            }
            IVideoController.ICloseListener listener = null;
            if (mCloseListenerRef != null) {
                listener = mCloseListenerRef.get();
            }
            if (listener != null) {

                listener.onClose(false);
            } else {
                Logger.e("TTVideoController", "close listenerRef is null or empty");
            }

        } else {
            if (mMediaLayout != null) {
                mMediaLayout.releaseMediaPlayer();
            }
            releaseMedia();
        }
    }

    /**
     * Logs the button-shown event once per video, since playVideo resets the flag.
     */
    @Override
    public void handleLastShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56141, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56141, new Class[0], Void.TYPE);
            return;
        }

        if (mIsFirstShowLast) {
            mobLastNextShowStatistics("last_button_show");
            mIsFirstShowLast = false;
        }
    }

    @Override
    public void handleNextShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56142, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56142, new Class[0], Void.TYPE);
            return;
        }

        if (mIsFirstShowNext) {
            mobLastNextShowStatistics("next_button_show");
            mIsFirstShowNext = false;
        }
    }

	/**
	 * A go-to-detail callback is called, but unlike in handlePlayClick the handling continues. A
	 * tap on the screen updates the play icon and shows the toolbar variant for partner banners,
	 * for a hidden toolbar or for the normal case. The auto-hide timer restarts only while
	 * playing.
	 */
	@Override
	public void handleRootViewClick(IMediaLayout mediaLayout, View v,
			boolean onScreen, boolean dimissToolBar) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "handleRootViewClick", 2);
		if (mVideoEngine == null) {
			return;
		}
		if (mGoVideoDetailCallback != null) {
			mGoVideoDetailCallback.goVideoDetail();
		}
		if (onScreen) {
            if(null != mVideoEventManager)
            {
                mVideoEventManager.onEvent(mIsListPlay ? "feed_click_screen" : "detail_click_screen");
            }
			if(mMediaLayout != null) {
				mMediaLayout.setPlayIcon(!isVideoPlaying(), false);
                if (mIsComplete && mThirdVideoPartnerData != null && mThirdVideoPartnerData.isValid()) {
                    mMediaLayout.showToolBar(dimissToolBar, true, false);
                } else if (mHideToolBar) {
                    mMediaLayout.showToolBar(dimissToolBar, false, true);
                } else {
                    mMediaLayout.showToolBar(dimissToolBar);
                }
			}
		}

		if (mMediaLayout != null) {
			if (isVideoPlaying()) {
				mMediaLayout.removeDismissToolBarMsg();
				mMediaLayout.sendDismissToolBarMsg();
			} else {
				mMediaLayout.removeDismissToolBarMsg();
			}
		}
	}

	/**
	 * In full screen, back only leaves full screen. Otherwise the media is released and, in detail
	 * play, the close listener is called once with true and then dropped.
	 */
	@Override
	public void handleBackClick(IMediaLayout mediaLayout, View v) {
		VideoLog.getInstance().onVideoLog("TTVideoController", "handleBackClick", 2);
		if (mFullScreen) {
			setFullScreen(false);
			IDetailPageListener listener = mDetailPageListener != null ? mDetailPageListener.get() : null;
			if(!mIsListPlay && listener != null){
				listener.onFullScreen(mFullScreen);
			}
			if (mMediaLayout != null) {
				mMediaLayout.exitFullScreen(mRootView);
			}
			requestOrienation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
            if (this instanceof IDetailVideoController) {
                if (mDetailPageListener != null) {
                    IDetailPageListener detailListener = mDetailPageListener.get();
                    if (detailListener != null) {
                        detailListener.setFromGid();
                    }

                }
            }
			releaseMedia();
			IVideoController.ICloseListener closeListener = mCloseListenerRef != null ? mCloseListenerRef.get() : null;
			if (!mIsListPlay && closeListener != null) {
				closeListener.onClose(true);
				mCloseListenerRef = null;
			}
		}
    }


	/**
	 * exitFullScreen toggles the state, so this is meant for calls made while in full screen.
	 */
	@Override
	public void handleFullScreenBackClick(IMediaLayout mediaLayout, View v, boolean isSystemCalled) {
		VideoLog.getInstance().onVideoLog("TTVideoController", "handleFullScreenBackClick", 2);
		exitFullScreen();
		if (mVideoEventManager != null) {
            mVideoEventManager.handleFullScreenBackClickEvent(mIsListPlay, isSystemCalled);
		}
		if (mAutoPlayHelperDetail != null) {
			mAutoPlayHelperDetail.handleAutoPlayFullScreenEvents((mContextRef == null ? null : mContextRef.get()), mFullScreen);
		}
	}

	/**
	 * Rebuilds the engine and starts it directly with the stored id, not through execAction, so it
	 * does not wait for a surface; nothing starts without an article.
	 */
	@Override
	public void handleRetryClick(IMediaLayout mediaLayout, View v) {
		VideoLog.getInstance().onVideoLog("TTVideoController", "handleRetryClick", 2);
		mPlayClickTime = SystemClock.elapsedRealtime();
		if(mMediaLayout != null){
			mMediaLayout.removeEndPatchADIfNeed();
		}
		
		createVideoEngine(65536);
		if (mPlayArticle != null && mVideoEngine != null) {
			mVideoEngine.setVideoID(mVideoId);
			startVideo();

		}
	}

	/**
	 * Logs the replay event, then behaves like a play tap.
	 */
	@Override
	public void handleVideoCoverReplay(IMediaLayout mediaLayout, View v) {
		VideoLog.getInstance().onVideoLog("TTVideoController", "handleVideoCoverReplay", 2);
		if (mVideoEventManager != null) {
            mVideoEventManager.handleVideoCoverReplayEvent();
		}
		handlePlayClick(mediaLayout, v);
	}
	
	/**
	 * Opens the article's detail page through IDetailMediator with the ad id and category.
	 */
	@Override
	public void handleVideoCoverGodetail(IMediaLayout mediaLayout, View v) {
		VideoLog.getInstance().onVideoLog("TTVideoController", "handleVideoCoverGodetail", 2);
		if (!isContextValid()) {
			return;
		}
		if (mVideoEventManager != null) {
            mVideoEventManager.handleVideoCoverGodetailEvent();
		}
		if (mPlayArticle != null) {
			IDetailMediator detailMediator = ServiceManager.getService(IDetailMediator.class);
			detailMediator.startActivity(NewMediaApplication.getInst(), mPlayArticle, mAdId, mCategoryName);
		}
	}

	/**
	 * Continue on mobile data: start from the model when nothing is loaded yet, otherwise resume.
	 */
	@Override
	public void handleNoWifiPositiveClick() {
		VideoLog.getInstance().onVideoLog("TTVideoController", "handleNoWifiPositiveClick", 2);
		if(!isVideoPaused() && !isVideoPlaying()) {
			playLiveOrMain();
		} else {
			resume();
		}
		if (mVideoEventManager != null) {
			mVideoEventManager.handleNoWifiPositiveClickEvent();
		}
	}

	/**
	 * Declining mobile playback releases the player.
	 */
	@Override
	public void handleNoWifiCancelClick() {
		VideoLog.getInstance().onVideoLog("TTVideoController", "handleNoWifiCancelClick", 2);
		if (mVideoEventManager != null) {
			mVideoEventManager.handleNoWifiCancelClickEvent();
		}
		releaseMedia();
	}

	/**
	 * In full screen, the landing page is stored and full screen is left; onConfigurationChanged
	 * posts it once portrait is reported. Otherwise it opens at once, using the application
	 * context when the weak one is gone.
	 */
	@Override
	public void handleAdGoLandingClick(boolean isClickingTitle) {
		VideoLog.getInstance().onVideoLog("TTVideoController", "handleAdGoLandingClick: "
				+ isClickingTitle , 2);
		Context context = (mContextRef != null ? mContextRef.get() : null);
		if (context == null) {
			context = NewMediaApplication.getInst();
		}

		pendingGoToLandingPageCmd = null;

		if (mMediaLayout != null) {
			mMediaLayout.disableAutoRotate();
			if(isFullScreen()) {
				// Leave full screen first; the landing page opens afterwards
				pendingGoToLandingPageCmd = new GoToLandingPage(context, isClickingTitle);
				exitFullScreen();
				return;
			}
		}

		new GoToLandingPage(context, isClickingTitle).run();
	}


    @Override
    public void handleThirdPartnerClick() {
        VideoLog.getInstance().onVideoLog("TTVideoController", "handleThirdPartnerClick", 2);
        if (mThirdPartnerListner != null) {
            IVideoController.IThirdPartnerListner listener = mThirdPartnerListner.get();
            if (listener != null) {
                listener.onClick();
            }
        }
    }

    /**
     * Needs a model with a video ref and a selection from the layout. The change time, the pick
     * and the saved position are recorded, the engine resolution follows the pick, and block
     * counting pauses when it applies. mHasSetDisplay is cleared so the next surface callback
     * rebinds.
     */
    @Override
    public void handleClarityChange() {
        VideoLog.getInstance().onVideoLog("TTVideoController", "handleClarityChange", 2);
        if (mVideoModel == null || mVideoModel.videoRef == null) {
            return;
        }

        clarityChangeTime = mCurrent;
        VideoInfo info = mMediaLayout.getSelectClarity();
        if (info == null) {
            return;
        }
        mSelectVideoInfo = info;
        Pair pair = VideoPrefV2.tryGetVideoPos(mVideoId);
        if (pair != null) {
            mPendingSeekToPosition = (Long) pair.first;
        }
        if (null != mVideoEngine) {
            mVideoEngine.configResolution(VideoUtils.getResolution(info.mDefinition));
        }
        if (null != mMediaLayout) {
            mMediaLayout.setPlayerSurfaceViewSize(!mHideToolBar);
        }
        if (shouldCountBlock()) {
            mCanCountBlocked = false;
        }
        mHasSetDisplay = false;
    }

    @Override
    public boolean isAd() {
        return mAdId > 0;
    }

    @Override
    public long getGroupId() {
        return mPlayArticle != null ? mPlayArticle.mGroupId : 0;
    }

    @Override
    public void handleTrySkipAdClick() {
        if (mVideoEventManager != null) {
            mVideoEventManager.handleTrySkipAdClickEvent();
        }
    }

    @Override
    public boolean isVideoPlayComplete() {
        return isVideoPlaybackCompleted();
    }

    /**
     * In the video tab, list play hands over to the feed auto-play helper; elsewhere the player is
     * released as an interruption.
     */
    @Override
    public void handleAutoFeedPlay() {
        VideoLog.getInstance().onVideoLog("TTVideoController", "handleAutoFeedPlay", 2);
        if (isInVideoTab() && mIsListPlay) {
            if (mVideoAutoPlay != null) {
                mVideoAutoPlay.setCurrentArticle(mPlayArticle);
                mVideoAutoPlay.notifyNormalAutoPlay();
            }
        } else {
            if (mPlayArticle != null) {
                if (mMediaLayout != null) {
                    releaseMedia(true,false);
                }
            }
        }
    }

    @Override
    public void handleReplayClick() {
        // Clearing these first makes isVideoPlaybackCompleted false before the replay starts.
        isPlayingEndPatchVideo = false;
        mIsComplete = false;
        VideoLog.getInstance().onVideoLog("TTVideoController", "handleReplayClick", 2);
        if (mVideoEventManager != null) {
            mVideoEventManager.handleReplayClickEvent();
        }
        // The listener may handle the replay itself; otherwise replay here
        if ((mPlayCompleteListener != null && !mPlayCompleteListener.onReplay()) || mPlayCompleteListener == null) {
            doReplayVideo();
        }
    }

    @Override
    public void handleShareClick(int shareType, boolean isShareItem) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "handleShareClick", 2);
        if (mVideoEventManager != null) {
            mVideoEventManager.handleShareClickEvent();
        }
        if (mPlayCompleteListener != null && mPlayCompleteListener != null) {
            mPlayCompleteListener.onShare(shareType, isShareItem);
        }
    }

    @Override
    public void handleAutoFeedFullScreenPlay() {
        VideoLog.getInstance().onVideoLog("TTVideoController", "handleAutoFeedFullScreenPlay", 2);
        if (isInVideoTab() && mIsListPlay && isFullScreen()) {
            if (mVideoAutoPlay != null) {
                mVideoAutoPlay.setCurrentArticle(mPlayArticle);
                mVideoAutoPlay.notifyFullscreenAutoPlay();
            }
        } else {
            if (isFullScreen() && (mMediaLayout != null)) {
                handleFullScreenBackClick(mMediaLayout, null);
                releaseMedia(true, false);
            }
        }
    }

    /**
     * Logs a v3 event with category, group id and item id; nothing is sent without an article, and
     * a JSON error drops the event.
     */
    private void mobLastNextShowStatistics(String eventName) {
        if(mPlayArticle == null) {
            return;
        }
        JSONObject eventJsonObject = new JSONObject();
        try {
            eventJsonObject.put("category_name", getCategoryName() );
            eventJsonObject.put("group_id", mPlayArticle.getGroupId());
            eventJsonObject.put("item_id", mPlayArticle.getItemId());
            AppLogNewUtils.onEventV3(eventName, eventJsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Detail play with a related label derives the result from that label. An empty or click
     * default returns the label unchanged; another default replaces click in it, so click_video
     * with play gives play_video. Otherwise __all__ gives the default plus _headline, and another
     * category gives the default, an underscore and the category, e.g. play_news.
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
            // Six is the length of click_, so click_video yields video; a label of six characters
            // or fewer falls through to the category checks.
            return mRelatedLabel.substring("click_".length(), mRelatedLabel.length());
        }
        if ("__all__".equals(mCategoryName)) {
            return "headline";
        }
        if (!StringUtils.isEmpty(mCategoryName)) {
            return mCategoryName;
        }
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
        // Each call creates a new callback and stores it, so pair it with
        // unregisterStopEndCoverCallback, which removes the instance currently in the field.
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
        // Same pairing rule as registerStopEndCoverCallback, under the RESHOW_END_COVER key.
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
        // Reduces to full screen and not a patch video: detail full screen gives true, inline list
        // play gives false.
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
                    // -1.0f is WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, which hands
                    // brightness back to the system; failures are ignored.
                    WindowManager.LayoutParams ll = ((Activity) context).getWindow().getAttributes();
                    ll.screenBrightness = -1.0f;
                    ((Activity) context).getWindow().setAttributes(ll);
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
        // Continues playback as non-direct play.
        continuePlay(false);
    }

    @Override
    public boolean isVideoPlaybackCompleted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56172, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56172, new Class[0], boolean.class);
        }
        // A released engine in state 0 without a finished play reads as not completed.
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
        // Order matters. Listeners are told and cleared, the position is saved, and the preload
        // check and release statistics run while mVideoId and the engine still exist. Then the
        // views are torn down, the fields reset, and finally the engine is released.
        VideoLog.getInstance().onVideoLog("TTVideoController", "releaseMedia : " + isInterrupt + "; : " + isChangeVideo, 2);
        NewsAdapter.getInstance().clear();
        if (mVideoStatusListener != null) {
            IVideoController.IVideoStatusListener iVideoStatusListener = mVideoStatusListener.get();
            if (iVideoStatusListener != null) {
                iVideoStatusListener.onRelease();
            }
        }
        // Cleared so that no status callbacks reach the old listener after release.
        if (mVideoStatusListener != null) {
            mVideoStatusListener.clear();
        }

        // An unfinished play saves a positive position so the next play can resume there.
        if (!mIsComplete && needKeepVideoPos) {
            long currentPos = getCurrentPlayPosition();
            if (currentPos > 0) {
                VideoPrefV2.pushVideoPos(mVideoId, currentPos, mIsListPlay);
            }
        }
        // 来自预加载的视频可异步释放引擎
        boolean preloadReleaseAsync = getPreLoadItem(mVideoId) instanceof TTAVPreloaderItem;
        // Drops a START_VIDEO message still waiting in mHandler.
        if (mHandler != null) {
            mHandler.removeMessages(1023);
        }

        // Sent only while there is an engine and a video id; the event reads many fields that are
        // reset below.
        if (mVideoEngine != null && !TextUtils.isEmpty(getVideoId()) && mVideoEventManager != null) {
            long detailFromGid = this instanceof IDetailVideoController ? ((IDetailVideoController) this).getFromGid() : 0L;
            mVideoEventManager.releaseMediaEvent(mTrackUrlInfo, mIsAutoPlay, mIsComplete, mIsDirectPlayInFeed,
                    getTotalPlayDuration(), getPct(), isPatchVideo(), isMidPatch() ? 1 : 2, null,
                    null, mHasEnterDetail, isFilterVideoPlayAndVideoOver(), mAutoPlayHelperDetail, mAutoPlayGroupIdInFeed,
                    getClarityCount(), getCurrentDefinition(), clarityChangeTime, mDuration, detailFromGid);
        }

        // onClearView runs first; then the clarity toast, dialogs, gesture overlays, patch views
        // and masks are removed.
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
            if (!needKeepFullScreen()) {  // 需要保持全屏播放时, 这里不将全屏切换成普通屏
                if (mFullScreen) {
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
                // Full screen is left (unless it must be kept) and the layout's player is
                // released.
                mMediaLayout.releaseMediaPlayer();
            } else {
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
            if (relatedVideoView != null && relatedVideoView instanceof RelativeLayout) {
                ((RelativeLayout) relatedVideoView).removeAllViews();
                relatedVideoView.setVisibility(View.GONE);
            }
            mRelatedVideoRef.clear();
        }
        if (mAutoPlayGroupIdInFeed != 0) {
            mAutoPlayGroupIdInFeed = 0;
        }

        // Only a plain release logs how many videos auto-played in the feed and resets that count.
        // In this class getVideoAutoPlayHelperFeed returns null, so the block is skipped unless a
        // subclass supplies a helper.
        if (!isInterrupt && !isChangeVideo && getVideoAutoPlayHelperFeed() != null) {
            long count = getVideoAutoPlayHelperFeed().getAutoPlayCountInFeed();
            if (count != 0) {
                // 列表自动播放停止时统计
                MobClickCombiner.onEvent(NewMediaApplication.getInst(), "auto_play_stop", "list_quit_auto", count, 0);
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
        // The receiver, global status, queue and audio focus are wound down; focus is released
        // after the configured delay.
        unregisterNetReceiver();
        mIsTheVideoPreCache = false;

        VideoPlayerStatus.getInstance().setPlaying(false);
        clearPendingActions();
        abandonAudioFocusDelay();

        if (mVideoEngine != null) {
            // Async release happens only when the setting allows it and the video came from a
            // preload item, which was checked before mVideoId was cleared.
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
        // Undoes the BusProvider.register done in startVideo.
        BusProvider.unregister(this);

        // Dropped so that a tap in a later play does not open the old detail page.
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
        // Held weakly; handleHideVideoTip calls it while it is still alive.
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
        // Set on the current layout only; a layout built later by createMediaViewByType does not
        // get it.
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
        // The trade card shows first, then a playing video pauses.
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
        // Stored so that startVideo reapplies it to the next engine.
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
        return mMediaLayout != null ? mMediaLayout.getContainerHeight() : 0;
    }

    @Override
    public void resumeVideo(){
        VideoLog.getInstance().onVideoLog("TTVideoController", "resumeVideo", 2);
        // Already playing, so nothing is logged or resumed.
        if (isVideoPlaying())
            return;
        if (mVideoEventManager != null) {
            mVideoEventManager.resumeVideoEvent(isVideoPlaybackCompleted(),mTrackUrlInfo);
        }
        if (mMediaLayout != null) {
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
        // Only a visible player consumes back. Full screen is left and true is returned.
        // Otherwise, outside the main activity in detail play with a live context, the media is
        // released, the close listener is called and true is returned. Everything else returns
        // false so the host handles back.
        if (isVideoVisible()) {
            // 如果处于全屏模式，则先退出全屏模式
            if (mFullScreen) {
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
        // Any category containing news_local collapses to it, so news_local_city becomes
        // news_local; other values, including null, pass through.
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
        // Sensor rotation is ignored while the player is hidden or after a button-triggered full
        // screen. Landscape enters full screen only for a playing or paused video, and portrait
        // leaves it; handleFullScreenClick toggles, so each branch checks the current state first.
        if (!isVideoVisible() || mClickFullScreenBtn) {
            return;
        }
        if (mVideoEngine == null) {
            return;
        }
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
        // -1 outside playing and paused; releaseMedia saves only positive values, and startVideo
        // applies only positive values.
        if (isVideoPlaying() || isVideoPaused()) {
            return mCurrent;
        }
        return -1;
    }

    @Override
    public void onActivityDestroy() {
        // Destroys the shared helper; later detail auto-play checks find null.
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
        // Percent from the last progress update; before any update both inputs are -1.
        return MediaHelper.timeToPercent(mCurrent, mDuration);
    }

    @Override
    public boolean isDirectPlay() {
        return mIsDirectPlayInFeed;
    }

    @Override
    public void pauseAtList() {
        // Pauses without releasing the engine, but releases the layout's player and related views.
        // mIsPauseFromList marks this state until continuePlay clears it.
        VideoLog.getInstance().onVideoLog("TTVideoController", "pauseAtList", 2);
        if (mMediaLayout == null) return;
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
            mRelatedVideoRef.clear();
        }
    }

    /**
     * Rebuilds or keeps the layout (3 for live matches no type and keeps the current one), shows
     * it, and sizes it from the pin view for direct play on the main activity. Then it either
     * shows a finished cover, when mNeedReset is set without auto replay, or resumes.
     */
    @Override
    public void continuePlay(boolean isDirectPlay) {
        VideoLog.getInstance().onVideoLog("TTVideoController", "continuePlay", 2);
        mHasSetDisplay = false;
        mIsDirectPlayInFeed = isDirectPlay;
        mIsPauseFromList = false;
        createMediaViewByType(mIsLiveVideo ? 3 : 1);
        if (mMediaLayout != null) {
            mMediaLayout.showMediaPlayer(mRootView);
            mMediaLayout.setIsLiveVideo(mIsLiveVideo);
        }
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
            if (mAdId > 0 && !mIsListPlay && !(StringUtils.isEmpty(mAdVideoLandingUrl)) &&!isPatch()) {//非list中的广告贴片，才需要显示 点击跳落地页 标志
                mMediaLayout.setAdGoLanding(true);
            } else {
                mMediaLayout.setAdGoLanding(false);
            }
            mMediaLayout.dismissLoading();
        }
        syncPosition(true);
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
        // The same context returns early, after mIsListPlay was already updated; a new context
        // rebuilds the layout.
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

    /**
     * Patch errors end the play like a completion, with -1. In this class isMidPatch and
     * isPatchVideo return false, so the call returns early unless a subclass overrides them.
     */
    private void handlePatchVideoError() {
        if (!isMidPatch() && !isPatchVideo()) {
            return;
        }

        handlePlayComplete(-1);
    }

    @Override
    public boolean isPatch() {
        // True while the layout shows the end-patch ad; isPatchVideo is a separate check.
        return mMediaLayout != null && mMediaLayout.isEndPatchADShowing();
    }

    @Override
    public boolean canMidPatchShow() {
        // Returns false in every case here.
        getCurrentPlayPosition();
        return false;
    }

    @Override
    public void handlePatchRootViewClick() {
        // A tap on the patch opens the landing page like a non-title ad click, when an
        // EndPatchHelper exists.
        if (mEndPathHelper != null) {
            handleAdGoLandingClick(false);
        }
    }

    @Override
    public void setDetailPageListener(IDetailPageListener listener) {
        mDetailPageListener = new WeakReference<>(listener);
        // Also forwarded to the shared auto-play helper when it exists.
        if (mAutoPlayHelperDetail != null) {
            mAutoPlayHelperDetail.setDetailPageListener(listener);
        }
    }

    @Override
    public void handleFullScreenBackClick(IMediaLayout layout, View view) {
        if (PatchProxy.isSupport(new Object[]{layout, view}, this, changeQuickRedirect, false, 56200, new Class[]{IMediaLayout.class, View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{layout, view}, this, changeQuickRedirect, false, 56200, new Class[]{IMediaLayout.class, View.class}, void.class);
        } else {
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
        // Only for a finished ad with an article and a layout.
        if (PatchProxy.isSupport(new Object[]{(byte) (isShow ? 1 : 0)}, this, changeQuickRedirect, false, 56202, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (isShow ? 1 : 0)}, this, changeQuickRedirect, false, 56202, new Class[]{boolean.class}, void.class);
            return;
        }
        if (mMediaLayout != null && mPlayArticle != null && mAdId > 0 && mIsComplete) {
            mMediaLayout.showAdCover(mPlayArticle, mContextRef, isShow);
        }
    }

    @Override
    public int getMediaPlayerType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56203, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56203, new Class[0], Integer.TYPE);
        }
        // Player type 2 is used when no initializer exists yet or the engine reports the system
        // player; VideoUtils maps the result for callers.
        int curPlayerType = mPlayerInitializer == null ? 2 : mPlayerInitializer.getCurPlayerType();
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
        // The stored landing page is posted, not run inline, once the configuration turns
        // portrait, then dropped so it opens only once.
        if (pendingGoToLandingPageCmd != null && newConfig != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mHandler != null) {
                mHandler.post(pendingGoToLandingPageCmd);
            }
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
        // Both the request flag and actual full screen must hold.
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
        // No auto rotation for direct list play, for portrait full-screen articles, or for ads
        // inside a detail page.
        if (isDirectPlay() && mIsListPlay) {
            return false;
        }
        if (FeedHelper.isPortraitFullScreen(mPlayArticle, mIsListPlay)) {
            return false;
        }
        return !isAdVideoInDetail;
    }

    public void trackPopUI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56210, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56210, new Class[0], void.class);
            return;
        }

        // While the layout auto-rotates, pop-up UI state changes are listened to so that
        // PopViewCallback can lock and unlock rotation; otherwise the listener is removed.
        // startVideo calls this on each start.
        if (mMediaLayout != null && mMediaLayout.isAutoRotateEnabled()) {
            if (popViewCallback == null) {
                popViewCallback = new PopViewCallback(this);
            }
            CallbackCenter.addCallback(BaseAppData.TYPE_POP_UI_SHOW_STATE_CHANGED, popViewCallback);
        } else if (popViewCallback != null) {
            CallbackCenter.removeCallback(BaseAppData.TYPE_POP_UI_SHOW_STATE_CHANGED, popViewCallback);
        }
    }

    public GuideAmountBanner[] getGuideBannerData() {
        return mGuideAmountBanners;
    }

    private void requestEndPatchAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56211, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56211, new Class[0], void.class);
            return;
        }
        // The helper fetches the ad using the weak context; onProgressChanged calls this once per
        // play.
        if (mEndPathHelper != null) {
            mEndPathHelper.requestEndPatchAd(mContextRef);
        }
    }

    private boolean checkShowEndPatchAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56212, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56212, new Class[0], Boolean.TYPE);
        } else if (mEndPathHelper != null) {
            // Asked when a drag reaches the end, to decide whether the engine may be released.
            return mEndPathHelper.checkShowEndPatchAd();
        }
        return false;
    }

    private boolean tryShowEndPatchAD() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56213, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56213, new Class[0], Boolean.TYPE);
        } else if (mEndPathHelper != null) {
            // Asked at completion; true means the end-patch ad is now shown in the layout.
            return mEndPathHelper.tryShowEndPatchAd(mMediaLayout, false);
        }
        return false;
    }

    private boolean shouldShowEndPatchAD() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56214, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56214, new Class[0], Boolean.TYPE);
        } else if (mEndPathHelper != null) {
            // Asked at completion, so that full screen is kept when an end-patch ad will show.
            return mEndPathHelper.shouldShowEndPatchAD();
        }
        return false;
    }

    /**
     * Null actions are ignored. With a valid surface the action runs now; without one it joins a
     * list that is drained in order when a surface arrives, so two queued starts both run.
     */
    public void execAction(Runnable action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 56215, new Class[]{Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 56215, new Class[]{Runnable.class}, void.class);
            return;
        }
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
        // Created on first use.
        if (mPendingActions == null) {
            mPendingActions = new ArrayList<>();
        }
        mPendingActions.add(action);
    }

    /**
     * Runs a copy of the queue so actions may touch the list without disturbing the loop. A
     * surface has just been bound, so nested execAction calls normally run directly instead of
     * queuing. The list is cleared after all actions ran.
     */
    private void execPendingActionsWithSurface() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56217, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56217, new Class[0], void.class);
            return;
        }
        Logger.d("TTVideoController", "execPendingActionsWithSurface");
        if (mExecutingActions) {
            return;
        }
        if (mPendingActions == null || mPendingActions.isEmpty()) {
            return;
        }
        mExecutingActions = true;
        ArrayList<Runnable> workPool = new ArrayList<>(mPendingActions);
        for (Runnable action : workPool) {
            action.run();
        }
        mPendingActions.clear();
        mExecutingActions = false;
    }

    /**
     * Drops waiting actions without running them.
     */
    private void clearPendingActions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56218, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56218, new Class[0], void.class);
            return;
        }
        if (mPendingActions != null && !mPendingActions.isEmpty()) {
            mPendingActions.clear();
        }
    }

    private boolean isSurfaceValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56219, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56219, new Class[0], Boolean.TYPE);
        }
        // A holder counts as valid by itself, a Surface only when isValid returns true; a null
        // holder with a released Surface gives false.
        return !(mSurfaceHolder == null && (mSurface == null || !mSurface.isValid()));
    }

    /**
     * Block counting needs a layout root, the multi-lag setting, no patch video, no clarity prompt
     * already in the root (tag convert_clarity_layout), and a current clarity that can still be
     * lowered.
     */
    public boolean shouldCountBlock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56220, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56220, new Class[0], Boolean.TYPE);
        } else if (mMediaLayout == null || mMediaLayout.getRootView() == null) {
            return false;
        }
        if (!AppData.inst().getAppSettings().isVideoMultiLagAlertEnable()) {
            return false;
        }
        return !isPatchVideo() && mMediaLayout.getRootView().findViewWithTag("convert_clarity_layout") == null
                && MediaHelper.canDowngradeClarity(mMediaLayout.getSelectClarity() != null ? mMediaLayout.getSelectClarity().mDefinition : null);
    }

    public boolean showNoWifiTip(int showFrom, VideoModel videoModel) {
        if (PatchProxy.isSupport(new Object[]{showFrom, videoModel}, this, changeQuickRedirect, false, 56221, new Class[]{Integer.TYPE, VideoModel.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{showFrom, videoModel}, this, changeQuickRedirect, false, 56221, new Class[]{Integer.TYPE, VideoModel.class}, Boolean.TYPE);
        }
        // Returns true, letting callers continue, unless the traffic-tip cover is on, the network
        // is neither Wi-Fi nor none, and a layout exists; in that case the layout's
        // showTrafficNotice decides.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(getContext());
        if (AppData.inst().getAbSettings().isUseTrafficTipCover() && networkType != NetworkUtils.NetworkType.WIFI &&
                networkType != NetworkUtils.NetworkType.NONE && mMediaLayout != null) {
            VideoRef videoRef = videoModel != null ? videoModel.videoRef : null;
            return mMediaLayout.showTrafficNotice(mContextRef, mIsListPlay, mIsDirectPlayInFeed, false, showFrom, videoRef, mPlayArticle);
        }
        return true;
    }

    public long getItemId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56222, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56222, new Class[0], Long.TYPE);
        }
        return mPlayArticle == null ? 0 : mPlayArticle.getItemId();
    }

    public long getConcernId() {
        return mPlayArticle == null ? 0 : mPlayArticle.mConcernId;
    }

    /**
     * True only for the video category.
     */
    private boolean isInVideoTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56223, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56223, new Class[0], Boolean.TYPE);
        } else {
            return "video".equals(getCategory());
        }
    }

    public boolean isFeedLiveVideo() {
        // Live video played inside the list.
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
        // The watermark is hidden for ads and while the end-patch ad shows.
        if (mMediaLayout != null) {
            boolean isShow = !isAd() && !isPatch();
            mMediaLayout.showOrHideWatermark(isShow);
        }
    }

    public boolean isFilterVideoPlayAndVideoOver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56226, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56226, new Class[0], Boolean.TYPE);
        }
        // In list play, true when the feed helper's auto-play count is nonzero, which with this
        // class's null helper gives false; in detail play, true when the detail helper is
        // auto-playing.
        if (mIsListPlay) {
            return getVideoAutoPlayHelperFeed() != null && getVideoAutoPlayHelperFeed().getAutoPlayCountInFeed() != 0;
        } else {
            return mAutoPlayHelperDetail != null && mAutoPlayHelperDetail.isCurrentDetailAutoPlay();
        }
    }

    public String getCurrentDefinition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56227, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56227, new Class[0], String.class);
        }
        // Definition of the stream getSelectedVideoInfo would choose, or an empty string without a
        // model or choice.
        VideoInfo videoInfo = null;
        if (mVideoModel != null) {
            videoInfo = getSelectedVideoInfo(mVideoModel.videoRef);
        }
        return videoInfo != null ? videoInfo.mDefinition : "";
    }

    public int getClarityCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56228, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56228, new Class[0], Integer.TYPE);
        }
        // 0 without a model or video ref; otherwise VideoUtils counts the clarities.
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
    } // 详情页监听

    /**
     * 获取新的清晰度类型，优先选择用户选择的
     */
    public VideoInfo getSelectedVideoInfo(VideoRef videoRef) {
        if (PatchProxy.isSupport(new Object[]{videoRef}, this, changeQuickRedirect, false, 56229, new Class[]{VideoRef.class}, VideoInfo.class)) {
            return (VideoInfo) PatchProxy.accessDispatch(new Object[]{videoRef}, this, changeQuickRedirect, false, 56229, new Class[]{VideoRef.class}, VideoInfo.class);
        }
        // The user's pick and whether the article is a UGC video are both passed to the chooser.
        return VideoHelper.chooseSelectedVideoInfo(videoRef, mSelectVideoInfo, mPlayArticle != null && mPlayArticle.isUgcVideo());
    }

    public VideoInfo getUserSelectedVideoInfo() {
        return mSelectVideoInfo;
    }

    private boolean isOutofBuffer(int percent) {
        if (PatchProxy.isSupport(new Object[]{percent}, this, changeQuickRedirect, false, 56230, new Class[]{int.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{percent}, this, changeQuickRedirect, false, 56230, new Class[]{int.class}, boolean.class);
        }
        // Asks the layout whether a percent lies past what is buffered; seek callers use the
        // answer to decide whether to show loading.
        return mMediaLayout.outOfBuffer(percent);
    }

    public void setFullScreen(boolean isFullScreen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56231, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56231, new Class[]{boolean.class}, Void.TYPE);
        } else {
            // The only writer of mFullScreen; it also updates the global VideoPlayerStatus.
            mFullScreen = isFullScreen;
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
            // Type 1 only: a live feed or chat-live video playing on mobile with no flow left
            // pauses, shows the no-Wi-Fi dialog and turns the global allow-play flag off.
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
                    AppData.inst().setAllowPlay(false);
                }
            }
        }
    }

    /**
     * Toggles full screen, so callers check isFullScreen first, as handleAdGoLandingClick and
     * onEndPatchEnd do. The detail listener is told even when the context is not an Activity, but
     * the layout and orientation change only for an Activity.
     */
    private void exitFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56233, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56233, new Class[0], Void.TYPE);
            return;
        }
        if (!isContextValid()) {
            return;
        }
        setFullScreen(!mFullScreen);
        IDetailPageListener detailPageListener = mDetailPageListener != null ? mDetailPageListener.get() : null;
        if (!mIsListPlay && detailPageListener != null) {
            detailPageListener.onFullScreen(mFullScreen);
        }
        if (!(mContextRef.get() instanceof Activity)) {
            Logger.d("TTVideoController", "context is not activity, not support this function.");
            return;
        }
        if (mMediaLayout != null) {
            mMediaLayout.exitFullScreen(mRootView);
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
        // Live video does not keep its position; other video does.
        if (mIsLiveVideo) {
            needKeepVideoPos = false;
        } else {
            needKeepVideoPos = true;
        }
        // Click time for the load statistic in onStarted; length and position go back to -1 so
        // that getPct and progress start fresh.
        mPlayClickTime = SystemClock.elapsedRealtime();
        mDuration = -1;
        mCurrent = -1;
        mHideToolBar = false;
    }

    public boolean shouldUseVideoCache(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 56235, new Class[]{Article.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 56235, new Class[]{Article.class}, Boolean.TYPE);
        }
        // True for a pre-cache article or when the cache debug switch is on.
        if ((article != null && article.isPreCacheVideo())
                || VideoModelCacheController.isDebugOpen()) {
            return true;
        }
        return false;
    }

    private void abandonAudioFocusDelay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56236, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56236, new Class[0], Void.TYPE);
            return;
        }
        // Replaces any pending delayed abandon with a new one after the configured delay; without
        // a handler it abandons at once.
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

    private void abandonAudioFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56237, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56237, new Class[0], Void.TYPE);
            return;
        }
        // Immediate release, which also cancels a delayed one so it does not run twice.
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
        // Abandons only when a listener exists, then sets it to null so a repeated call does
        // nothing; errors from the audio service are swallowed.
        try {
            if (audioFocusChangeListener != null) {
                AudioManager am = (AudioManager) AbsApplication.getInst().getSystemService(Context.AUDIO_SERVICE);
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
     * Runs either at once or after leaving full screen. An end-patch helper with a layout goes to
     * its detail. Otherwise a non-empty landing URL opens the ads activity with the log extra and
     * the ad id. With neither, nothing happens.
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
                    mIsClickAdLanding = true;
                    AdsAppActivity.startAdsAppActivity(context, mAdVideoLandingUrl, null, mLogExtra, mAdId);
                }
            }
        }
    }

    /**
     * Holds the controller weakly so CallbackCenter does not keep it alive; on callback it stops
     * the auto-play end-cover animation.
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

    /**
     * Holds the controller weakly like StopEndCoverCallback; on callback it shows the end cover
     * again through the controller's layout.
     */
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
                // Expects a Boolean first argument. True locks rotation; false unlocks it unless
                // the play has finished or shouldAutoRotate refuses. Any other argument is
                // ignored, and so is a callback while the player is hidden.
                if (params != null && params.length > 0 && params[0] instanceof Boolean) {
                    boolean disableAutoRotate = (boolean) params[0];
                    TTVideoController controller = videoControllerWapper.get();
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
}
