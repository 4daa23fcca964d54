/*
 * Wraps one AndroidMediaPlayer so that player calls run on a private HandlerThread. Public methods
 * post OP_* messages to mOpHandler, and handleMsg runs each op only if mCurrentState allows it,
 * then moves that state. Player events and op results go back as CALLBACK_* and result messages on
 * the caller's mCallbackHandler. After release sets mIsReleasing, calls routed through execAction
 * wait in mPendingActions and are replayed once OP_RELEASE has nulled the player, so the next
 * setDataSource, setSurface or setDisplay builds a new one. A static map counts failures per
 * player type, and a device volume change can be recorded and restored on release.
 */
package com.ss.android.ad.splash.core.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.splash.core.GlobalInfo;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import com.ss.android.ad.splash.utils.Logger;
import com.ss.android.ad.splash.utils.WeakHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 媒体播放器的包装类，所有操作在独立线程中执行
 */
public class SSMediaPlayerWrapper implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
                                             IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
                                             IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
                                             WeakHandler.IHandler{
    /**
     * 当前SS播放器的类型
     */
    private int                           mediaPlayerType;
    /**
     * 播放器的类型  -1：未定义播放器类型  0：系统播放器  1 IjkPlayer  2 SS播放器
     */
    public static final int TYPE_PLAYER_ANDROID = 0;    // 系统播放器类型
    /**
     * Player type ids kept in mediaPlayerType and used as keys of errorTypeMap; OP_SET_DISPLAY
     * requests a wake lock only when the type is TYPE_PLAYER_SS.
     */
    public static final int TYPE_PLAYER_IJK     = 1;
    public static final int TYPE_PLAYER_SS      = 2;
    /**
     * Passed by the one-argument constructor when the caller names no type.
     */
    private static final int TYPE_PLAYER_NONE    = -1;   // 无定义
    // 每种播放器类型的失败次数
    private static Map<Integer, Integer> errorTypeMap = new HashMap<>();
    /**
     * Read by every PatchProxy.isSupport guard below; when a guard reports a redirect, the call
     * goes to PatchProxy.accessDispatch and the method body is skipped, returning the dispatched
     * value where the method has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Message what values sent to mCallbackHandler, so the receiver tells events apart by them;
     * duration and position results reuse OP_REQUEST_DURATION and OP_REQUEST_CUR_POSITION as their
     * what.
     */
    public static final int CALLBACK_ON_BUFFERING_UPDATE         = 301;
    public static final int CALLBACK_ON_COMPLETE                 = 302;
    public static final int CALLBACK_ON_ERROR                    = 303;
    public static final int CALLBACK_ON_INFO                     = 304;
    public static final int CALLBACK_ON_PREPARE                  = 305;
    public static final int CALLBACK_ON_SEEK_COMPLETE            = 306;
    /**
     * Sent at most once per player instance, with the rejected op code as obj, when an op arrives
     * in a state that does not allow it.
     */
    public static final int CALLBACK_ON_STATE_ERROR              = 308;
    /**
     * Carries an Integer code naming which op threw, for example 1004 for start and 1009 for
     * release.
     */
    public static final int CALLBACK_ON_MP_EXCEPTION             = 310;
    /**
     * Removed from the op queue by removeTcpReadBytesMsg on release and on completion.
     */
    private static final int OP_GET_READ_BYTES                   = 201;
    /**
     * Public so callers can match the result message, which comes back with this same what and a
     * Long in obj.
     */
    public static final int OP_REQUEST_DURATION                = 108;
    public static final int OP_REQUEST_CUR_POSITION            = 109;
    /**
     * Message what values for mOpHandler; each one is handled by one case of handleMsg on the op
     * thread.
     */
    private static final int OP_START = 100;
    private static final int OP_PAUSE = 101;
    private static final int OP_RESET = 102;
    private static final int OP_RELEASE = 103;
    /**
     * Sent to the callback handler after OP_RELEASE has run; callBackOp restores the saved device
     * volume before sending it.
     */
    public static final int CALLBACK_ON_RELEASED = 309;
    private static final int OP_PREPARE_ASYNC = 104;
    private static final int OP_STOP = 105;
    private static final int OP_SEEKTO                           = 106;
    private static final int OP_SET_DATASOURCE                   = 107;
    private static final String TAG                               = "SSMediaPlayeWrapper";
    /**
     * 设备音量是否被修改过，释放时需要恢复
     */
    private boolean mIsVolumeChanged = false;
    /**
     * 播放器状态
     */
    private static final int STAT_ERROR = 200;
    /**
     * States of the wrapper's own machine, kept in mCurrentState; handleMsg checks them before
     * each player call instead of leaving illegal calls to the player.
     */
    private static final int STAT_IDLE = 201;
    public static final int STAT_INITIALIZED = 202;
    /**
     * Set by release on the calling thread and again after OP_RELEASE; OP_SET_DATASOURCE accepts
     * it as well as STAT_IDLE, so a released wrapper can load a new source.
     */
    private static final int STAT_END = 203;
    public static final int STAT_PREPARED = 205;
    public static final int STAT_STARTED = 206;
    public static final int STAT_PAUSED = 207;
    public static final int STAT_PLAYBACK_COMPLETE = 209;
    public static final int STAT_STOPPED = 208;
    /**
     * Receives every CALLBACK_* message; with a null handler all callbacks are skipped.
     */
    private Handler                       mCallbackHandler;
    /**
     * WeakHandler on the VideoManager thread's looper that passes each message to handleMsg, so
     * the player calls made there run on that thread.
     */
    private Handler                       mOpHandler;
    /**
     * Null after OP_RELEASE until initMediaPlayer builds a new instance; handleMsg does nothing
     * while it is null.
     */
    private IMediaPlayer                  mMediaPlayer             =   null;
    /**
     * Applied to each new player in initMediaPlayer and makes onCompletion keep the state at
     * STAT_STARTED.
     */
    private boolean mLooping                                       =   false;
    /**
     * Limits CALLBACK_ON_STATE_ERROR to one report per player; initMediaPlayer clears it when it
     * builds a player.
     */
    private boolean mLogStateError                                 =   false;
    /**
     * 当前播放器状态
     */
    private int mCurrentState                                      = STAT_IDLE;
    /**
     * 有可能有历史的 暂停命令
     */
    private boolean hasPendingPauseCommand;
    /**
     * 第一次seek的位置，在start之后执行
     */
    private long mFirstSeekToPosition                              = -1;
    /**
     * 播放器正在释放中
     */
    private boolean mIsReleasing;
    // 释放过程中收到的操作
    private ArrayList<Runnable> mPendingActions;

    /**
     * Carry a SurfaceHolder or a SurfaceTexture in obj; neither case checks mCurrentState.
     */
    private static final int OP_SET_DISPLAY = 110;  //设置surfaceView
    private static final int OP_SET_SURFACE = 111;  //设置textureView

    /**
     * SurfaceTextures that must not be attached; OP_SET_SURFACE checks membership while holding
     * this set's own lock.
     */
    private final Set<SurfaceTexture> abandonedSurfaceTextures = new HashSet<>();

    /**
     * Lock for readBytesBuilder, which removeTcpReadBytesMsg drops.
     */
    private final Object readBytesLock = new Object();
    private StringBuilder readBytesBuilder = null;
    /**
     * Device music volume saved by setVolume when isCurrent is true and the value changes;
     * resetVolume restores it.
     */
    private int mLastVolume;

    /**
     * Same as the two-argument form with TYPE_PLAYER_NONE.
     */
    public SSMediaPlayerWrapper(Handler callbackHandler) {
        this(callbackHandler, TYPE_PLAYER_NONE);
    }

    public SSMediaPlayerWrapper(Handler callbackHandler, int mediaPlayerType) {
        // The stored type is TYPE_PLAYER_ANDROID whatever the argument holds, matching the
        // AndroidMediaPlayer that initMediaPlayer builds.
        this.mediaPlayerType = TYPE_PLAYER_ANDROID;
        mCallbackHandler = callbackHandler;
        // Each wrapper starts its own HandlerThread; the first player is built on the constructing
        // thread, while later player calls go through this thread.
        HandlerThread opThread = new HandlerThread("VideoManager");
        opThread.start();
        mOpHandler = new WeakHandler(opThread.getLooper(), this);
        // The player is built right away, so it exists before any op message arrives.
        initMediaPlayer();
    }

    /**
     * Builds a player only when none exists, so the repeated calls from setSurface, setDisplay and
     * setDataSource reuse the current one. The wrapper registers itself for all six listener
     * types, so every player event arrives in the On* methods below.
     */
    private void initMediaPlayer() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 33304, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 33304, new Class[]{}, Void.TYPE);
            return;
        }
        if (mMediaPlayer == null) {
            Logger.d(TAG, "SSMediaPlayerWrapper use System Mediaplayer");
            mMediaPlayer = new AndroidMediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setLooping(mLooping);
            // A fresh player gets a fresh state-error report.
            mLogStateError = false;
        }
    }

    /**
     * @param toPrepare 是否需要先prepare再播放
     */
    public void start(boolean toPrepare, long first_seek_position, boolean useQuietPlay) {
        // Adjusts the player's own gain through setQuietPlay, then either queues a prepare and
        // records first_seek_position for OP_START to apply, or queues OP_START after 50 ms.
        if (PatchProxy.isSupport(new Object[]{new Byte(toPrepare ? (byte) 1 : (byte) 0), new Long(first_seek_position), new Byte(useQuietPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33305, new Class[]{Boolean.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(toPrepare ? (byte) 1 : (byte) 0), new Long(first_seek_position), new Byte(useQuietPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33305, new Class[]{Boolean.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A new start cancels any earlier pause request, so onPrepared will start playback instead
        // of pausing.
        hasPendingPauseCommand = false;
        if (!useQuietPlay) {
            if (mMediaPlayer != null) {
                setQuietPlay(true);
            }
        } else {
            if (mMediaPlayer != null) {
                setQuietPlay(false);
            }
        }
        // With toPrepare, playback begins when onPrepared posts OP_START. Example: start(true,
        // 3000, q) prepares, OP_START starts the player, seeks to 3000 and resets the field to -1
        // so a later resume does not seek again.
        if (toPrepare) {
            prepare();
            mFirstSeekToPosition = first_seek_position;
        } else {
            // Routed through execAction so a start issued during release is replayed after
            // OP_RELEASE rather than lost.
            execAction(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33331, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33331, new Class[0], Void.TYPE);
                        return;
                    }
                    // The 50 ms delay leaves room for pause, which removes pending OP_START
                    // messages, to cancel this start.
                    mOpHandler.sendEmptyMessageDelayed(OP_START, 50);
                }
            });
        }
    }

    /**
     * Drops any OP_START still queued, such as the delayed one from start, so the pause is not
     * undone right after. The flag lets onPrepared pause instead of starting if preparation is
     * still running; OP_PAUSE clears it once the player really pauses.
     */
    public void pause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 33306, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 33306, new Class[]{}, Void.TYPE);
            return;
        }
        mOpHandler.removeMessages(OP_START);
        hasPendingPauseCommand = true;
        mOpHandler.sendEmptyMessage(OP_PAUSE);
    }

    /**
     * Marks the wrapper STAT_END at once on the calling thread, then drops held actions and every
     * queued op before sending OP_RELEASE, so release is the only op left. Without a player it
     * returns before touching the queue, and any Throwable from the handler calls is swallowed.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 33307, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 33307, new Class[]{}, Void.TYPE);
            return;
        }
        mCurrentState = STAT_END;
        if (mMediaPlayer == null) {
            return;
        }
        clearPendingActions();
        if (mOpHandler != null) {
            try {
                // Cancels read-bytes polling and drops its buffer before the queue is emptied.
                removeTcpReadBytesMsg("release");
                mOpHandler.removeCallbacksAndMessages(null);
                // Set after the queue is cleared and before OP_RELEASE is sent, so execAction
                // holds calls from here until handleMsg clears it.
                mIsReleasing = true;
                mOpHandler.sendEmptyMessage(OP_RELEASE);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * asynchronous
     */
    public void prepare() {
        // Asynchronous only for the caller: it queues OP_PREPARE_ASYNC, and handleMsg then
        // prepares the player synchronously on the op thread. That op is accepted only in
        // STAT_INITIALIZED or STAT_STOPPED, so setDataSource has to come first.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 33308, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 33308, new Class[]{}, Void.TYPE);
            return;
        }
        execAction(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33332, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33332, new Class[0], Void.TYPE);
                    return;
                }
                if (mOpHandler != null) {
                    mOpHandler.sendEmptyMessage(OP_PREPARE_ASYNC);
                }
            }
        });
    }

    /**
     * Creates the player if needed and then queues OP_SET_SURFACE; both steps are held while
     * releasing, so a surface set during release is attached to the new player.
     */
    public void setSurface(SurfaceTexture surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, 33309, new Class[]{SurfaceTexture.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, 33309, new Class[]{SurfaceTexture.class}, Void.TYPE);
            return;
        }
        execAction(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33333, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33333, new Class[0], Void.TYPE);
                    return;
                }
                initMediaPlayer();
                if (mOpHandler != null) {
                    mOpHandler.obtainMessage(OP_SET_SURFACE, surface).sendToTarget();
                }
            }
        });
    }

    /**
     * Membership test under the set's lock; Java monitors are reentrant, so OP_SET_SURFACE can
     * call this while already holding the same lock.
     */
    private boolean isSurfaceTextureAbandoned(SurfaceTexture surfaceTexture) {
        if (PatchProxy.isSupport(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 33310, new Class[]{SurfaceTexture.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 33310, new Class[]{SurfaceTexture.class}, Boolean.TYPE);
        }
        synchronized (abandonedSurfaceTextures) {
            return abandonedSurfaceTextures.contains(surfaceTexture);
        }
    }

    /**
     * Same pattern as setSurface, for a SurfaceHolder handled by OP_SET_DISPLAY.
     */
    public void setDisplay(SurfaceHolder sh) {
        if (PatchProxy.isSupport(new Object[]{sh}, this, changeQuickRedirect, false, 33311, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sh}, this, changeQuickRedirect, false, 33311, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        execAction(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33334, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33334, new Class[0], Void.TYPE);
                    return;
                }
                initMediaPlayer();
                if (mOpHandler != null) {
                    mOpHandler.obtainMessage(OP_SET_DISPLAY, sh).sendToTarget();
                }
            }
        });
    }

    /**
     * Queues OP_REQUEST_DURATION directly, without execAction; the answer arrives on
     * mCallbackHandler with what OP_REQUEST_DURATION and a Long in obj, which is 0 unless the
     * state is STAT_STARTED or STAT_PAUSED.
     */
    public void requestDuration() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 33312, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 33312, new Class[]{}, Void.TYPE);
            return;
        }
        if (mOpHandler != null) {
            mOpHandler.obtainMessage(OP_REQUEST_DURATION).sendToTarget();
        }
    }

    /**
     * Creates the player if needed and queues OP_SET_DATASOURCE with the path. When held during
     * release it runs against the new player, where the STAT_END state is accepted.
     */
    public void setDataSource(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 33313, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 33313, new Class[]{String.class}, Void.TYPE);
            return;
        }
        execAction(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33335, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33335, new Class[0], Void.TYPE);
                    return;
                }
                initMediaPlayer();
                if (mOpHandler != null) {
                    mOpHandler.obtainMessage(OP_SET_DATASOURCE, path).sendToTarget();
                }
            }
        });
    }

    /**
     * Runs on the op thread for each OP_* message. Each case either calls the player and moves
     * mCurrentState, records an exception code, or flags err when the state does not permit the
     * op; the code and the flag are reported after the switch. With no player nothing in the
     * switch runs and nothing is reported.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 33314, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 33314, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        Integer                           exceptionCode =     null;
        boolean                           err = false;
        // Kept so the state-error report can name the rejected op.
        int                               op  = msg.what;
        if (mMediaPlayer != null) {
            switch (msg.what) {
                case OP_START:
                    // Start is allowed from prepared, started, paused and completed states; from
                    // completed it plays again.
                    if (mCurrentState == STAT_PREPARED || mCurrentState == STAT_STARTED
                        || mCurrentState == STAT_PAUSED || mCurrentState == STAT_PLAYBACK_COMPLETE) {
                        try {
                            mMediaPlayer.start();
                            mCurrentState = STAT_STARTED;
                            // Applied after start so the first seek lands on a running player; 0
                            // or below means no seek.
                            if (mFirstSeekToPosition > 0) {
                                mMediaPlayer.seekTo(mFirstSeekToPosition);
                                mFirstSeekToPosition = -1;
                            }
                        } catch (Exception e) {
                            exceptionCode = 1004;
                        }
                    } else {
                        err = true;
                    }
                    break;
                case OP_PAUSE:
                    // Pausing an already paused or completed player is accepted and leaves
                    // STAT_PAUSED.
                    if (mCurrentState == STAT_STARTED || mCurrentState == STAT_PAUSED || mCurrentState == STAT_PLAYBACK_COMPLETE) {
                        try {
                            mMediaPlayer.pause();
                            mCurrentState = STAT_PAUSED;
                            // Only a pause that reached the player clears the pending flag.
                            hasPendingPauseCommand = false;
                        } catch (Exception e) {
                            exceptionCode = 1005;
                        }
                    } else {
                        err = true;
                    }
                    break;
                case OP_RESET:
                    try {
                        // Reset is accepted from any state and returns to STAT_IDLE.
                        mMediaPlayer.reset();
                        mCurrentState = STAT_IDLE;
                    } catch (Exception e) {
                        exceptionCode = 1006;
                    }
                    break;
                case OP_RELEASE:
                    try {
                        synchronized (abandonedSurfaceTextures) {
                        }
                        // A release failure is reported as 1009, but the cleanup below runs
                        // whether or not release throws.
                        mMediaPlayer.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                        exceptionCode = 1009;
                    }
                    // Cleared before the replay below, so calls to execAction from here on run at
                    // once instead of being held again.
                    mIsReleasing = false;
                    // The release callback also restores the saved device volume, via callBackOp.
                    callBackOp(CALLBACK_ON_RELEASED, null);
                    mCurrentState = STAT_END;
                    // Nulling the player makes the next initMediaPlayer build a new one.
                    mMediaPlayer = null;
                    // Actions stored while releasing run now, in the order they arrived.
                    if (mPendingActions != null && !mPendingActions.isEmpty()) {
                        // Copying before clearing keeps the loop independent of any change to
                        // mPendingActions while the actions run.
                        ArrayList<Runnable> actions = new ArrayList<>(mPendingActions);
                        mPendingActions.clear();
                        for (Runnable action : actions) {
                            action.run();
                        }
                    }
                    break;
                case OP_PREPARE_ASYNC:
                    // Prepare needs a data source (STAT_INITIALIZED) or a stopped player. The cast
                    // holds because initMediaPlayer builds only AndroidMediaPlayer; the internal
                    // player's prepare blocks the op thread until done, and the state moves
                    // straight to STAT_PREPARED.
                    if (mCurrentState == STAT_INITIALIZED || mCurrentState == STAT_STOPPED) {
                        try {
                            ((AndroidMediaPlayer)mMediaPlayer).getInternalMediaPlayer().prepare();
                            mCurrentState = STAT_PREPARED;
                        } catch (Exception e) {
                            e.printStackTrace();
                            exceptionCode = 1003;
                        }
                    } else {
                        err = true;
                    }
                    break;
                case OP_STOP:
                    // Stop is accepted from every state that has been prepared, including an
                    // already stopped one.
                    if (mCurrentState == STAT_PREPARED || mCurrentState == STAT_STARTED || mCurrentState == STAT_STOPPED
                        || mCurrentState == STAT_PAUSED || mCurrentState == STAT_PLAYBACK_COMPLETE) {
                        try {
                            mMediaPlayer.stop();
                            mCurrentState = STAT_STOPPED;
                        } catch (Exception e) {
                            exceptionCode = 1008;
                        }
                    } else {
                        err = true;
                    }
                    break;
                case OP_SEEKTO:
                    // Seek needs a started, paused or completed player, and obj must be a Long.
                    if (mCurrentState == STAT_STARTED || mCurrentState == STAT_PAUSED || mCurrentState == STAT_PLAYBACK_COMPLETE) {
                        try {
                            mMediaPlayer.seekTo((Long) msg.obj);
                        } catch (Exception e) {
                            exceptionCode = 1007;
                        }
                    } else {
                        err = true;
                    }
                    break;
                case OP_SET_DATASOURCE:
                    // Only an idle or released wrapper takes a new source, and only paths
                    // beginning with "/" are handed to the player.
                    if (mCurrentState == STAT_IDLE || mCurrentState == STAT_END) {
                        try {
                            String dataSource = (String) msg.obj;
                            if (dataSource != null && dataSource.startsWith("/")) {
                                mMediaPlayer.setDataSource(dataSource);
                            }
                            mCurrentState = STAT_INITIALIZED;
                        } catch (Exception e) {
                            e.printStackTrace();
                            exceptionCode = 1001;
                        }
                    } else {
                        err = true;
                    }
                    break;
                case OP_SET_DISPLAY:
                    // Display and surface can be set in any state, so these cases never set err.
                    try {
                        SurfaceHolder surfaceHolder = (SurfaceHolder) msg.obj;
                        mMediaPlayer.setDisplay(surfaceHolder);
                        // A screen-bright wake lock is requested here only for TYPE_PLAYER_SS;
                        // screen-on-while-playing is set for every display.
                        if (mediaPlayerType == TYPE_PLAYER_SS) {
                            mMediaPlayer.setWakeMode(GlobalInfo.getContext(), PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
                        }
                        mMediaPlayer.setScreenOnWhilePlaying(true);
                    } catch (Exception e) {
                        exceptionCode = 1002;
                        Logger.e(TAG, e.getMessage());
                    }
                    break;
                case OP_SET_SURFACE:
                    try {
                        // The texture is wrapped in a new Surface only when it is not in
                        // abandonedSurfaceTextures; the check and setSurface share the set's lock,
                        // so changes made under that lock cannot fall between them.
                        final SurfaceTexture surface = (SurfaceTexture) msg.obj;
                        synchronized (abandonedSurfaceTextures) {
                            if (!isSurfaceTextureAbandoned(surface)) {
                                mMediaPlayer.setSurface(new Surface(surface));
                            }
                        }
                        // Screen-on and the wake lock are requested even when the texture was
                        // skipped.
                        mMediaPlayer.setScreenOnWhilePlaying(true);
                        mMediaPlayer.setWakeMode(GlobalInfo.getContext(), PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
                    } catch (Exception e) {
                        exceptionCode = 1002;
                        Logger.e(TAG, e.getMessage());
                    }
                    break;
                case OP_REQUEST_DURATION:
                    // Reported as 0 when the state has no duration or getDuration throws; the
                    // callback is sent either way, so a requester gets an answer whenever a player
                    // exists.
                    long duration = 0;
                    if (mCurrentState == STAT_STARTED || mCurrentState == STAT_PAUSED) {
                        try {
                            duration = mMediaPlayer.getDuration();
                        } catch (Exception e) {
                            exceptionCode = 1010;
                        }
                    }
                    callBackOp(OP_REQUEST_DURATION, duration);
                    break;
                case OP_REQUEST_CUR_POSITION:
                    // Same rule as duration: 0 outside STAT_STARTED and STAT_PAUSED or on failure,
                    // and the result is sent regardless.
                    long position = 0;
                    if (mCurrentState == STAT_STARTED || mCurrentState == STAT_PAUSED) {
                        try {
                            position = mMediaPlayer.getCurrentPosition();
                        } catch (Exception e) {
                            exceptionCode = 1011;
                        }
                    }
                    callBackOp(OP_REQUEST_CUR_POSITION, position);
                    break;
                default:
                    break;
            }
        }
        // An exception code is sent as CALLBACK_ON_MP_EXCEPTION without changing mCurrentState.
        if (exceptionCode != null) {
            callBackOp(CALLBACK_ON_MP_EXCEPTION, exceptionCode);
        }
        // A rejected op moves the wrapper to STAT_ERROR, where start, pause, prepare, stop, seek
        // and data-source ops are refused until the state changes again. Example: pause while
        // STAT_IDLE reports op 101 once, and later rejections on the same player send nothing
        // more.
        if (err) {
            mCurrentState = STAT_ERROR;
            if (!mLogStateError) {
                callBackOp(CALLBACK_ON_STATE_ERROR, op);
                mLogStateError = true;
            }
        }
    }

    /**
     * Posts what and args to mCallbackHandler; for CALLBACK_ON_RELEASED it first restores the
     * device volume recorded by setVolume.
     */
    private void callBackOp(int what, Object args) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what), args}, this, changeQuickRedirect, false, 33315, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what), args}, this, changeQuickRedirect, false, 33315, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        if (what == CALLBACK_ON_RELEASED) {
            resetVolume();
        }
        if (mCallbackHandler != null) {
            Message callbackMsg = mCallbackHandler.obtainMessage(what, args);
            callbackMsg.sendToTarget();
        }
    }

    /**
     * Forwards the buffering percent as obj; events from a player other than the current one, such
     * as one already released, are dropped.
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (PatchProxy.isSupport(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 33316, new Class[]{IMediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 33316, new Class[]{IMediaPlayer.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mMediaPlayer != mp) {
            return;
        }
        if (mCallbackHandler != null) {
            Message callbackMsg = mCallbackHandler.obtainMessage(CALLBACK_ON_BUFFERING_UPDATE, percent);
            callbackMsg.sendToTarget();
        }
    }

    /**
     * 当前播放器使用失败 则score+1
     */
    public void increaseNewPlayerFailTime() {
        // Counts one more failure for the current type in the static map shared by all wrappers:
        // the first failure stores 1, the next turns 1 into 2. onPrepared and onCompletion remove
        // the entry, so the count covers failures since the type last worked.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 33317, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 33317, new Class[]{}, Void.TYPE);
            return;
        }
        Integer score = errorTypeMap.get(mediaPlayerType);
        if (score == null) {
            errorTypeMap.put(mediaPlayerType, 1);
        } else {
            errorTypeMap.put(mediaPlayerType, score + 1);
        }
    }

    /**
     * Unlike onBufferingUpdate and onInfo, it does not compare mp with mMediaPlayer. A looping
     * player stays STAT_STARTED; otherwise STAT_PLAYBACK_COMPLETE lets OP_START replay. Completion
     * also clears the type's failure count and stops read-bytes work.
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 33318, new Class[]{IMediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 33318, new Class[]{IMediaPlayer.class}, Void.TYPE);
            return;
        }
        mCurrentState = mLooping ? STAT_STARTED : STAT_PLAYBACK_COMPLETE;
        errorTypeMap.remove(mediaPlayerType);
        if (mCallbackHandler != null) {
            Message callbackMsg = mCallbackHandler.obtainMessage(CALLBACK_ON_COMPLETE);
            callbackMsg.sendToTarget();
        }
        removeTcpReadBytesMsg("completion");
    }

    /**
     * Moves to STAT_ERROR, counts a failure for the type and forwards what and extra as arg1 and
     * arg2. Returning false tells the player the error was not handled here.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 33319, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 33319, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        }
        mCurrentState = STAT_ERROR;
        increaseNewPlayerFailTime();
        if (mCallbackHandler != null) {
            Message callbackMsg = mCallbackHandler.obtainMessage(CALLBACK_ON_ERROR, what, extra);
            callbackMsg.sendToTarget();
        }
        return false;
    }

    /**
     * Forwards info events from the current player as arg1 and arg2 and returns false, leaving
     * them unhandled.
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (PatchProxy.isSupport(new Object[]{iMediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 33320, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{iMediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 33320, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        }
        if (mMediaPlayer != iMediaPlayer) {
            return false;
        }
        if (mCallbackHandler != null) {
            Message callbackMsg = mCallbackHandler.obtainMessage(CALLBACK_ON_INFO, what, extra);
            callbackMsg.sendToTarget();
        }
        return false;
    }

    /**
     * Marks the wrapper prepared, then follows the latest request: a pause asked for during
     * preparation pauses the player on the op thread; otherwise OP_START is queued, so playback
     * begins without a separate start call. In both branches the type's failure count is cleared
     * and CALLBACK_ON_PREPARE is sent.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 33321, new Class[]{IMediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 33321, new Class[]{IMediaPlayer.class}, Void.TYPE);
            return;
        }
        mCurrentState = STAT_PREPARED;
        if (hasPendingPauseCommand) {
            // Posted as a Runnable instead of OP_PAUSE, so the state check in handleMsg is skipped
            // and exceptions are ignored.
            mOpHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33336, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33336, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        mMediaPlayer.pause();
                        mCurrentState = STAT_PAUSED;
                        hasPendingPauseCommand = false;
                    } catch (Exception ignored) {
                    }
                }
            });
        } else {
            // arg1 and arg2 are -1 here; the OP_START case does not read them.
            mOpHandler.sendMessage(mOpHandler.obtainMessage(OP_START, -1, -1));
        }
        errorTypeMap.remove(mediaPlayerType);
        if (mCallbackHandler != null) {
            mCallbackHandler.sendEmptyMessage(CALLBACK_ON_PREPARE);
        }
    }


    /**
     * Forwards seek completion with no data.
     */
    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 33322, new Class[]{IMediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 33322, new Class[]{IMediaPlayer.class}, Void.TYPE);
            return;
        }
        if (mCallbackHandler != null) {
            mCallbackHandler.sendEmptyMessage(CALLBACK_ON_SEEK_COMPLETE);
        }
    }

    /**
     * Creates the list on first use; actions keep arrival order for the replay in OP_RELEASE.
     */
    private void enqueueAction(Runnable action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 33323, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 33323, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        if (mPendingActions == null) {
            mPendingActions = new ArrayList<>();
        }
        mPendingActions.add(action);
    }

    /**
     * Called by release, so actions held during an earlier release are dropped when a new one
     * starts.
     */
    private void clearPendingActions() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 33324, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 33324, new Class[]{}, Void.TYPE);
            return;
        }
        if (mPendingActions != null && !mPendingActions.isEmpty()) {
            mPendingActions.clear();
        }
    }

    /**
     * 播放器释放中时缓存操作，否则立即执行
     */
    public void execAction(Runnable action) {
        // Immediate actions run on the calling thread, while held ones run later on the op thread
        // when OP_RELEASE replays them; a null action is dropped.
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 33325, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 33325, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        if (action == null) {
            return;
        }
        if (!mIsReleasing) {
            action.run();
        } else {
            enqueueAction(action);
        }
    }

    /**
     * 设置当前的音量
     * 注意：只是当前设备的设置
     * @param isCurrent 是否记录修改前的音量，以便之后恢复
     */
    public void setVolume(int volume, boolean isCurrent) {
        // Changes the device music stream volume with flags 0, so no volume UI is shown. Example:
        // device at 7, setVolume(0, true) saves 7 and sets the flag, and resetVolume later
        // restores 7; if the device already sits at the requested value, nothing is saved.
        if (PatchProxy.isSupport(new Object[]{new Integer(volume), new Byte(isCurrent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33326, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(volume), new Byte(isCurrent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33326, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (isCurrent) {
            int currentVolume = getCurrentVolume();
            if (currentVolume != volume) {
                // mIsVolumeChanged and mLastVolume both belong to each instance.
                mIsVolumeChanged = true;
                mLastVolume = currentVolume;
            }
        }
        AudioManager audio =  (AudioManager)(GlobalInfo.getContext().getSystemService(Context.AUDIO_SERVICE));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * 获取当前设备的音量
     */
    public int getCurrentVolume() {
        // Reads the device music stream volume through the AudioManager from GlobalInfo's context.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33327, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33327, new Class[0], Integer.TYPE));
        }
        AudioManager audio =  (AudioManager)(GlobalInfo.getContext().getSystemService(Context.AUDIO_SERVICE));
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 恢复修改前的设备音量
     */
    public void resetVolume() {
        // Passes false so restoring does not overwrite the saved value, then clears the flag so a
        // second call does nothing.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33328, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33328, new Class[0], Void.TYPE);
            return;
        }
        if (mIsVolumeChanged) {
            setVolume(mLastVolume, false);
            mIsVolumeChanged = false;
        }
    }

    /**
     * Sets the player's own left and right gain to 0 or 1, leaving device volume alone; any
     * Throwable, including one from a missing player, is swallowed.
     */
    public void setQuietPlay(boolean toQuiet) {
        if (PatchProxy.isSupport(new Object[]{new Byte(toQuiet ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33329, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(toQuiet ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33329, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            if (toQuiet) {
                mMediaPlayer.setVolume(0f, 0f);
            } else {
                mMediaPlayer.setVolume(1f, 1f);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Removes queued OP_GET_READ_BYTES messages and drops the read-bytes buffer under
     * readBytesLock; called from release and onCompletion.
     */
    private void removeTcpReadBytesMsg(String reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, 33330, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, 33330, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (mOpHandler != null) {
            mOpHandler.removeMessages(OP_GET_READ_BYTES);
        }
        synchronized (readBytesLock) {
            if (readBytesBuilder != null) {
                readBytesBuilder = null;
            }
        }
    }
}
