/*
 * Drives one video engine on behalf of a video view, turning play, pause, seek, clarity and
 * release requests into engine calls and engine callbacks into status-listener events. A play
 * request builds a fresh engine, picks a source (prefetched video model, local file, direct URL or
 * video id), restores a remembered position and starts playback. If no surface is ready, the real
 * play call is queued and runs when the view reports a SurfaceHolder or TextureView surface. While
 * playing, a handler message polls the engine every 500 ms for position and duration and stores
 * progress in VideoProgressCache. Starting requests audio focus and registers a connectivity
 * receiver; pause, stop and release undo both, and release also saves the position and resets
 * per-video state.
 */
package com.ss.android.video.core.playersdk.videocontroller.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.feature.video.base.ITTVideoStatusListener;
import com.ss.android.article.base.utils.DebugUtils;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.video.R;
import com.ss.android.video.common.util.VideoHelper;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.video.common.util.VideoUtils;
import com.ss.android.video.core.playersdk.TTMediaPlayerNetClient;
import com.ss.android.video.core.playersdk.TTPlayerInitializer;
import com.ss.android.video.core.playersdk.VideoLog;
import com.ss.android.video.core.playersdk.eventlog.VideoEventListenerImpl;
import com.ss.android.video.core.videoview.base.IVideoView;
import com.ss.android.video.core.videoview.base.IVideoViewCallback;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.VideoInfoListener;
import com.ss.ttvideoengine.log.VideoEventManager;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import java.io.File;
import java.util.ArrayList;

/**
 * 基础实现版本
 */
