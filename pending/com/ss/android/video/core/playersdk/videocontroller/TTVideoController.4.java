package com.ss.android.video.core.playersdk.videocontroller;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Message;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.VideoPrefV2;
import com.ss.android.article.common.flow.MobileFlowManager;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.polaris.adapter.PolarisDependManager;
import com.ss.android.video.R;
import com.ss.android.video.common.util.ClarityToast;
import com.ss.android.video.common.util.VideoHelper;
import com.ss.android.video.common.util.VideoUtils;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.playersdk.VideoLog;
import com.ss.android.video.core.videoview.normalvideo.INewMediaLayout;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.VideoInfoListener;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;
import java.lang.ref.WeakReference;

/**
 * This drives one TTVideoEngine playback. It relays engine events to the media layout, tracks
 * buffering blocks to offer a clarity change, reacts to network type changes and requests audio
 * focus.
 */
public class TTVideoController extends IVideoController.Stub implements WeakHandler.IHandler
        , INewMediaCallback,SeekCompletionListener,VideoEngineListener,VideoInfoListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    protected final WeakHandler mHandler = new WeakHandler(this);

    protected TTVideoEngine mVideoEngine;

    protected VideoModel mVideoModel;

    protected INewMediaLayout mMediaLayout;

    protected WeakReference<Context> mContextRef;

    protected boolean mHasSetDisplay = false;

    protected boolean mHideToolBar = false;

    protected long mPendingSeekToPosition;

    protected String mVideoId;

    /**
     * Both values stay -1 until the first progress update arrives.
     */
    protected long mCurrent = -1;
    protected long mDuration = -1;

    protected VideoInfo mSelectVideoInfo;

    protected Article mPlayArticle;
    protected  long mAdId;
    protected boolean mIsComplete;
    protected boolean mIsLiveVideo = false;
    protected long clarityChangeTime;
    // Minimum gap in ms between two buffering starts for the second one to count as a block
    protected static long BLOCKING_GAP = 200;
    protected boolean mCanCountBlocked;
    protected int mBlockCount;
    protected long lastBlockingTime;
    private Runnable mUpdateTimeTask;

    protected boolean needKeepVideoPos;

    public boolean mIsListPlay;
    private final BroadcastReceiver mReceiver;
    private NetworkUtils.NetworkType lastNetworkType;
    private boolean mIsRegister;
    private boolean isPlayingLocalVideo;
    private Runnable mAbandonAudioFocusRunnable;
    private AudioFocusCallback audioFocusCallback;
    private AudioFocusChangeListener audioFocusChangeListener;
    protected boolean midPatchVideoClosed;
    private long mMainVideoDuration;

    /**
     * This holds the controller weakly, so registering it with CallbackCenter does not keep a
     * released controller alive. It pauses only if the video is playing, and it always returns
     * null.
     */
    private static final class AudioFocusCallback implements SSCallback {

        public static ChangeQuickRedirect changeQuickRedirect;

        private final WeakReference<TTVideoController> wrapper;

        AudioFocusCallback(TTVideoController controller) {
            this.wrapper = new WeakReference<>(controller);
        }

        public Object onCallback(Object... args) {
            if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false, 56248, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false, 56248, new Class[]{Object[].class}, Object.class);
            } else {
                TTVideoController controller = this.wrapper.get();
                if (controller != null && controller.isVideoPlaying()) {
                    controller.pauseVideo();
                }

                return null;
            }
        }
    }

    /**
     * This listener holds no controller reference. It broadcasts through CallbackCenter, and each
     * registered AudioFocusCallback decides whether to pause.
     */
    private static final class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        public void onAudioFocusChange(int focusChange) {
            if (PatchProxy.isSupport(new Object[]{focusChange}, this, changeQuickRedirect, false, 56249, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{focusChange}, this, changeQuickRedirect, false, 56249, new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                switch(focusChange) {
                    // -1 is AudioManager.AUDIOFOCUS_LOSS. Only permanent loss is relayed.
                    // Transient losses fall to default and are ignored.
                    case -1:
                        CallbackCenter.notifyCallback(BaseAppData.TYPE_AUDIOFOCUS_LOSS, BaseAppData.TYPE_AUDIOFOCUS_LOSS);
                    default:
                }
            }
        }
    }

    public void onLoading() {
        // When a hot patch is installed for this method, the call is routed to it and the body
        // below is skipped. The same check opens the other methods.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56087, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56087, new Class[0], Void.TYPE);
        } else {
            VideoLog.getInstance().onVideoLog("TTVideoController", "onLoading", 2);
            if (this.mMediaLayout != null) {
                // 0 is View.VISIBLE.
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

    void onBufferingStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56088, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56088, new Class[0], Void.TYPE);
        } else {
            VideoLog.getInstance().onVideoLog("TTVideoController", "onBufferingStart", 2);
            onLoading();
            if (this.shouldCountBlock()) {
                // Counting starts disarmed. The first buffering start only arms it, and a later
                // start counts as a block only if it comes more than BLOCKING_GAP ms after the
                // previous start. For example, with starts at t=0, 150 and 1000 ms, the start at 0
                // arms counting, the one at 150 is too close (150 ≤ 200) and only re-arms, and the
                // one at 1000 raises mBlockCount to 1.
                if (mCanCountBlocked && System.currentTimeMillis() - lastBlockingTime > BLOCKING_GAP) {
                    mBlockCount ++;
                    Logger.d("Blocking","mCanCountBlocked:" + mCanCountBlocked + "times: " + mBlockCount);
                }else{
                    mCanCountBlocked = true;
                    Logger.d("Blocking", "mCanCountBlocked:" + mCanCountBlocked
                            +"recovered:"+mBlockCount);
                }
                // This is updated on every buffering start, counted or not, so a burst of closely
                // spaced starts keeps pushing the gap window forward.
                lastBlockingTime = System.currentTimeMillis();
                // After the third block, offer once to switch to another clarity
                if (mBlockCount == 3) {
                    // The count moves past 3 before the clarity prompt is shown, so the next block
                    // does not show the prompt again while the count keeps growing.
                    mBlockCount++;
                    ClarityToast.showChangeClarityLayout(getContext(), this.mMediaLayout.getRootView(), this.mMediaLayout.isSeekBarVisible(), new ClarityToast.OnClarityChangedListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onClarityChanged(VideoInfo selectedInfo) {
                            if (PatchProxy.isSupport(new Object[]{selectedInfo}, this, changeQuickRedirect, false, 56242, new Class[]{VideoInfo.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{selectedInfo}, this, changeQuickRedirect, false, 56242, new Class[]{VideoInfo.class}, Void.TYPE);
                            } else {
                                if (selectedInfo == null) {
                                    return;
                                }

                                // Disarming here means the rebuffer caused by the clarity switch
                                // only re-arms counting and is not counted as a block.
                                mCanCountBlocked = false;
                                // This records the playback position at which the user changed
                                // clarity.
                                clarityChangeTime = mCurrent;
                                mSelectVideoInfo = selectedInfo;
                                // If a saved position exists for this video, it becomes the
                                // pending seek target, so playback resumes there after the switch.
                                Pair videoPos = VideoPrefV2.tryGetVideoPos(mVideoId);
                                if (videoPos != null) {
                                    mPendingSeekToPosition = (Long) videoPos.first;
                                }

                                if (mVideoEngine != null) {
                                    mVideoEngine.configResolution(VideoUtils.getResolution(selectedInfo.mDefinition));
                                }

                                // Up to the first three entries of the video list are passed on,
                                // and any that are missing are passed as null. A list of two gives
                                // thirdInfo null.
                                if (mMediaLayout != null && mVideoModel != null && mVideoModel.videoRef != null) {
                                    VideoInfo firstInfo = null;
                                    if (mVideoModel.videoRef.mVideoList != null && mVideoModel.videoRef.mVideoList.size() > 0) {
                                        firstInfo = (VideoInfo) mVideoModel.videoRef.mVideoList.get(0);
                                    }
                                    VideoInfo secondInfo = null;
                                    if (mVideoModel.videoRef.mVideoList != null && mVideoModel.videoRef.mVideoList.size() > 1) {
                                        secondInfo = (VideoInfo) mVideoModel.videoRef.mVideoList.get(1);
                                    }
                                    VideoInfo thirdInfo = null;
                                    if (mVideoModel.videoRef.mVideoList != null && mVideoModel.videoRef.mVideoList.size() > 2) {
                                        thirdInfo = (VideoInfo) mVideoModel.videoRef.mVideoList.get(2);
                                    }
                                    mMediaLayout.restoreClaritySelectByCache(mSelectVideoInfo, selectedInfo, thirdInfo, secondInfo, firstInfo);
                                    mMediaLayout.setSelectClarityItem(mSelectVideoInfo, null, false);
                                }
                                // The cached clarity preference is reset to "auto" after a manual
                                // switch from this prompt.
                                AppData.inst().setVideoCacheClarityDefinition("auto");
                            }
                        }
                    }, 5000L, mVideoModel.videoRef, isFullScreen(), this.mMediaLayout.getSelectClarity());

                }
            }
        }
    }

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

    public void onProgressUpdate(long current, long duration) {
        if (PatchProxy.isSupport(new Object[]{current, duration}, this, changeQuickRedirect, false, 56090, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{current, duration}, this, changeQuickRedirect, false, 56090, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            Logger.d("tag_pendant","current:" + current  + " duration:" + duration);
            sendVideoTrackUrlIfNeed();
            long previousCurrent = this.mCurrent;
            this.mCurrent = current;
            this.mDuration = duration;
            int percent = VideoUtils.timeToPercent(current, duration);
            if (this.mMediaLayout != null) {
                // The UI is only refreshed when the whole second changes. Under 1 s it shows zero.
                // For example, 1999 to 2100 ms crosses from 1 to 2 and updates, while 2100 to 2900
                // ms does not.
                if (this.mCurrent / 1000L == 0L) {
                    this.mMediaLayout.setSeekProgress(0);
                    this.mMediaLayout.setTimeDesc(0L, duration);
                } else if (previousCurrent / 1000L != this.mCurrent / 1000L) {
                    this.mMediaLayout.setSeekProgress(percent);
                    this.mMediaLayout.setTimeDesc(current, duration);
                }
            }

            // Progress is only reported while playing and for non-ad content, where mAdId is 0 or
            // less.
            if (this.isVideoPlaying() && mAdId <= 0) {
                Article article = this.getArticle();
                if (article != null) {
                    PolarisDependManager.inst().updateProgressAndTime(article.getGroupId(), current, duration, this.mMediaLayout);
                }
            }

            // The position is saved on every tick, so a later clarity switch or replay can resume
            // from it.
            if (needKeepVideoPos) {
                VideoPrefV2.pushVideoPos(mVideoId, this.mCurrent, mIsListPlay);
            }

            // A patch video that is not a mid patch does not overwrite the main video's duration.
            if (!isPatchVideo() || isMidPatch()) {
                mMainVideoDuration = duration;
            }

            if (this.isContextValid()) {
                Context context = this.mContextRef.get();
                this.isLiveVideo();
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if(PatchProxy.isSupport(new Object[]{msg},this,changeQuickRedirect,false,56091,new Class[]{Message.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{msg},this,changeQuickRedirect,false,56091,new Class[]{Message.class},Void.TYPE);
        }else{
            if (msg != null) {
                // Only this message code is handled, and it starts playback. All other messages
                // and a null message are ignored.
                if (msg.what == 1023) {
                    startVideo();
                }

            }
        }
    }

    private void trackAudioFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56092, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56092, new Class[0], Void.TYPE);
        } else {
            VideoLog.getInstance().onVideoLog("TTVideoController", "trackAudioFocus", 2);
            // A pending abandon-focus task is cancelled first, so focus is not dropped right after
            // it is requested again.
            if (this.mHandler != null) {
                this.mHandler.removeCallbacks(this.mAbandonAudioFocusRunnable);
            }

            // The callback is registered only once per controller. Later calls reuse it.
            if (this.audioFocusCallback == null) {
                this.audioFocusCallback = new AudioFocusCallback(this);
                CallbackCenter.addCallback(BaseAppData.TYPE_AUDIOFOCUS_LOSS, this.audioFocusCallback);
            }

            // Stream 3 is STREAM_MUSIC. Duration hint 1 is AUDIOFOCUS_GAIN and 2 is
            // AUDIOFOCUS_GAIN_TRANSIENT, chosen by the strong-focus setting. Any failure in the
            // request is swallowed.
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

    public void handleBaseNetReceiver(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 56093, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 56093, new Class[]{Context.class}, Void.TYPE);
        } else if (!this.isContextValid()) {
        } else if (this.isPlayingLocalVideo()) {
        } else {
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
            // Nothing happens unless the network type has changed. The first call always proceeds
            // because lastNetworkType starts out unset.
            if (this.lastNetworkType == networkType) {
                return;
            }

            if (AppData.inst().getAbSettings().isUseTrafficTipCover()) {
                boolean canShowTip = !this.mIsComplete && this.mVideoEngine != null;
                if (canShowTip) {
                    this.showNoWifiTip(2, this.mVideoModel);
                    // The traffic package toast is only shown on a move from WiFi to a non-NONE
                    // network while playing with an ordered flow package.
                    if (networkType != NetworkUtils.NetworkType.NONE && this.lastNetworkType == NetworkUtils.NetworkType.WIFI) {
                        boolean isPlaying = this.isVideoPlaying() && context != null;
                        if (isPlaying && MobileFlowManager.isEnable() && MobileFlowManager.getInstance().isOrderFlow()) {
                            boolean isLiveVideo = this.isLiveVideo() || this.isChatLiveVideo();
                            VideoRef videoRef;
                            VideoInfo videoInfo;
                            String toastText;
                            if (isLiveVideo) {
                                // Live streams have no known size, so any remaining flow above
                                // zero is enough to show the toast.
                                if (MobileFlowManager.getInstance().getRemainFlow() > 0) {
                                    toastText = context.getString(R.string.video_traffic_package_play_info);
                                    UIUtils.displayToast(context, toastText);
                                }
                            } else if (this.mVideoModel != null) {
                                videoRef = this.mVideoModel.videoRef;
                                if (videoRef != null) {
                                    videoInfo = this.getSelectedVideoInfo(videoRef);
                                    // The remaining flow is multiplied by 1024 before it is
                                    // compared with mSize. For example, a remaining flow of 500
                                    // becomes 512000, and the toast shows only if mSize is below
                                    // that.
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
                // Without the traffic cover, playback on mobile data pauses and shows the notice
                // dialog. This happens only if the user has not allowed such play and the dialog
                // is not already up.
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

            // Returning to WiFi lifts the lowest-clarity-on-mobile restriction.
            if (networkType == NetworkUtils.NetworkType.WIFI) {
                VideoHelper.USE_LOWEST_CLARITY_IN_MOBILE = false;
            }

            // This is stored on every path past the early return, so the next change is measured
            // from this type.
            this.lastNetworkType = networkType;
        }
    }

    public void registerNetReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56094, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56094, new Class[0], Void.TYPE);
        } else {
            VideoLog.getInstance().onVideoLog("TTVideoController", "registerNetReceiver", 2);
            // The flag guards against registering the same receiver twice. It is set before the
            // registration attempt, and any exception from registration is ignored.
            if (!this.mIsRegister) {
                // The application context is used, so the registration is not tied to one
                // activity's lifetime.
                Context appContext = NewMediaApplication.getInst();
                this.mIsRegister = true;
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

                try {
                    appContext.registerReceiver(this.mReceiver, filter);
                } catch (Exception e) {
                }

            }
        }
    }

    public void unregisterNetReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56095, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56095, new Class[0], Void.TYPE);
        } else {
            VideoLog.getInstance().onVideoLog("TTVideoController", "unregisterNetReceiver", 2);
            // This only unregisters when the flag says a registration was made. Exceptions from
            // unregistering are ignored.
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


    @Override
    public long getTotalPlayDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56096, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56096, new Class[0], Long.TYPE);
        } else {
            // This returns 0 while no engine exists.
            return this.mVideoEngine != null ? this.mVideoEngine.getWatchedDuration() : 0L;
        }
    }


    public void startUpdateTimeTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56097, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56097, new Class[0], Void.TYPE);
        } else {
            // Removing before posting keeps at most one tick pending. The first tick runs 800 ms
            // later.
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

    @Override
    public void surfaceCreated(IMediaLayout layout, SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{layout, holder}, this, changeQuickRedirect, false, 56099, new Class[]{IMediaLayout.class, SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layout, holder}, this, changeQuickRedirect, false, 56099, new Class[]{IMediaLayout.class, SurfaceHolder.class}, Void.TYPE);
        } else {
            VideoLog.getInstance().onVideoLog("TTVideoController", "surfaceCreated", 2);
            // While mHasSetDisplay is true, later surface callbacks are ignored, so the engine
            // keeps its first holder.
            if (this.mHasSetDisplay) {
                return;
            }

            // The holder is only attached when an engine exists and the context is still valid.
            // Otherwise the display stays unset and a later callback can retry.
            if (this.mVideoEngine != null && this.isContextValid()) {
                mVideoEngine.setSurfaceHolder(holder);
                this.mHasSetDisplay = true;
                this.mSurfaceHolder = holder;
                // Holder and raw Surface are kept mutually exclusive. Setting the holder clears
                // the surface.
                this.mSurface = null;
                // Pending actions that need a surface run only once a non-null holder has been
                // attached.
                if (holder != null) {
                    execPendingActionsWithSurface();
                }
            }
        }
    }


    private Surface mSurface;
    private SurfaceHolder mSurfaceHolder;

}
