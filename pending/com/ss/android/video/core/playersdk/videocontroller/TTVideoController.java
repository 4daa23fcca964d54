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

public class TTVideoController extends IVideoController.Stub implements
        WeakHandler.IHandler, INewMediaCallback,
        SeekCompletionListener,
        VideoEngineListener, VideoInfoListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static and not final, so any change to this value applies to every controller instance.
     */
    protected static long BLOCKING_GAP = 200L;

    protected NewVideoEventManager mVideoEventManager;

    protected static final int START_VIDEO = 1023;
    protected WeakReference<Context> mContextRef;
    private TTPlayerInitializer mPlayerInitializer;
    private IVideoController.IShareListener mShareListener;
    private boolean isPlayingLocalVideo;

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
     * Posts go through a WeakHandler bound to this controller, so queued messages do not hold it
     * strongly.
     */
    protected final WeakHandler mHandler = new WeakHandler(this);

    protected String mLogExtra;

    protected boolean mNeedKeepFullScreen = false;

    /**
     * 是否是全屏状态
     */
    protected boolean mFullScreen = false;

    protected WeakReference<View> mPinViewRef;

    protected WeakReference<View> mRelatedVideoRef;
    protected WeakReference<IVideoFullscreen> mVideoFullscreenRef;

    protected boolean needSendTrackUrl;

    protected boolean isAdVideoInDetail = false;

    protected boolean isAutoPlayInFeed = false;

    protected boolean mIsClickAdLanding;

    protected GuideAmountBanner[] mGuideAmountBanners;

    protected boolean mNeedFetchGuideAmountBanner;

    protected long mPlayClickTime;

    protected boolean mIsComplete;

    protected boolean mErrorWhenNotComplete = false;

    protected TrackUrlInfo mTrackUrlInfo;

    protected INewMediaLayout mMediaLayout;

    protected INewMediaLayout mMediaLayout4AutoAd;

    protected EnumSet<IMediaViewLayout.CtrlFlag> mCtrlFlag;

    private IVideoController.IPlayCompleteListener mPlayCompleteListener;

    protected boolean mHasSetDisplay = false;

    public boolean mIsListPlay;

    protected ViewGroup mRootView;

    private AudioFocusCallback audioFocusCallback;
    private AudioFocusChangeListener audioFocusChangeListener;
    protected long clarityChangeTime;
    protected long fromGid;
    protected String mAdVideoLandingUrl;
    protected String mCategoryName;
    protected WeakReference<IDetailPageListener> mDetailPageListener;
    protected IVideoController.IGoVideoDetailCallback mGoVideoDetailCallback;
    protected boolean mIsAutoPlay;
    protected boolean mIsAutoRePlay;
    protected String mPlayUrl;
    protected int mSP;
    protected long mSeekTo_m;
    protected VideoInfo mSelectVideoInfo;
    private SurfaceHolder mSurfaceHolder;
    protected ThirdVideoPartnerData mThirdVideoPartnerData;
    protected VideoModel mVideoModel;
    protected WeakReference<IVideoController.IVideoStatusListener> mVideoStatusListener;
    protected boolean needKeepVideoPos;
    private Runnable pendingGoToLandingPageCmd;
    private PopViewCallback popViewCallback;
    private ReshowEndCoverCallback reshowEndCoverCallback;
    private StopEndCoverCallback stopEndCoverCallback;
    protected int[] mPinViewLocation = new int[2];
    protected int[] mRootViewLocation = new int[2];
    protected int mLastVideoWidth = 0;
    protected int mLastVideoHeight = 0;
    private boolean mClickFullScreenBtn = false;
    protected boolean mHasEnterDetail = false;
    protected long mAutoPlayGroupIdInFeed = 0L;
    protected boolean mNeedReset = false;
    protected boolean mHideToolBar = false;
    protected boolean mIsPauseOtherMusicVolume = true;
    protected boolean mSupportRenderInfo = false;
    protected boolean mIsTheVideoPreCache = false;
    protected long mCurrent = -1L;
    protected long mDuration = -1L;
    protected boolean mIsLiveVideo = false;
    protected boolean mIsPauseFromList = false;
    protected boolean mIsDirectPlayInFeed = false;
    protected boolean mIsSkipNeedResetSetting = false;
    protected long mLastSeekPos = 0L;
    protected boolean isSeeking = false;
    protected VideoAutoPlayHelperDetail mAutoPlayHelperDetail = VideoAutoPlayHelperDetail.getInst();
    protected long mPlayTrackId = 0L;

    private final String LIST_CODE_ID = "LIST_CODE_ID_PLACEHOLDER";
    private final String DETAIL_CODE_ID = "DETAIL_CODE_ID_PLACEHOLDER";
    private final String SITE_ID = "SITE_ID_PLACEHOLDER";
    protected boolean mCanCountBlocked = true;
    protected int mBlockCount = 0;
    protected long lastBlockingTime = 0L;

    // 锁屏时暂停播放，网络变化时交给网络处理逻辑
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Screen-off pauses playback. Connectivity changes are handed to handleBaseNetReceiver.
        // Other actions are ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 56243, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 56243, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            String action = intent.getAction();
            if ("android.intent.action.SCREEN_OFF".equals(action)) {
                pauseVideo();
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                handleBaseNetReceiver(context);
            }
        }
    };

    /**
     * Captured once from the application instance when the controller is built. Field initializers
     * run before the constructor body, so this does not depend on the passed context.
     */
    private NetworkUtils.NetworkType lastNetworkType = NetworkUtils.getNetworkType(NewMediaApplication.getInst());

    private boolean mIsRegister = false;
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
            // Progress is reported only while an engine exists, but the task keeps rescheduling
            // either way.
            if (mVideoEngine != null) {
                long current = mVideoEngine.getCurrentPlaybackTime();
                long duration = mVideoEngine.getDuration();
                onProgressUpdate(current, duration);
            }

            // mHandler is final and always set, so this task reposts itself every 600 ms until it
            // is removed from the handler.
            if (mHandler != null) {
                mHandler.postDelayed(this, 600);
            }
        }
    };

    private boolean mIsMute = false;


    protected IVideoAutoPlayFeed mVideoAutoPlay = null;

    /**
     * Abandoning audio focus is wrapped as a Runnable so it can be posted to the handler rather
     * than run inline.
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

    public TTVideoController(Context context, ViewGroup rootView,
                             boolean isListPlay,
                             EnumSet<IMediaViewLayout.CtrlFlag> ctrlFlags) {
        this.mContextRef = new WeakReference<>(context);
        // init runs before the fields below are assigned, so initVideoStater and
        // initMidPatchManager cannot rely on the root view, list flag or control flags.
        init();
        mRootView = rootView;
        // mIsListPlay must be assigned before initMediaLayout, which builds EndPatchHelper from
        // this field rather than from its parameter.
        mIsListPlay = isListPlay;
        mCtrlFlag = ctrlFlags;
        initMediaLayout(context, isListPlay, ctrlFlags);
    }

    /**
     * No context, root view or layout is set here. getContext returns null and mMediaLayout stays
     * null until createMediaViewByType runs.
     */
    public TTVideoController() {
        init();
    }

    private void init() {
        // When a hot patch is installed for this method, PatchProxy runs it in place of the body,
        // which is then skipped. Every method here opens with the same guard, so a patched method
        // must do the work of the body itself.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56055, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56055, new Class[0], Void.TYPE);
            return;
        }
        // Render info support is enabled only on API 17 and above.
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

    void handleMidPatchVideoError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56057, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56057, new Class[0], Void.TYPE);
            return;
        }
        // A failing mid-patch video falls back to playing the main video.
        Logger.d(TAG, "jump midPatchVideo error, play origin video");
        startVideo();
    }


    void handleMidAdEnd(boolean isPlayOver) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isPlayOver ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 56058, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (isPlayOver ? (byte) 1 : 0))}, this, changeQuickRedirect, false, 56058, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "midAdVideo end isPlayOver?" + isPlayOver);
        // The closed flag and the pending seek position are set before startVideo so both are
        // already in place when it runs. The position is read while the mid-patch playback is
        // still current.
        midPatchVideoClosed = true;
        mPendingSeekToPosition = getCurrentPlayPosition();
        startVideo();
    }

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

    public void createMediaViewByType(int videoType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(videoType)}, this, changeQuickRedirect, false, 56060, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(videoType)}, this, changeQuickRedirect, false, 56060, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        boolean bCreateByType = false;

        // Inflation uses the weakly held context when it is still alive. Otherwise it falls back
        // to the application instance, which is also the case when mContextRef was never set.
        Context inst = NewMediaApplication.getInst();
        if (mContextRef != null) {
            Context context = mContextRef.get();
            if (context != null) {
                inst = context;
            }
        }

        switch (videoType) {
            case 1:
                if (!(this.mMediaLayout instanceof NewMediaViewLayout)) {
                    VideoLog.getInstance().onVideoLog(TAG, "media create NewMediaViewLayout", 2);
                    if (mMediaLayout != null) {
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
                    // With ad preload enabled, one NewDirectViewLayout is kept in
                    // mMediaLayout4AutoAd and reused on every switch to type 2. Its inflated view
                    // survives switching away and back. Without preload, each switch inflates a
                    // fresh layout.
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
        // Types other than 1 and 2 leave the current layout alone. A default NewMediaViewLayout is
        // built only when there is none, for example after the no-argument constructor.
        if (this.mMediaLayout == null) {
            this.mMediaLayout = new NewMediaViewLayout(inst, LayoutInflater.from(inst).inflate(R.layout.new_media_play_layout, null, false),
                    mIsListPlay, mCtrlFlag);
            bCreateByType = true;
        }

        // Theme and callback are applied only when the layout was replaced or created. This
        // includes the cached direct layout each time it is swapped in. A layout that already
        // matches the requested type keeps its current settings.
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
        // Returns null both when no context was given and when the weak reference has been
        // cleared.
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
     * Holds the controller weakly, so registering this callback does not keep the controller
     * alive. When the controller is gone or not playing, the call does nothing and returns null.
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
     * This listener holds no controller reference. It only notifies CallbackCenter, and whichever
     * callbacks are registered there react.
     */
    private static final class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (PatchProxy.isSupport(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 56249, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 56249, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }

            // -1 is AudioManager.AUDIOFOCUS_LOSS. Only permanent loss is broadcast; transient
            // losses, ducking and focus gains are ignored.
            switch(focusChange) {
                case -1:
                    CallbackCenter.notifyCallback(BaseAppData.TYPE_AUDIOFOCUS_LOSS, BaseAppData.TYPE_AUDIOFOCUS_LOSS);
                    break;
                default:
                    return;
            }
        }
    }

    protected long mPendingSeekToPosition;
    private Surface mSurface;
    protected String mLocalPath;
    protected boolean midPatchVideoClosed;
    boolean isPlayingEndPatchVideo;
    protected String mRelatedLabel;

    protected TTVideoEngine mVideoEngine;
    private boolean mExecutingActions;
    private ArrayList<Runnable> mPendingActions;
    protected long mAdId;
    private long mMainVideoDuration;
    protected EndPatchHelper mEndPathHelper;
    protected String mVideoId;
}