public class TTBaseVideoController implements WeakHandler.IHandler, ITTVideoController,
        IVideoViewCallback, VideoEngineListener, VideoInfoListener {

    /**
     * What-code of the self-reposting progress poll handled in handleMsg; pauseProgressUpdate
     * removes every queued copy of it.
     */
    private static final int MSG_UPDATE_PROGRESS = 101;

    /**
     * Null before the first createVideoEngine and after releaseMedia, which is exactly what
     * isVideoReleased reports; createVideoEngine releases the old instance before replacing it.
     */
    protected TTVideoEngine mVideoEngine;
    /**
     * Set by play and cleared by releaseMedia; retry, progress caching and isLocalVideoOK read it.
     */
    protected PlayerEntity mPlayerEntity;
    protected IVideoView mVideoView;

    /**
     * Post seek
     */
    protected long mPendingSeekToPosition = -1;

    /**
     * True from a created callback (or a non-null setSurface) until the matching destroyed
     * callback; execAction reads it to run an action now or queue it.
     */
    private boolean mIsSurfaceValid = false;
    /**
     * Whether the current engine already has a display target; the created callbacks bind the
     * surface and check mNeedReset only while this is false.
     */
    private boolean mHasSetDisplay = false;

    /**
     * Post pause while surface ok
     */
    protected boolean mNeedReset = false;
    /**
     * When true, progress is written to and read from VideoProgressCache; setRememberPos can turn
     * it off.
     */
    private boolean mNeedRememberPos = true;

    /**
     * Playback position as a percentage, taken by configResolution from MediaHelper.timeToPercent;
     * reset to 0 by releaseMedia and onError.
     */
    private int mClarityChangeTime;

    /**
     * Actions deferred by execAction while no surface is valid; created lazily, drained by
     * execPendingActions and dropped by clearPendingActions.
     */
    private ArrayList<Runnable> mPendingActions;
    /**
     * Set while execPendingActions is iterating so a nested call made by a running action returns
     * at once.
     */
    private boolean mExecutingActions;

    /**
     * Tracks receiver registration so registerNetReceiver and unregisterNetReceiver can each be
     * called repeatedly.
     */
    private boolean mIsRegister = false;

    private boolean mIsRotateEnable = true;

    /**
     * Kept here so startVideo can reapply it to an engine that was created after setIsMute was
     * called.
     */
    private boolean mIsMute = false;

    private Surface mSurface;
    private SurfaceHolder mSurfaceHolder;

    private IVideoFullscreen mFullScreenListener;

    /**
     * Kept so startVideo can reapply looping to each newly created engine.
     */
    private boolean mIsLooping = false;

    private TTPlayerInitializer mPlayerInitializer;

    /**
     * Number of clarities offered: 1 for local or direct URLs, otherwise counted by
     * updateVideoClarityInfo.
     */
    private int mClarityCount = 0;

    private String mCurrentDefinition;

    private boolean mIsFullScreen = false;

    /**
     * Set by the audio focus listener when it pauses playback; startVideo and releaseMedia clear
     * it.
     */
    private boolean mPausedByAudioFocusLoss;

    /**
     * Holds this controller as its handler target and carries the 500 ms progress poll.
     */
    protected WeakHandler mHandler = new WeakHandler(this);

    // 视频总时长与当前播放位置，单位毫秒
    protected long mDuration;
    /**
     * Refreshed only by handleMsg, so it can lag the engine by up to one poll; retry and
     * configResolution read it.
     */
    protected long mCurrent;

    /**
     * Last size pushed to the view, from the entity in play or the chosen VideoInfo in
     * onFetchedVideoInfo; both reset to 0 on release.
     */
    protected int mLastVideoWidth = 0;
    protected int mLastVideoHeight = 0;
    /**
     * Set only by onCompletion; keeps releaseMedia from saving the end position and lets
     * isVideoPlaybackCompleted tell a finished video from a stopped one.
     */
    private boolean mIsComplete;
    private boolean mIsReleased = true;

    private AudioManager mAudioManager;

    /**
     * Stalls counted since the last play; see onBufferStart for the seek exclusion.
     */
    private int mBlockedCount = 0;
    private boolean mCanCountBlocked = true;
    private VideoInfo mSelectVideoInfo = null;

    private ITTVideoStatusListener mStatusListener = null;
    /**
     * On a permanent or transient focus loss while playing, pauses the engine by interruption,
     * records it in mPausedByAudioFocusLoss and gives focus back; other focus changes are ignored
     * and nothing here resumes playback.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            if (isVideoPlaying()) {
                                VideoLog.getInstance().writeVideoLog("onAudioFocusChange 4", true);
                                mPausedByAudioFocusLoss = true;
                                if (mVideoEngine != null) {
                                    mVideoEngine.pauseByInterruption();
                                    resumeOtherMusicPlayer();
                                }
                            }
                            break;
                    }

                }
            };

    @Override
    public void setVideoStatusListener(ITTVideoStatusListener iTTVideoStatusListener) {
        mStatusListener = iTTVideoStatusListener;
    }

    /**
     * Forwards connectivity broadcasts to onNetReceive; registered only between startVideo and
     * pause, stop or release.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetReceive(context, intent);
        }
    };

    /**
     * Routes seek results to onSeekComplete, which restarts progress polling whether or not the
     * seek succeeded.
     */
    private SeekCompletionListener mSeekCompletionListener = new SeekCompletionListener() {
        @Override
        public void onCompletion(boolean isSuccess) {
            onSeekComplete(isSuccess);
        }
    };

    @Override
    public IVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Registers this controller as the view callback so surface events arrive here, and pushes the
     * stored rotate flag so a setting made before the view existed still applies.
     */
    @Override
    public void setVideoView(IVideoView videoView) {
        mVideoView = videoView;
        if (mVideoView != null) {
            mVideoView.setVideoViewCallback(this);
            mVideoView.setRotateEnabled(mIsRotateEnable);
        }
    }

    /**
     * Clears any holder in favour of the raw surface and marks the display as already set, so a
     * later textureViewCreated will not bind it again; a null surface marks the surface invalid,
     * so the next startVideo queues its play call.
     */
    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
        mSurfaceHolder = null;
        mIsSurfaceValid = surface != null;
        mHasSetDisplay = surface != null;
        if (mVideoEngine != null) {
            mVideoEngine.setSurface(mSurface);
        }
    }

    @Override
    public boolean isSurfaceValid() {
        return mIsSurfaceValid;
    }

    @Override
    public boolean isVideoVisible() {
        return false;
    }

    /**
     * 设置视频播放是否支持横竖屏切换
     *
     * @param enable
     */
    @Override
    public void setRotateEnabled(boolean enable) {
        // Stored as well so setVideoView and startVideo can apply it to a view attached later.
        mIsRotateEnable = enable;
        if (getVideoView() != null) {
            getVideoView().setRotateEnabled(enable);
        }
    }

    @Override
    public void setIsMute(boolean mute) {
        VideoLog.getInstance().writeVideoLog("setIsMute " + mute + "4", true);
        mIsMute = mute;
        if (mVideoEngine != null) {
            mVideoEngine.setIsMute(mute);
        }
    }

    /**
     * 设置视频播放是否支持循环播放
     *
     * @param looping
     */
    @Override
    public void setLooping(boolean looping) {
        mIsLooping = looping;
        if (mVideoEngine != null) {
            mVideoEngine.setLooping(mIsLooping);
        }
    }

    @Override
    public void configResolution(int definition) {
        configResolution(definition, true);
    }

    /**
     * Resets the stall count, stores the entity and builds a new engine even for a null entity,
     * then feeds exactly one source in priority order: a prefetched VideoModel (also run through
     * onFetchedVideoInfo for definition, clarity count and size), a local URL, a direct URL, or
     * the bare video id for the engine to resolve.
     */
    @Override
    public void play(PlayerEntity playBundle) {
        mBlockedCount = 0;
        // Must be assigned before createVideoEngine, because isLocalVideoOK reads the entity to
        // choose the local player type.
        mPlayerEntity = playBundle;
        createVideoEngine();
        if (playBundle == null) {
            return;
        }
        VideoLog.getInstance().writeVideoLog("tryplay " + playBundle.getVideoId() + "4", true);
        if (mVideoEngine != null) {
            if (getVideoView() != null) {
                // The entity's size is shown right away so the view can lay out before the engine
                // reports anything.
                getVideoView().setVideoSize(playBundle.getWidth(), playBundle.getHeight());
                mLastVideoWidth = playBundle.getWidth();
                mLastVideoHeight = playBundle.getHeight();
            }
            if (playBundle.getVideoModel() != null) {
                VideoLog.getInstance().writeVideoLog("try play cache 4", true);
                mVideoEngine.setVideoModel(playBundle.getVideoModel());
                onFetchedVideoInfo(playBundle.getVideoModel()); // 更新清晰度状态
            } else if (!TextUtils.isEmpty(playBundle.getLocalUrl())) {
                VideoLog.getInstance().writeVideoLog("try play local url 4", true);
                setDefinition(playBundle.getDefinition(), false);
                setClarityCount(1);
                mVideoEngine.setLocalURL(playBundle.getLocalUrl());
            } else if (!TextUtils.isEmpty(playBundle.getVideoUrl())) {
                VideoLog.getInstance().writeVideoLog("try play video url 4", true);
                setDefinition(playBundle.getDefinition(), false);
                setClarityCount(1);
                mVideoEngine.setDirectURL(playBundle.getVideoUrl());
            } else {
                VideoLog.getInstance().writeVideoLog("try play get url 4", true);
                mVideoEngine.setVideoID(playBundle.getVideoId());
            }
        }

        // Runs before startVideo, which turns mPendingSeekToPosition into the engine start time
        // and then resets it to -1.
        restorePlayPosition(playBundle.getVideoId(), playBundle.getStartPosition());
        startVideo();

        mNeedReset = false;
    }

    /**
     * Reapplies stored mute and looping plus settings-driven engine options on every start, since
     * the engine may have been recreated; then plays now with a valid surface or defers the play
     * until one appears.
     */
    @Override
    public void startVideo() {
        VideoLog.getInstance().writeVideoLog("startVideo 4", true);
        mIsReleased = false;
        mPausedByAudioFocusLoss = false;

        registerNetReceiver();
        pauseOtherMusicPlayer();
        // 允许屏幕旋转
        if (getVideoView() != null) {
            if (mIsRotateEnable) {
                getVideoView().enableAutoRotate();
            } else {
                getVideoView().disableAutoRotate();
            }
        }
        if (mVideoEngine != null) {
            mVideoEngine.setIsMute(mIsMute);
            // Numbered engine integer options are set to 1 or 0 straight from app setting flags.
            mVideoEngine.setIntOption(7,
                    AppData.inst().getAppSettings().isHardwareDecodeEnable() ? 1 : 0);
            mVideoEngine.setCacheControlEnabled(
                    AppData.inst().getAppSettings().isPlayerCacheControllerEnable());
            TTVideoEngine.setHTTPDNSFirst(
                    AppData.inst().getAppSettings().isPlayerHttpDnsEnable());
            mVideoEngine.setIntOption(9,
                    AppData.inst().getAppSettings().isKSYDecoderEnable() ? 1 : 0);
            mVideoEngine.setIntOption(8,
                    AppData.inst().getAppSettings().isVideoCacheFileEnable() ? 1 : 0);
            mVideoEngine.setLooping(mIsLooping);
            // Only a strictly positive pending position becomes the start time; 0 and -1 both
            // start from the beginning, and the value is narrowed to int.
            if (mPendingSeekToPosition > 0) {
                mVideoEngine.setStartTime((int) mPendingSeekToPosition);
            }
        }
        mIsComplete = false;
        setKeepScreenOn(true);
        // Without a valid surface the view's surface is toggled GONE then VISIBLE to make it
        // recreate, and doPlay waits in the queue until surfaceCreated or textureViewCreated runs
        // it; with a surface, the holder (preferred) or raw surface is bound before playing.
        if (!mIsSurfaceValid) {
            reattachSurface();
            execAction(new Runnable() {
                @Override
                public void run() {
                    doPlay();
                }
            });
        } else {
            if (mVideoEngine != null) {
                if (mSurfaceHolder != null) {
                    mVideoEngine.setSurfaceHolder(mSurfaceHolder);
                } else if (mSurface != null) {
                    mVideoEngine.setSurface(mSurface);
                }
                doPlay();
            }
        }

        // Cleared even when play was deferred, because the start time was already handed to the
        // engine above.
        mPendingSeekToPosition = -1;
        if (mStatusListener != null) {
            mStatusListener.onStart();
        }
    }

    /**
     * Clearing the queue first stops a deferred doPlay from starting playback after the pause; it
     * also stops polling, gives up audio focus, unregisters the receiver and notifies onPause.
     */
    @Override
    public void pauseVideo() {
        VideoLog.getInstance().writeVideoLog("pauseVideo 4", true);
        clearPendingActions();
        if (mVideoEngine != null) {
            mVideoEngine.pause();
        }
        // 禁止屏幕旋转
        if (getVideoView() != null) {
            getVideoView().disableAutoRotate();
        }
        pauseProgressUpdate();

        resumeOtherMusicPlayer();

        unregisterNetReceiver();

        if (mStatusListener != null) {
            mStatusListener.onPause();
        }


    }

    /**
     * Same teardown as pauseVideo but stops the engine and sends no status event; the engine
     * object stays, so isVideoReleased is still false.
     */
    @Override
    public void stopVideo() {
        VideoLog.getInstance().writeVideoLog("stopVideo 4", true);
        clearPendingActions();

        if (mVideoEngine != null) {
            mVideoEngine.stop();
        }
        // 禁止屏幕旋转
        if (getVideoView() != null) {
            getVideoView().disableAutoRotate();
        }
        pauseProgressUpdate();

        resumeOtherMusicPlayer();

        unregisterNetReceiver();

    }

    @Override
    public void seekTo(long msc) {
        VideoLog.getInstance().writeVideoLog("seekTo " + msc + " 4", true);
        // seek时一次bufferStart计数为无效，因为seek前会有一次bufferStart，两个bufferStart对应一次block
        mCanCountBlocked = false;
        if (mVideoEngine == null) {
            return;
        }
        // Progress polling picks up again in onSeekComplete; the millisecond target is narrowed to
        // int.
        mVideoEngine.seekTo((int) msc, mSeekCompletionListener);
    }

    /**
     * Saves the last polled position unless playback completed or remembering is off, and only
     * when it is positive and there is a video id, then releases and nulls the engine. Focus,
     * receiver, queue and polling are torn down and per-video fields reset; the status listener is
     * dropped too, so it must be set again before the next play.
     */
    @Override
    public void releaseMedia() {
        VideoLog.getInstance().writeVideoLog("releaseMedia 4", true);
        if (mVideoEngine != null) {
            if (!mIsComplete && mNeedRememberPos) {
                long msc = getCurrentPosition();
                if (msc > 0 && mPlayerEntity != null && !TextUtils.isEmpty(mPlayerEntity.getVideoId())) {
                    VideoProgressCache.pushVideoProgress(mPlayerEntity.getVideoId(), msc);
                }
            }
            mVideoEngine.release();
            mVideoEngine = null;
        }
        mIsReleased = true;

        resumeOtherMusicPlayer();

        unregisterNetReceiver();

        clearPendingActions();
        // 禁止屏幕旋转
        if (getVideoView() != null) {
            getVideoView().disableAutoRotate();
        }

        pauseProgressUpdate();

        mNeedReset = false;
        mIsComplete = false;
        mPausedByAudioFocusLoss = false;
        mPendingSeekToPosition = -1;
        mClarityChangeTime = 0;
        mLastVideoWidth = 0;
        mLastVideoHeight = 0;

        mPlayerEntity = null;
        mStatusListener = null;
        setDefinition("", false);
    }

    @Override
    public void replay() {
        VideoLog.getInstance().writeVideoLog("replay 4", true);
        // Writes a zero position for the current video before restarting, so the cache no longer
        // holds the end position; skipped while duration is still 0. The existing engine and
        // source are reused.
        if (mDuration > 0) {
            onProgressAndTimeUpdate(0, mDuration);
        }
        startVideo();
    }

    /**
     * Carries the last polled position into the pending seek when positive, then builds a new
     * engine and feeds it the video id whichever source play used. With no entity the new engine
     * is created but nothing starts.
     */
    @Override
    public void retry() {
        VideoLog.getInstance().writeVideoLog("retry 4", true);
        if (mCurrent > 0) {
            mPendingSeekToPosition = mCurrent;
        }
        createVideoEngine();
        if (mPlayerEntity != null) {
            if (mVideoEngine != null) {
                mVideoEngine.setVideoID(mPlayerEntity.getVideoId());
            }
            reattachSurface();
            startVideo();
        }
    }

    @Override
    public boolean isVideoPlaying() {
        // 1: playing
        return mVideoEngine != null
                && mVideoEngine.getPlaybackState() == 1;
    }

    @Override
    public boolean isVideoPaused() {
        // 2: paused
        return mVideoEngine != null
                && mVideoEngine.getPlaybackState() == 2;
    }

    @Override
    public boolean isVideoPausedByAudioFocus() {
        return mPausedByAudioFocusLoss;
    }

    @Override
    public boolean isVideoStarted() {
        return mVideoEngine != null && mVideoEngine.isStarted();
    }

    @Override
    public boolean isVideoReleased() {
        return mVideoEngine == null;
    }

    @Override
    public boolean isVideoLooping() {
        return mIsLooping;
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * Needs both the stopped engine state and the mIsComplete flag from onCompletion, so a plain
     * stopVideo is not reported as completion.
     */
    @Override
    public boolean isVideoPlaybackCompleted() {
        // 0: stopped
        return mVideoEngine != null
                && mVideoEngine.getPlaybackState() == 0
                && mIsComplete;
    }

    /**
     * Returns the value cached by the last poll, not a live engine query.
     */
    @Override
    public long getCurrentPosition() {
        return mCurrent;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }


    /**
     * Watched time as reported by the engine; 0 once released.
     */
    @Override
    public long getPlayDuration() {
        if (mVideoEngine != null) {
            return mVideoEngine.getWatchedDuration();
        }

        return 0;
    }

    @Override
    public String getCurrentDefinition() {
        return mCurrentDefinition;
    }

    @Override
    public int getClarityChangeTime() {
        return mClarityChangeTime;
    }

    /**
     * 获取当前可用清晰度个数
     */
    @Override
    public int getClarityCount() {
        return mClarityCount;
    }

    @Override
    public void setRememberPos(boolean remember) {
        mNeedRememberPos = remember;
    }

    /**
     * Stores the holder and drops any raw surface. On the first attach to this engine it binds the
     * holder, then either runs queued actions or, when mNeedReset is set, pauses instead, which
     * also drops the queue. Once a display is set it only runs the queue and does not rebind the
     * new holder. With no engine the flag stays false so the next callback tries again.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        VideoLog.getInstance().writeVideoLog("surfaceCreated 4", true);
        setKeepScreenOn(true);
        mSurface = null;
        mSurfaceHolder = holder;
        mIsSurfaceValid = true;
        if (!mHasSetDisplay) {
            if (mVideoEngine == null) {
                return;
            }
            mVideoEngine.setSurfaceHolder(mSurfaceHolder);
            mHasSetDisplay = true;
            if (!mNeedReset) {
                execPendingActions();
            } else {
                pauseVideo();
            }
        } else {
            execPendingActions();
        }
    }

    /**
     * Like surfaceCreated, but when a display is already set it returns without running the queue,
     * so queued actions only run here on the first attach to an engine.
     */
    @Override
    public void textureViewCreated(Surface surface) {
        VideoLog.getInstance().writeVideoLog("textureViewCreated 4", true);
        mIsSurfaceValid = true;
        setKeepScreenOn(true);
        mSurface = surface;
        mSurfaceHolder = null;
        if (mHasSetDisplay) {
            return;
        }
        if (mVideoEngine == null) {
            return;
        }
        mVideoEngine.setSurface(surface);
        mHasSetDisplay = true;
        if (!mNeedReset) {
            execPendingActions();
        } else {
            pauseVideo();
        }
    }

    /**
     * Leaves mHasSetDisplay true, so the next surfaceCreated skips binding and only runs queued
     * actions.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        VideoLog.getInstance().writeVideoLog("surfaceDestroyed 4", true);
        mIsSurfaceValid = false;
        mSurface = null;
        mSurfaceHolder = null;
        setKeepScreenOn(false);
    }

    /**
     * Also clears mHasSetDisplay, so the next textureViewCreated binds the new surface and runs
     * the queue.
     */
    @Override
    public void textureViewDestroyed(Surface surface) {
        VideoLog.getInstance().writeVideoLog("textureViewDestroyed 4", true);
        mIsSurfaceValid = false;
        mSurface = null;
        mSurfaceHolder = null;
        setKeepScreenOn(false);
        mHasSetDisplay = false;
    }

    /**
     * Repeated calls with the same value are ignored, so the listener only hears real changes.
     */
    @Override
    public void onSetFullScreen(boolean isFullScreen) {
        if (mIsFullScreen == isFullScreen) {
            return;
        }
        mIsFullScreen = isFullScreen;
        if (mFullScreenListener != null) {
            mFullScreenListener.onFullscreen(isFullScreen);
        }
    }

    @Override
    public void setFullScreenListener(IVideoFullscreen iVideoFullscreen) {
        mFullScreenListener = iVideoFullscreen;
    }

    /**
     * Releases any existing engine (dropping its queued actions), then builds a new one through a
     * lazily created initializer, choosing player type 2 when isLocalVideoOK finds a readable
     * local file. The new engine gets the stored raw surface or holder, a new network client and
     * this controller as both info and event listener.
     */
    public void createVideoEngine() {
        VideoLog.getInstance().writeVideoLog("createVideoEngine 4", true);
        if (mVideoEngine != null) {
            clearPendingActions();
            mVideoEngine.release();
        }

        if (mPlayerInitializer == null) {
            mPlayerInitializer = new TTPlayerInitializer();
        }
        if (isLocalVideoOK()) {
            // 2: player type for local video
            mVideoEngine = mPlayerInitializer.createVideoEngine(2);
        } else {
            mVideoEngine = mPlayerInitializer.createVideoEngine();
        }
        if (mSurface != null) {
            mVideoEngine.setSurface(mSurface);
        } else if (mSurfaceHolder != null) {
            mVideoEngine.setSurfaceHolder(mSurfaceHolder);
        }

        TTMediaPlayerNetClient mediaPlayerNetClient = new TTMediaPlayerNetClient();
        mVideoEngine.setNetworkClient(mediaPlayerNetClient);
        // The event listener is process-wide and is set again on every engine creation.
        VideoEventManager.instance.setListener(VideoEventListenerImpl.getInstance());

        mVideoEngine.setVideoInfoListener(this);
        mVideoEngine.setListener(this);
        // Engine logging is switched on only in debug builds.
        if (DebugUtils.isDebugMode(AbsApplication.getInst())) {
            TTVideoEngineLog.turnOn(1, 1);
        }
    }

    /**
     * Forwards connectivity changes to the status listener; subclasses can override to react
     * themselves.
     */
    public void onNetReceive(Context context, Intent intent) {
        if (mStatusListener != null) {
            mStatusListener.onNetReceive(context, intent);
        }
    }

    /**
     * Saves the current position under the video id when remembering is on; called by the poll and
     * by replay, and the duration argument is not used here.
     */
    public void onProgressAndTimeUpdate(long current, long duration) {
        if (mNeedRememberPos && mPlayerEntity != null && !TextUtils
                .isEmpty(mPlayerEntity.getVideoId())) {
            VideoProgressCache
                    .pushVideoProgress(mPlayerEntity.getVideoId(), current);
        }
    }

    /**
     * seekTo clears mCanCountBlocked, so the next buffer start is not counted but turns the flag
     * back on. For example a stall (count 1), a seek, the buffer start it causes (still 1), then a
     * later stall (2).
     */
    public void onBufferStart() {
        VideoLog.getInstance().writeVideoLog("onBufferStart 4", true);
        if (mCanCountBlocked) { // 合法流程才统计，比如seek的时候不统计最后一次bufferStart，防止重复
            mBlockedCount++;
        } else {
            mCanCountBlocked = true;
        }
        if (mStatusListener != null) {
            mStatusListener.onBufferStart();
        }

        onBufferCount(mBlockedCount);
    }

    /**
     * Hook that receives the running stall count after each buffer start; empty here.
     */
    public void onBufferCount(int blockedCount) {

    }

    public void onBufferEnd() {
        VideoLog.getInstance().writeVideoLog("onBufferEnd 4", true);
        if (mStatusListener != null) {
            mStatusListener.onBufferEnd();
        }
    }

    /**
     * Subclasses return false to keep playback from requesting or abandoning audio focus.
     */
    public boolean needTrackAudioFocus() {
        return true;
    }

    /**
     * Requests music-stream focus, caches the AudioManager until focus is abandoned, and ignores
     * any exception from the request.
     */
    private void pauseOtherMusicPlayer() {
        if (AbsApplication.getInst() == null) {
            return;
        }
        if (!needTrackAudioFocus()) {
            return;
        }
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) AbsApplication.getInst()
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        try {
            mAudioManager.requestAudioFocus(mAudioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Throwable th) {
        }
    }

    /**
     * Abandons focus and clears the cached manager, so further calls do nothing until
     * pauseOtherMusicPlayer runs again.
     */
    void resumeOtherMusicPlayer() {
        if (!needTrackAudioFocus()) {
            return;
        }
        if (mAudioManager != null && mAudioFocusListener != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
            mAudioManager = null;
        }
    }

    /**
     * The flag is set before the try, so a failed registration still counts as registered and the
     * later unregister swallows its own exception.
     */
    private void registerNetReceiver() {
        if (mIsRegister) {
            return;
        }
        VideoLog.getInstance().writeVideoLog("registerNetReceiver 4", true);
        Context context = AbsApplication.getInst();
        mIsRegister = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            context.registerReceiver(mReceiver, filter);
        } catch (Exception e) {
        }
    }

    /**
     * Unregistration errors are ignored and the flag is cleared first, so one unregister follows
     * each register.
     */
    private void unregisterNetReceiver() {
        if (!mIsRegister) {
            return;
        }
        VideoLog.getInstance().writeVideoLog("unregisterNetReceiver 4", true);
        Context context = AbsApplication.getInst();
        mIsRegister = false;
        try {
            context.unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }


    /**
     * 播放状态信息
     */
    @Override
    public void onPlaybackStateChanged(TTVideoEngine vid, int playbackState) {
        // Playing starts the 500 ms poll and error stops it; other states stop it indirectly
        // because handleMsg does not repost unless playing.
        VideoLog.getInstance().writeVideoLog("onPlaybackStateChanged playbackState:" + playbackState + " 4", true);
        switch (playbackState) {
            case 1: // playing
                resumeProgressUpdate();
                break;
            case 3: // error
                pauseProgressUpdate();
                break;
        }
    }

    @Override
    public void onBufferingUpdate(TTVideoEngine vid, int percent) {
    }

    /**
     * 加载状态状态信息
     */
    @Override
    public void onLoadStateChanged(TTVideoEngine vid, int loadState) {
        // A stalled load is reported as a buffer start and becoming playable as a buffer end;
        // other load states are ignored.
        switch (loadState) {
            case 2: // stalled
                onBufferStart();
                break;
            case 1: // playable
                onBufferEnd();
                break;
        }
    }

    /**
     * Picks a VideoInfo through VideoHelper, then updates the definition, clarity count, view size
     * and engine resolution from it; with no model or no match nothing changes, and the result is
     * always false.
     */
    @Override
    public boolean onFetchedVideoInfo(VideoModel videoModel) {
        if (videoModel == null) {
            return false;
        }
        VideoRef videoRef = videoModel.videoRef;
        VideoInfo videoInfo = getSelectVideoInfo(videoRef);
        if (videoInfo != null) {
            VideoLog.getInstance().writeVideoLog("onFetchedVideoInfo " + videoInfo.mDefinition + " 4", true);
            setDefinition(videoInfo.mDefinition, false);
            updateVideoClarityInfo(videoInfo, videoModel.videoRef);
            mLastVideoWidth = videoInfo.mVWidth;
            mLastVideoHeight = videoInfo.mVHeight;
            if (getVideoView() != null) {
                getVideoView().setVideoSize(videoInfo.mVWidth, videoInfo.mVHeight);
            }
            if (mVideoEngine != null) {
                mVideoEngine.configResolution(
                        VideoUtils.DefinitionToResolution(videoInfo.mDefinition));
            }
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(TTVideoEngine tTVideoEngine, int width, int height) {
        VideoLog.getInstance().writeVideoLog("onVideoSizeChanged called :" + width + " " + height +" 4",true);
    }

    @Override
    public void onStreamChanged(TTVideoEngine engine, int type) {
    }

    @Override
    public void onPrepare(TTVideoEngine tTVideoEngine) {
        VideoLog.getInstance().writeVideoLog("onPrepare 4", true);
    }

    /**
     * Prepared and render-start events only go to the status listener and are dropped when none is
     * set.
     */
    @Override
    public void onPrepared(TTVideoEngine tTVideoEngine) {
        VideoLog.getInstance().writeVideoLog("onPrepared 4", true);
        if (mStatusListener == null) {
            return;
        }
        mStatusListener.onPrepared();
    }

    @Override
    public void onRenderStart(TTVideoEngine tTVideoEngine) {
        VideoLog.getInstance().writeVideoLog("onRenderStart 4", true);
        if (mStatusListener == null) {
            return;
        }
        mStatusListener.onRenderStart();
    }

    /**
     * Removes the cached position so the next play starts from the beginning, and marks completion
     * so releaseMedia will not save the end position.
     */
    @Override
    public void onCompletion(TTVideoEngine tTVideoEngine) {
        VideoLog.getInstance().writeVideoLog("onCompletion 4", true);
        mIsComplete = true;
        if (mNeedRememberPos && mPlayerEntity != null && !TextUtils
                .isEmpty(mPlayerEntity.getVideoId())) {
            VideoProgressCache.popVideoPos(mPlayerEntity.getVideoId());
        }
        pauseProgressUpdate();

        if (mStatusListener != null) {
            mStatusListener.onPlayComplete();
        }
        setKeepScreenOn(false);
    }

    /**
     * A null error is reported to the listener as code 0 with an empty description; the clarity
     * change percentage is reset either way.
     */
    @Override
    public void onError(com.ss.ttvideoengine.utils.Error error) {
        VideoLog.getInstance().writeVideoLog("onError" + (error != null ? error.code : 0) + " 4", true);
        setKeepScreenOn(false);

        mClarityChangeTime = 0;
        if (mStatusListener == null) {
            return;
        }
        if (error != null) {
            mStatusListener.onError(error.code, error.description);
        } else {
            mStatusListener.onError(0, "");
        }
    }

    @Override
    public void onVideoStatusException(int status) {
        String log = "onVideoStatusException" + status;
        VideoLog.getInstance().writeVideoLog(log + "4", true);
        // Each listed status shows its toast and releases the player; any other status is only
        // logged.
        switch (status) {
            case 3:
            case 4:
            case 20:
            case 30:
            case 1000:
                // 转码相关异常
                ToastUtils.showToast(AbsApplication.getInst(),
                        AbsApplication.getInst().getResources()
                                .getString(R.string.video_exception_transcode));
                releaseMedia();
                break;
            case 40:
            case 1002:
                // 视频已删除
                ToastUtils.showToast(AbsApplication.getInst(),
                        AbsApplication.getInst().getResources()
                                .getString(R.string.video_exception_deleted));
                releaseMedia();
                break;
            default:
                break;
        }

    }

    public void onSeekComplete(boolean success) {
        String log = "onSeekCompletion" + success;
        VideoLog.getInstance().writeVideoLog(log + "4", true);
        resumeProgressUpdate();
    }

    /**
     * Iterates a copy so actions can touch the list without a ConcurrentModificationException,
     * then clears the list.
     */
    private void execPendingActions() {
        if (mExecutingActions) {
            return;
        }
        if (mPendingActions == null || mPendingActions.isEmpty()) {
            return;
        }
        mExecutingActions = true;
        ArrayList<Runnable> tempActions = new ArrayList<>(mPendingActions);
        for (Runnable action : tempActions) {
            action.run();
        }
        mPendingActions.clear();
        mExecutingActions = false;
    }

    private void clearPendingActions() {
        if (mPendingActions == null || mPendingActions.isEmpty()) {
            return;
        }
        mPendingActions.clear();
    }

    /**
     * Runs at once with a valid surface, otherwise waits for the next created callback; a null
     * action is ignored.
     */
    public void execAction(Runnable action) {
        if (action == null) {
            return;
        }
        if (mIsSurfaceValid) {
            action.run();
        } else {
            enqueueAction(action);
        }
    }

    private void enqueueAction(Runnable action) {
        if (mPendingActions == null) {
            mPendingActions = new ArrayList<>();
        }
        mPendingActions.add(action);
    }

    /**
     * Engine play failures are passed to Logger.throwException instead of propagating to the
     * caller.
     */
    public void doPlay() {
        if (mVideoEngine == null) return;
        try {
            mVideoEngine.play();
        } catch (Exception e) {
            Logger.throwException(e);
        }
    }

    /**
     * Only stores the name here; subclasses can override to react to the isSetting flag.
     */
    public void setDefinition(String definition, boolean isSetting) {
        mCurrentDefinition = definition;
    }

    public void restorePlayPosition(String vid, long pos) {
        // A cached position overrides the caller's start position only when keep-position is
        // enabled, remembering is on and there is a video id; for example a cache entry of 30000
        // wins over a start position of 0.
        if (AppData.inst().isVideoKeepPosEnabled() && mNeedRememberPos && !TextUtils.isEmpty(vid)) {
            Long posInCache = VideoProgressCache.tryGetVideoProgress(vid);
            if (posInCache != null) {
                mPendingSeekToPosition = posInCache.longValue();
                return;
            }
        }
        mPendingSeekToPosition = pos;
    }

    private void setKeepScreenOn(boolean on) {
        VideoLog.getInstance().writeVideoLog("setKeepScreenOn" + on + " 4", true);
        if (getVideoView() != null) {
            getVideoView().keepScreenOn(on);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == MSG_UPDATE_PROGRESS) {
            if (mVideoEngine != null) {
                // forceUpdate comes from a Boolean message object; resumeProgressUpdate sends
                // none, so its messages are never forced.
                boolean forceUpdate = msg.obj != null && ((Boolean) msg.obj);
                int csec = mVideoEngine.getCurrentPlaybackTime();
                int dur = mVideoEngine.getDuration();
                mCurrent = csec;
                mDuration = dur;

                // Unforced polls report whenever the duration is known; a forced poll only reports
                // positions under 500 ms, so a forced poll at 1200 ms updates mCurrent but not the
                // cache.
                if (dur > 0 && (!forceUpdate || csec < 500)) {
                    onProgressAndTimeUpdate(csec, dur);
                }
            }
            // Reposts itself every 500 ms only while playing and not completed, so polling stops
            // on its own after pause, stop or completion.
            if (isVideoPlaybackCompleted() || !isVideoPlaying()) {
                return;
            }
            Message tempMsg = mHandler.obtainMessage(MSG_UPDATE_PROGRESS);
            mHandler.sendMessageDelayed(tempMsg, 500);
        }
    }

    private VideoInfo getSelectVideoInfo(VideoRef videoRef) {
        return VideoHelper
                .chooseSelectedVideoInfo(videoRef, mSelectVideoInfo, false);
    }

    private void updateVideoClarityInfo(VideoInfo videoInfo, VideoRef videoRef) {
        int videoClarityCount = 0;
        SparseArray<VideoInfo> clarityMap = VideoUtils.getSupportVideoInfos(videoRef);
        // 统计清晰度 0..2 中可用的个数
        for (int i = 0; i <= 2; i++) {
            if (clarityMap.get(i) != null) {
                ++videoClarityCount;
            }
        }
        setClarityCount(videoClarityCount);
    }

    private void setClarityCount(int count) {
        mClarityCount = count;
    }


    /**
     * Hiding then showing the surface view makes it recreate, which fires a created callback that
     * drains the queue.
     */
    private void reattachSurface() {
        if (getVideoView() == null) {
            return;
        }
        getVideoView().setSurfaceViewVisible(View.GONE);
        getVideoView().setSurfaceViewVisible(View.VISIBLE);
    }

    /**
     * Starts updating play time, each 500ms while playing.
     */
    public void resumeProgressUpdate() {
        if (mHandler != null) mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    /**
     * Stops updating play time.
     */
    public void pauseProgressUpdate() {
        if (mHandler != null) mHandler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    /**
     * Records the position percentage first, then maps 2, 1 and 0 to 360p, 480p and 720p with the
     * matching engine resolution; any other value changes neither, yet is still saved as the
     * cached clarity preference. Without an engine nothing is recorded.
     */
    public void configResolution(int resolution, boolean isFromUser) {
        if (mVideoEngine == null) {
            return;
        }
        mClarityChangeTime = MediaHelper.timeToPercent(mCurrent, mDuration);
        if (resolution == 2) {
            setDefinition("360p", true);
            mVideoEngine.configResolution(Resolution.Standard);
        }
        if (resolution == 1) {
            setDefinition("480p", true);
            mVideoEngine.configResolution(Resolution.High);
        }
        if (resolution == 0) {
            setDefinition("720p", true);
            mVideoEngine.configResolution(Resolution.SuperHigh);
        }
        AppData.inst()
                .setVideoCacheClarityDefinition(VideoUtils.ResolutionToDefinition(resolution));
    }

    public boolean isLocalVideoOK() {
        // When both are set, the article's local path wins over the entity's local URL; true only
        // for an existing, readable file.
        boolean playLocal = mPlayerEntity != null && !TextUtils.isEmpty(mPlayerEntity.getLocalUrl());
        boolean playLocalArticle = mPlayerEntity != null && mPlayerEntity.getArticle() != null && !TextUtils.isEmpty(mPlayerEntity.getArticle().getLocalVideoPath());
        String localV = null;
        if (playLocal) {
            localV = mPlayerEntity.getLocalUrl();
        }
        if (playLocalArticle) {
            localV = mPlayerEntity.getArticle().getLocalVideoPath();
        }
        if (!TextUtils.isEmpty(localV)) {
            File assetFile = new File(localV);
            if (assetFile.exists() && assetFile.canRead()) {
                return true;
            }
        }
        return false;
    }
}
