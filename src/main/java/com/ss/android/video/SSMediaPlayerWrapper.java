/*
 * Wraps one of three player backends (the TT plugin player, IJK, or the platform player through
 * AndroidMediaPlayer) behind one state machine whose operations run on a private "VideoManager"
 * HandlerThread. Public calls such as setDataSource, prepare, start, seekTo and release post OP_*
 * messages. handleMsg checks mCurrentState before it touches the player, and results and player
 * events go to the caller's Handler as CALLBACK_* messages. A static per-type failure count steers
 * which backend later wrappers pick. While a release is in flight, deferred actions wait until
 * execPendingActions runs them, and a static log list gathers player and proxy log lines for
 * getLogList.
 */
package com.ss.android.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.video.VideoPrefV2;
import com.ss.android.article.base.utils.DebugUtils;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.newmedia.plugin.PluginInstaller;
import com.ss.android.video.assistant.TTVideoDNSParser;
import com.ss.android.video.common.util.VideoDebugUtils;
import com.ss.android.video.core.legacy.videoengine.VideoPlayInfoManager;
import com.ss.android.video.core.videoview.splashvideo.SSPlayerManager;
import com.ss.android.video.problem.VideoProblemHelper;
import com.ss.android.video.ssvideo.TTMediaPlayer;
import com.ss.ttm.player.MediaPlayer;
import com.ss.ttm.player.TTPlayerConfiger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class SSMediaPlayerWrapper implements WeakHandler.IHandler,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnLogInfoListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {
    /**
     * Read by every PatchProxy.isSupport guard in this class, including those in the anonymous
     * classes. When a guard reports support, the call goes through PatchProxy.accessDispatch and
     * the body below the guard does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int MEDIA_PLAYER_CRASHED_ERROR = -2139062143;

    public final static int IJK_OPEN_AUDIO_STREAM = 20202;
    public final static int IJK_CLOSE_AUDIO_STREAM = 20201;
    private boolean mIsVolumeChanged = false;
    /**
     * Static, so every wrapper in the process shares it. It maps a player type to the number of
     * onError calls since that type last reached onPrepared or onCompletion.
     * increaseNewPlayerFailTime raises the count, those two callbacks remove it, and
     * shouldUsePlayer reads it when a new wrapper chooses its backend.
     */
    private static Map<Integer, Integer> errorTypeMap = new HashMap();
    /**
     * Guards mLogList in both onIjkLog and getLogList, which can run on different threads.
     */
    private static Object mLogLock = new Object();
    /**
     * Grows until getLogList drains it. Passing 100 lines only switches IJK log upload off; lines
     * keep being appended.
     */
    public static final List<String> mLogList = new ArrayList();

    static {
        // Runs once when the class loads, so the application instance from AbsApplication must
        // already exist. Nothing in this class unregisters the receiver, so it lasts as long as
        // the process.
        final LocalBroadcastManager localBroadcastManager;
        localBroadcastManager = LocalBroadcastManager.getInstance(AbsApplication.getInst());
        localBroadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Same guard pattern as every method below: when isSupport is true, the
                // replacement handles the call and this body is skipped.
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 55508, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 55508, new Class[]{Context.class, Intent.class}, Void.TYPE);
                    return;
                }
                // Only a non-empty "proxy_log" extra on an "action_proxy_log" broadcast reaches
                // the shared log list; null intents and blank extras are dropped.
                if (intent != null) {
                    String ijkLog = intent.getStringExtra("proxy_log");
                    if (!TextUtils.isEmpty(ijkLog)) {
                        SSMediaPlayerWrapper.onIjkLog(ijkLog);
                    }
                }
            }
        }, new IntentFilter("action_proxy_log"));
    }

    private static final String TAG = "SSMediaPlayeWrapper";
    /**
     * NONE means only "no preference" to the constructor, which resolves it through the app's
     * system-player setting. mediaPlayerType itself is only ever set to 0, 1 or 2.
     */
    public static final int TYPE_PLAYER_NONE = -1;
    public static final int TYPE_PLAYER_ANDROID = 0;
    public static final int TYPE_PLAYER_IJK = 1;
    public static final int TYPE_PLAYER_SS = 2;
    // Callbacks
    public static final int CALLBACK_ON_BUFFERING_UPDATE = 301;
    /**
     * CALLBACK_* codes are the Message.what values posted to mCallbackHandler. Depending on the
     * code, the payload travels in arg1 and arg2 or in obj.
     */
    public static final int CALLBACK_ON_COMPLETE = 302;
    /**
     * Posted from onError with the player's what and extra as arg1 and arg2, after the failure
     * count for the current type has been raised.
     */
    public static final int CALLBACK_ON_ERROR = 303;
    public static final int CALLBACK_ON_INFO = 304;
    public static final int CALLBACK_ON_PREPARE = 305;
    public static final int CALLBACK_ON_SEEK_COMPLETE = 306;
    public static final int CALLBACK_ON_START = 307;
    /**
     * obj is the OP_* code that was refused, not a state. It is sent at most once per built
     * player, because mLogStateError stays set until initMediaPlayer builds a new one.
     */
    public static final int CALLBACK_ON_STATE_ERROR = 308;
    public static final int CALLBACK_ON_RELEASED = 309;
    /**
     * obj is an Integer naming the step in handleMsg that threw: 1001 data source, 1002 display or
     * surface, 1003 prepare, 1004 start, 1005 pause, 1006 reset, 1007 seek, 1008 stop, 1009
     * release, 1010 duration, 1011 position.
     */
    public static final int CALLBACK_ON_MP_EXCEPTION = 310;
    /**
     * obj is a JSONObject with "url", "ip" and "dns" keys. It is sent only for HTTP paths in
     * OP_SET_DATASOURCE.
     */
    public static final int CALLBACK_ON_SET_URL = 320;

    // Operations
    private static final int OP_START = 100;
    private static final int OP_PAUSE = 101;
    private static final int OP_RESET = 102;
    private static final int OP_RELEASE = 103;
    private static final int OP_PREPARE_ASYNC = 104;
    private static final int OP_STOP = 105;
    private static final int OP_SEEKTO = 106;
    private static final int OP_SET_DATASOURCE = 107;
    /**
     * Public because handleMsg also posts this code, like OP_REQUEST_CUR_POSITION, back to
     * mCallbackHandler as the what of the reply, with a Long result in obj.
     */
    public static final int OP_REQUEST_DURATION = 108;
    public static final int OP_REQUEST_CUR_POSITION = 109;
    private static final int OP_SET_DISPLAY = 110;
    private static final int OP_SET_SURFACE = 111;

    // Transient States
    private static final int STAT_ERROR = 200;
    /**
     * mCurrentState starts here. setDataSource is accepted only in IDLE or END, and reset returns
     * to IDLE from any state, so a new source needs either a reset or a release first.
     */
    private static final int STAT_IDLE = 201;
    public static final int STAT_INITIALIZED = 202;
    /**
     * release sets this at once on the caller thread, and OP_RELEASE sets it again when the player
     * is actually released.
     */
    private static final int STAT_END = 203;

    // Steady States
    public static final int STAT_PREPARED = 205;
    public static final int STAT_STARTED = 206;
    public static final int STAT_PAUSED = 207;
    public static final int STAT_STOPPED = 208;
    public static final int STAT_PLAYBACK_COMPLETE = 209;

    /**
     * Supplied by the caller and may be null. Every post to it is null-checked, so with null all
     * results and events are dropped.
     */
    private Handler mCallbackHandler;
    /**
     * WeakHandler on this wrapper's own HandlerThread. handleMsg handles every OP_* message there,
     * so all player operations that come through it run one after another on that thread.
     */
    private Handler mOpHandler;
    /**
     * Null only between OP_RELEASE and the next initMediaPlayer call, which setDataSource,
     * setSurface and setDisplay each make before posting.
     */
    private IMediaPlayer mMediaPlayer = null;
    private boolean mLooping = false;
    /**
     * Latches after the first CALLBACK_ON_STATE_ERROR so a run of refused operations reports once;
     * initMediaPlayer clears it.
     */
    private boolean mLogStateError = false;

    private int mCurrentState = STAT_IDLE;
    /**
     * Set by start(true, pos) and used by the first successful OP_START after it, then reset to
     * -1. Zero or a negative value means no seek.
     */
    private long mFirstSeekToPosition = -1;
    /**
     * Set by pause before its OP_PAUSE runs, and cleared by start or by a pause that succeeded.
     * onPrepared reads it to pause instead of start. isPlaying and isPaused use it so they report
     * the requested state before the player catches up.
     */
    private boolean hasPendingPauseCommand;

    private int mediaPlayerType = TYPE_PLAYER_ANDROID; //0:android 1:ijkplayer 2:ss mediaplayer
    private String mMediaPlayerVersion = "0"; //0：android -1:ijkplayer 其他为ss mediaplayer版本号
    /**
     * Holds actions that execAction received while mIsReleasing was true. The list is created on
     * first use and is null until then.
     */
    private ArrayList<Runnable> mPendingActions;
    /**
     * Stops execPendingActions from running the queue again while it is already running it.
     */
    private boolean mExecutingActions;
    /**
     * True from release until OP_RELEASE has finished on the operation thread. While it is true,
     * execAction defers work instead of running it.
     */
    private boolean mIsReleasing;
    private long mLastPauseTime = 0;
    /**
     * Stream volume saved by setVolume(value, true) for resetVolume to restore. It means something
     * only while mIsVolumeChanged is set.
     */
    private int mLastVolume;
    /**
     * Also the lock for hasReleased and hasSetSurface. This keeps abandonSurfaceTexture on the
     * caller thread consistent with OP_SET_SURFACE and OP_RELEASE on the operation thread. Nothing
     * removes entries, so an abandoned texture is refused for the wrapper's whole life.
     */
    private final Set<SurfaceTexture> abandonedSurfaceTextures = new HashSet<SurfaceTexture>();
    private boolean hasReleased;
    private boolean hasSetSurface;
    /**
     * TCP byte-sampling state, all guarded by readBytesLock. The builder is non-null only from a
     * doGetTcpReadBytes(true) that passed its checks until the next removeTcpReadBytesMsg.
     */
    private long mLastReadBytes = 0;
    private Object readBytesLock = new Object();
    private StringBuilder readBytesBuilder = null;
    /**
     * Has the same value, 201, as STAT_IDLE. This one is used only as a message what, and
     * STAT_IDLE only as a state.
     */
    private static final int OP_GET_READ_BYTES = 201;

    /**
     * Chooses the player type before anything else. NONE follows AppData's system-player setting.
     * SS tries the TT plugin and falls back, and IJK falls back to the platform player. For
     * example, with the plugin installed but SS already failed 3 times, a preference of SS ends as
     * TYPE_PLAYER_ANDROID. Each instance starts its own HandlerThread, and only onDestroy quits
     * it.
     */
    public SSMediaPlayerWrapper(Handler callback, int newPlayerType) {
        int preferPlayerType = newPlayerType;
        // 上面得到的是用户的偏好
        if (preferPlayerType == TYPE_PLAYER_NONE) {
            preferPlayerType = AppData.inst().isUseSystemMediaPlayer() ? TYPE_PLAYER_ANDROID : TYPE_PLAYER_SS;
        }

        if (preferPlayerType == TYPE_PLAYER_NONE || preferPlayerType == TYPE_PLAYER_SS) {
            //新的播放器条件满足的话首选新的播放器
            if (tryUseTTPlayer()) { //使用内嵌播放器
                mediaPlayerType = TYPE_PLAYER_SS;
            } else if (tryUseIjk()) {//使用IJKplayer
                mediaPlayerType = TYPE_PLAYER_IJK;
            } else { //使用Mediaplayer
                mediaPlayerType = TYPE_PLAYER_ANDROID;
            }

        } else if (preferPlayerType == TYPE_PLAYER_IJK) {
            if (tryUseIjk()) {//使用IJKplayer
                mediaPlayerType = TYPE_PLAYER_IJK;
            } else { //使用Mediaplayer
                mediaPlayerType = TYPE_PLAYER_ANDROID;
            }
        } else {
            mediaPlayerType = TYPE_PLAYER_ANDROID;
        }

        mCallbackHandler = callback;

        // A new thread per wrapper keeps one player's blocking calls, such as the synchronous
        // prepare, off other wrappers and off the caller's thread.
        HandlerThread handlerThread = new HandlerThread("VideoManager");
        handlerThread.start();
        mOpHandler = new WeakHandler(handlerThread.getLooper(), this);

        // The player is built eagerly here. Later calls to initMediaPlayer do nothing until
        // OP_RELEASE sets mMediaPlayer to null.
        initMediaPlayer();
    }

    /**
     * A type stays allowed while it has no entry or fewer than 3 recorded failures. Both lookups
     * read the same map entry, so the count against 3 decides the result. For example, null or 2
     * gives true, and 3 gives false until onPrepared or onCompletion on a wrapper of that type
     * removes the entry.
     */
    private static boolean shouldUsePlayer(int playerType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(playerType)}, null, changeQuickRedirect, true, 55457, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(playerType)}, null, changeQuickRedirect, true, 55457, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        Integer failTime = errorTypeMap.get(playerType);
        if (failTime == null) {
            return true;
        } else {
            Integer currentFailTime = errorTypeMap.get(playerType);
            if (failTime < 3 || (currentFailTime != null && failTime < currentFailTime)) return true;
        }
        return false;
    }

    /*
     * 0为android自带播放器 1为IJK播放器 <p>
     */
    public int getMediaPlayerType() {
        // Besides 0 and 1, this can be 2 (TYPE_PLAYER_SS). initMediaPlayer may lower it to 0 when
        // the TT engine is missing or wraps the OS player, so the value is final only after
        // construction.
        return mediaPlayerType;
    }

    public SSMediaPlayerWrapper(Handler callback) {
        // Passing TYPE_PLAYER_NONE makes the choice follow AppData's system-player setting.
        this(callback, TYPE_PLAYER_NONE);
    }

    private boolean tryUseTTPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55458, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55458, new Class[0], Boolean.TYPE);
        }
        // Needs both the lite plugin installed and shouldUsePlayer to allow SS, that is, fewer
        // than 3 recorded SS failures.
        return PluginInstaller.isLitePluginInstalled() && shouldUsePlayer(TYPE_PLAYER_SS);
    }

    private boolean tryUseIjk() {
        // Always false, so neither the constructor nor the TT fallback in initMediaPlayer ever
        // picks IJK.
        return false;
    }

    /**
     * Builds a player only when none exists. It then points every listener at this wrapper,
     * reapplies mLooping, re-arms the one-time state-error report and registers with
     * SSPlayerManager. Construction exceptions are swallowed and the platform player is used
     * instead, so on a normal return mMediaPlayer is set. It runs on whichever thread calls it:
     * the constructor's, or that of the caller of setSurface, setDisplay or setDataSource.
     */
    private void initMediaPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55459, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55459, new Class[0], Void.TYPE);
            return;
        }
        if (mMediaPlayer == null) {
            try {
                if (mediaPlayerType == TYPE_PLAYER_IJK) {
                    // 使用ijkplayer
                    Logger.d(TAG, "SSMediaPlayerWrapper use IJKMediaPlayer");
                    mMediaPlayer = new IjkMediaPlayer(NewMediaApplication.getInst());
                    mMediaPlayerVersion = "-1";
                } else if (mediaPlayerType == TYPE_PLAYER_SS) {
                        /* use TTMediaPlayer when plugin is installed, but may use ijk player when TTMediaPlayer's
                         * internal mediaplayer is NULL */
                    TTPlayerConfiger.setValue(2, AppData.inst().getAppSettings()
                            .isTtplayerUseSeparateProcess());
                    // Both configuration values are set before the TTMediaPlayer is constructed,
                    // on every build of the TT path.
                    TTPlayerConfiger.setValue(1, true);

                    Logger.d(TAG, "SSMediaPlayerWrapper use System SSMediaplayer");
                    mMediaPlayer = new TTMediaPlayer(NewMediaApplication.getInst());

                    TTMediaPlayer ttMediaPlayer = (TTMediaPlayer)mMediaPlayer;
                    // The internal engine decides the real backend. Null means no usable TT
                    // engine, so the wrapper swaps in another player. An OS-backed engine keeps
                    // the TTMediaPlayer object but reports TYPE_PLAYER_ANDROID, so failures are
                    // then counted under ANDROID.
                    MediaPlayer ttMp = ttMediaPlayer.getInternalMediaPlayer();
                    if (Logger.debug() && AppData.inst().isShowVideoToast()) {
                        UIUtils.displayToast(NewMediaApplication.getInst().getApplicationContext(),
                                "tt version:" + TTPlayerConfiger.getValue(15, ""));
                    }
                    try {
                        // Read in its own try, so a failure keeps the previous version string ("0"
                        // on the first build) instead of abandoning the TT path.
                        mMediaPlayerVersion = TTPlayerConfiger.getValue(13, "1.0.0");
                    } catch (Throwable throwable) {
                    }

                    if (ttMp == null) {
                        //no internal player available, try using ijk player
                        if (tryUseIjk()) {
                            mMediaPlayer = new IjkMediaPlayer(NewMediaApplication.getInst());
                            mediaPlayerType = TYPE_PLAYER_IJK;
                            mMediaPlayerVersion = "-1";
                        } else {
                            //if ijk player not exist or now let system player catch it
                            mMediaPlayer = new AndroidMediaPlayer();
                            mediaPlayerType = TYPE_PLAYER_ANDROID;
                            mMediaPlayerVersion = "0";
                        }
                    } else if (ttMp.isOSPlayer()) {
                        //the internal player is the system player
                        mediaPlayerType = TYPE_PLAYER_ANDROID;
                    }

                } else {
                    Logger.d(TAG, "SSMediaPlayerWrapper use System Mediaplayer");
                    mMediaPlayer = new AndroidMediaPlayer();

                    mMediaPlayerVersion = "0";
                }
            } catch (Exception e) {

            }

            // Reached when a constructor above threw before assigning. The version string is
            // forced back to "0" to match the platform player.
            if (mMediaPlayer == null) {
                //if all of the above works fails, make system player catch
                mMediaPlayer = new AndroidMediaPlayer();
                mediaPlayerType = TYPE_PLAYER_ANDROID;
                mMediaPlayerVersion = "0";
            }

            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnInfoListener(this);
            // Reapplied on every rebuild so a recreated player keeps the wrapper's looping flag,
            // which onCompletion also reads.
            mMediaPlayer.setLooping(mLooping);


            mMediaPlayer.setOnLogInfoListener(this);

            // A freshly built player may report one state error again.
            mLogStateError = false;

            // Paired with unretainMediaPlayer in OP_RELEASE, so registration follows each build
            // and release.
            retainMediaPlayer();
        }
    }

    /**
     * With needPrepare true, this posts OP_PREPARE_ASYNC and stores seekToPosition; playback then
     * begins from onPrepared's OP_START. With needPrepare false, it posts OP_START 50 ms later,
     * and pause() can still cancel it in that window. Mute is applied first, directly on the
     * current player rather than through the operation thread.
     */
    public void start(boolean needPrepare, long seekToPosition, boolean soundEnabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needPrepare ? (byte) 1 : (byte) 0), new Long(seekToPosition), new Byte(soundEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55460, new Class[]{Boolean.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needPrepare ? (byte) 1 : (byte) 0), new Long(seekToPosition), new Byte(soundEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55460, new Class[]{Boolean.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A new start overrides an earlier pause request, including one still waiting for
        // onPrepared.
        hasPendingPauseCommand = false;
        if (!soundEnabled) {
            if (null != mMediaPlayer) {
                setQuietPlay(true);
            }
        } else {
            if (null != mMediaPlayer) {
                setQuietPlay(false);
            }
        }

        if (needPrepare) {
            prepare();
            // Used by the first OP_START after preparation. Zero or a negative value starts
            // without a seek.
            mFirstSeekToPosition = seekToPosition;
        } else {
            execAction(new Runnable() {
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55507, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55507, new Class[0], Void.TYPE);
                        return;
                    }
                    // Runs through execAction, so during a release it waits in the queue. While
                    // the delayed message is pending, isPlaying already reports true.
                    mOpHandler.sendEmptyMessageDelayed(OP_START, 50);
                }
            });
        }
    }

    /**
     * Removes a pending OP_START first, so start(false, ...) followed by pause() within 50 ms
     * never starts. OP_PAUSE is posted directly, not through execAction. If it arrives before
     * playback (for example while preparing), it is refused and the state becomes STAT_ERROR, but
     * the flag stays set, so onPrepared still pauses.
     */
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55461, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55461, new Class[0], Void.TYPE);
            return;
        }
        mOpHandler.removeMessages(OP_START);
        hasPendingPauseCommand = true;
        mOpHandler.sendEmptyMessage(OP_PAUSE);
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55462, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55462, new Class[0], Void.TYPE);
            return;
        }
        // OP_RESET has no state precondition and returns the wrapper to STAT_IDLE, so
        // setDataSource is accepted again.
        execAction(new Runnable() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55509, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55509, new Class[0], Void.TYPE);
                    return;
                }
                if (null != mOpHandler) {
                    mOpHandler.sendEmptyMessage(OP_RESET);
                }
            }
        });
    }

    /**
     * Sets STAT_END at once so caller-side state checks already fail. It then drops queued actions
     * and every message waiting on mOpHandler (pending start, seek or sampling) and posts
     * OP_RELEASE. mIsReleasing stays true until that message runs, and execAction defers calls in
     * the meantime.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55463, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55463, new Class[0], Void.TYPE);
            return;
        }
        mCurrentState = STAT_END;
        if (null == mMediaPlayer) {
            return;
        }

        clearPendingActions();
        IMediaPlayer player = mMediaPlayer;
        // initMediaPlayer keeps a TTMediaPlayer only if its internal engine was non-null when
        // built. prevClose runs here on the caller thread, before the real release runs on the
        // operation thread.
        if (player instanceof TTMediaPlayer) {
            TTMediaPlayer ttMediaPlayer = (TTMediaPlayer) player;
            MediaPlayer internalMediaPlayer = ttMediaPlayer.getInternalMediaPlayer();
            internalMediaPlayer.prevClose();
        }

        if (null != mOpHandler) {
            try {
                // Flushes the byte-sampling record with reason "release" before the handler queue
                // is emptied.
                removeTcpReadBytesMsg("release");
                mOpHandler.removeCallbacksAndMessages(null);
                mIsReleasing = true;
                mOpHandler.sendEmptyMessage(OP_RELEASE);
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Does nothing when a release is already in flight or STAT_END is set, so repeated calls do
     * not post OP_RELEASE twice.
     */
    public void onRelease() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55464, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55464, new Class[0], Void.TYPE);
            return;
        }
        if (!mIsReleasing && STAT_END != mCurrentState) {
            release();
        }
    }

    public void prepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55465, new Class[0], Void.TYPE);
            return;
        }
        // OP_PREPARE_ASYNC is accepted only in INITIALIZED or STOPPED. setDataSource and prepare
        // both pass through execAction and the same handler, so posting them in that order keeps
        // the order, even when both wait in the queue.
        execAction(new Runnable() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55510, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55510, new Class[0], Void.TYPE);
                    return;
                }
                if (null != mOpHandler) {
                    mOpHandler.sendEmptyMessage(OP_PREPARE_ASYNC);
                }
            }
        });
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55466, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55466, new Class[0], Void.TYPE);
            return;
        }
        // OP_STOP is accepted from PREPARED, STARTED, STOPPED, PAUSED or PLAYBACK_COMPLETE and
        // leads to STOPPED, from which only prepare can lead back to playback.
        execAction(new Runnable() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55511, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55511, new Class[0], Void.TYPE);
                    return;
                }
                if (null != mOpHandler) {
                    mOpHandler.sendEmptyMessage(OP_STOP);
                }
            }
        });
    }

    public void seekTo(final long sec_m) {
        if (PatchProxy.isSupport(new Object[]{new Long(sec_m)}, this, changeQuickRedirect, false, 55467, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(sec_m)}, this, changeQuickRedirect, false, 55467, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // The state is checked here on the caller thread and again in handleMsg. A seek asked for
        // before playback starts is dropped silently here instead of being reported as a state
        // error. sec_m reaches player.seekTo unchanged; handleMsg reads it as milliseconds.
        if (mCurrentState == STAT_PAUSED || mCurrentState == STAT_STARTED || mCurrentState == STAT_PLAYBACK_COMPLETE) {
            execAction(new Runnable() {
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55512, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55512, new Class[0], Void.TYPE);
                        return;
                    }
                    if (null != mOpHandler) {
                        mOpHandler.obtainMessage(OP_SEEKTO, Long.valueOf(sec_m)).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the player if it was released, then posts OP_SET_SURFACE. The texture is wrapped in
     * a Surface on the operation thread only if it has not been abandoned by then.
     */
    public void setSurface(final SurfaceTexture surfaceTexture) {
        if (PatchProxy.isSupport(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 55468, new Class[]{SurfaceTexture.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 55468, new Class[]{SurfaceTexture.class}, Void.TYPE);
            return;
        }
        execAction(new Runnable() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55513, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55513, new Class[0], Void.TYPE);
                    return;
                }
                initMediaPlayer();
                if (null != mOpHandler) {
                    mOpHandler.obtainMessage(OP_SET_SURFACE, surfaceTexture).sendToTarget();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread under the same lock that OP_SET_SURFACE takes. A texture
     * abandoned before its message is handled is never attached, and a surface already set is
     * detached at once with setSurface(null). In debug mode a failure here is rethrown.
     */
    public void abandonSurfaceTexture(final SurfaceTexture surfaceTexture) {
        if (PatchProxy.isSupport(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 55469, new Class[]{SurfaceTexture.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 55469, new Class[]{SurfaceTexture.class}, Void.TYPE);
            return;
        }
        synchronized (abandonedSurfaceTextures) {
            abandonedSurfaceTextures.add(surfaceTexture);
            if (hasSetSurface && !hasReleased && mMediaPlayer != null) {
                try {
                    mMediaPlayer.setSurface(null);
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (DebugUtils.isDebugMode(AbsApplication.getInst())) {
                        throw new RuntimeException("rethrow exception for debug & local_test, (SSMediaPlayerWrapper)", e);
                    }
                }
            }
        }
    }

    /**
     * Called from OP_SET_SURFACE while that lock is already held. Java monitors are reentrant, so
     * the nested synchronized does not block.
     */
    private boolean isSurfaceTextureAbandoned(SurfaceTexture surfaceTexture) {
        if (PatchProxy.isSupport(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 55470, new Class[]{SurfaceTexture.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 55470, new Class[]{SurfaceTexture.class}, Boolean.TYPE);
        }
        synchronized (abandonedSurfaceTextures) {
            return abandonedSurfaceTextures.contains(surfaceTexture);
        }
    }

    public void setDisplay(final SurfaceHolder surfaceHolder) {
        if (PatchProxy.isSupport(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 55471, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 55471, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        // Like setSurface, this rebuilds a released player first. OP_SET_DISPLAY has no state
        // check and no abandoned-surface tracking.
        execAction(new Runnable() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55514, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55514, new Class[0], Void.TYPE);
                    return;
                }
                initMediaPlayer();
                if (null != mOpHandler) {
                    mOpHandler.obtainMessage(OP_SET_DISPLAY, surfaceHolder).sendToTarget();
                }
            }
        });
    }

    public void requestDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55472, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55472, new Class[0], Void.TYPE);
            return;
        }
        // The answer arrives later on mCallbackHandler with what OP_REQUEST_DURATION and a Long in
        // obj. Outside STARTED or PAUSED, or when the player has been released, the Long is 0 or
        // there is no reply at all.
        if (null != mOpHandler) {
            mOpHandler.obtainMessage(OP_REQUEST_DURATION).sendToTarget();
        }
    }

    public void requestCurPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55473, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55473, new Class[0], Void.TYPE);
            return;
        }
        // Replies the same way as requestDuration, with what OP_REQUEST_CUR_POSITION, and gives 0
        // outside STARTED or PAUSED.
        if (null != mOpHandler) {
            mOpHandler.obtainMessage(OP_REQUEST_CUR_POSITION).sendToTarget();
        }
    }

    public int getCurrentState() {
        // Read without waiting for queued operations, so right after setDataSource it may still be
        // IDLE.
        return mCurrentState;
    }

    public String getMediaPlayerVersion() {
        return mMediaPlayerVersion;
    }

    public void setDataSource(final String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 55474, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 55474, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The path is classified later, in OP_SET_DATASOURCE: an absolute file path, an HTTP URL
        // through the DNS parser, or any other string parsed as a Uri.
        execAction(new Runnable() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55515, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55515, new Class[0], Void.TYPE);
                    return;
                }
                initMediaPlayer();
                if (null != mOpHandler) {
                    mOpHandler.obtainMessage(OP_SET_DATASOURCE, path).sendToTarget();
                }
            }
        });
    }

    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55475, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55475, new Class[0], Boolean.TYPE);
        }
        // Reports the requested state, not the player's: a queued OP_START counts as playing, and
        // a pending pause overrides both. For example, start(false, ...) makes this true within
        // the 50 ms delay, and pause() makes it false before OP_PAUSE runs.
        return (mCurrentState == STAT_STARTED || mOpHandler.hasMessages(OP_START)) && !hasPendingPauseCommand;
    }

    public boolean isStarted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55476, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55476, new Class[0], Boolean.TYPE);
        }
        // True from preparation onward, including paused playback and a start that is still
        // queued.
        return isPrepared() || isPlaying() || isPaused();
    }

    public boolean isPaused() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55477, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55477, new Class[0], Boolean.TYPE);
        }
        // A pending pause counts as paused unless an OP_START is queued. After start(false, ...)
        // clears the flag and queues OP_START, this is false.
        return (mCurrentState == STAT_PAUSED || hasPendingPauseCommand) && !mOpHandler.hasMessages(OP_START);
    }

    public boolean isPrepared() {
        return mCurrentState == STAT_PREPARED;
    }

    public boolean isCompleted() {
        return mCurrentState == STAT_PLAYBACK_COMPLETE;
    }

    public boolean isInitalized() {
        return mCurrentState == STAT_INITIALIZED;
    }

    public boolean isStopped() {
        return mCurrentState == STAT_STOPPED;
    }

    /**
     * Runs only on the VideoManager thread. Each OP_* case checks mCurrentState before calling the
     * player. A refused operation moves the state to STAT_ERROR and is reported once. A player
     * exception is reported as CALLBACK_ON_MP_EXCEPTION and does not change the state by itself,
     * although OP_RELEASE still ends in STAT_END. When mMediaPlayer is null, every message,
     * requests included, is dropped with no reply.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 55478, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 55478, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        Integer exception = null;
        boolean invalidOperation = false;
        // Holds the operation code, not mCurrentState; the logs and the state-error callback
        // report this value.
        int state = msg.what;

        // try to perform operation
        if (null != mMediaPlayer) {
            switch (msg.what) {
                case OP_PREPARE_ASYNC:
                    if (mCurrentState == STAT_INITIALIZED || mCurrentState == STAT_STOPPED) {
                        try {
                            // The platform player is prepared synchronously on this thread and
                            // moved to PREPARED directly. Other players prepare asynchronously,
                            // and onPrepared sets the state.
                            if(mMediaPlayer instanceof AndroidMediaPlayer) { //系统播放器直接使用同步接口prepare
                                AndroidMediaPlayer tempPlayer = (AndroidMediaPlayer)mMediaPlayer;
                                tempPlayer.getInternalMediaPlayer().prepare();
                                mCurrentState = STAT_PREPARED;
                            } else {
                                mMediaPlayer.prepareAsync();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            exception = 1003;
                        }
                    } else {
                        invalidOperation = true;
                    }
                    break;
                case OP_START:
                    // Allowed again after PAUSED or PLAYBACK_COMPLETE, and STARTED is accepted
                    // too, so a repeated start is not refused.
                    if (mCurrentState == STAT_PREPARED || mCurrentState == STAT_STARTED || mCurrentState == STAT_PAUSED
                            || mCurrentState == STAT_PLAYBACK_COMPLETE) {
                        try {
                            mMediaPlayer.start();
                            mCurrentState = STAT_STARTED;
                            // Applied after start and only once. For example, start(true, 15000,
                            // ...) seeks to 15000 on the first OP_START, and later starts find -1
                            // and skip the seek.
                            if (mFirstSeekToPosition > 0) {
                                mMediaPlayer.seekTo(mFirstSeekToPosition);
                                mFirstSeekToPosition = -1;
                            }
                            // Starts a fresh byte-sampling record and schedules the first sample
                            // 10 s later.
                            doGetTcpReadBytes(true);
                        } catch (Exception ex) {
                            exception = 1004;
                            VideoPrefV2.clear();
                        }
                    } else {
                        invalidOperation = true;
                    }
                    break;
                case OP_PAUSE:
                    if (mCurrentState == STAT_STARTED || mCurrentState == STAT_PAUSED || mCurrentState == STAT_PLAYBACK_COMPLETE) {
                        try {
                            mMediaPlayer.pause();
                            mCurrentState = STAT_PAUSED;
                            // Clearing the flag here lets isPaused rely on STAT_PAUSED alone once
                            // the pause has taken effect.
                            hasPendingPauseCommand = false;
                        } catch (Exception e) {
                            exception = 1005;
                        }
                    } else {
                        invalidOperation = true;
                    }
                    break;
                case OP_RESET:
                    // No state check: reset is accepted from any state, STAT_ERROR included, and
                    // is the usual way back to IDLE.
                    try {
                        mMediaPlayer.reset();
                        mCurrentState = STAT_IDLE;
                    } catch (Exception e) {
                        exception = 1006;
                    }
                    break;
                case OP_STOP:
                    if (mCurrentState == STAT_PREPARED || mCurrentState == STAT_STARTED || mCurrentState == STAT_STOPPED || mCurrentState == STAT_PAUSED
                            || mCurrentState == STAT_PLAYBACK_COMPLETE) {
                        try {
                            mMediaPlayer.stop();
                            mCurrentState = STAT_STOPPED;
                        } catch (Exception e) {
                            exception = 1008;
                        }
                    } else {
                        invalidOperation = true;
                    }
                    break;
                case OP_RELEASE:
                    try {
                        // hasReleased is set under the surface lock first, so
                        // abandonSurfaceTexture stops calling into a player that is being
                        // released. The state, the flags and the reference are cleared even if
                        // release throws.
                        synchronized (abandonedSurfaceTextures) {
                            hasReleased = true;
                        }
                        unretainMediaPlayer();
                        mMediaPlayer.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                        exception = 1009;
                    }
                    mIsReleasing = false;
                    // Goes through callBackOp, which restores a remembered volume before it
                    // notifies the caller.
                    callBackOp(CALLBACK_ON_RELEASED, null);
                    mCurrentState = STAT_END;
                    // With the reference null, the next setDataSource, setSurface or setDisplay
                    // builds a fresh player through initMediaPlayer.
                    mMediaPlayer = null;
                    break;
                case OP_SEEKTO:
                    if (mCurrentState == STAT_STARTED || mCurrentState == STAT_PAUSED || mCurrentState == STAT_PLAYBACK_COMPLETE) {
                        try {
                            // msg.obj is the Long that seekTo boxed.
                            long millis = (Long) msg.obj;
                            mMediaPlayer.seekTo(millis);
                        } catch (Exception e) {
                            exception = 1007;
                        }
                    } else {
                        invalidOperation = true;
                    }
                    break;
                case OP_REQUEST_DURATION:
                    // Only STARTED and PAUSED ask the player. Any other state, or an exception,
                    // replies 0.
                    long result = 0;
                    if (mCurrentState == STAT_STARTED || mCurrentState == STAT_PAUSED) {
                        try {
                            result = mMediaPlayer.getDuration();
                        } catch (Exception e) {
                            exception = 1010;
                        }
                    }
                    callBackOp(OP_REQUEST_DURATION, result);
                    break;
                case OP_REQUEST_CUR_POSITION:
                    result = 0;
                    if (mCurrentState == STAT_STARTED || mCurrentState == STAT_PAUSED) {
                        try {
                            result = mMediaPlayer.getCurrentPosition();
                        } catch (Exception e) {
                            exception = 1011;
                        }
                    }
                    callBackOp(OP_REQUEST_CUR_POSITION, result);
                    break;
                case OP_SET_DATASOURCE:
                    // Accepted only in IDLE or END. A second setDataSource without reset or
                    // release, for example, is a state error.
                    if (mCurrentState == STAT_IDLE || mCurrentState == STAT_END) {
                        try {
                            String path = (String) msg.obj;
                            // A leading '/' marks a local file path. It is set directly, and the
                            // HTTP DNS flag is cleared.
                            if (path != null && path.startsWith("/")) {
                                mMediaPlayer.setDataSource(path);
                                VideoPlayInfoManager.isUseHttpDNS = false;
                            } else if (TTUtils.isHttpUrl(path)) {
                                //dns解析路径
                                String ip = TTVideoDNSParser.inst().setIPDataSource(mMediaPlayer, path);

                                // Builds the CALLBACK_ON_SET_URL report. "dns" is the returned ip
                                // when VideoPlayInfoManager.isUseHttpDNS is set, and "local"
                                // otherwise. A JSON failure skips only the report, not the move to
                                // INITIALIZED.
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("url", path);
                                    jsonObject.put("ip", ip);
                                    String httpDns = VideoPlayInfoManager.isUseHttpDNS ? ip : "local";
                                    jsonObject.put("dns", httpDns);
                                    callBackOp(CALLBACK_ON_SET_URL, jsonObject);
                                } catch (Exception e) {
                                }
                            } else {
                                Uri uri = Uri.parse(path);
                                mMediaPlayer.setDataSource(AbsApplication.getInst(), uri);
                                VideoPlayInfoManager.isUseHttpDNS = false;
                            }
                            // Reached only when no branch threw. Otherwise the state stays where
                            // it was, and code 1001 is reported.
                            mCurrentState = STAT_INITIALIZED;
                        } catch (Exception e) {
                            e.printStackTrace();
                            exception = 1001;
                        }
                    } else {
                        invalidOperation = true;
                    }
                    break;
                case OP_SET_DISPLAY:
                    try {
                        SurfaceHolder surfaceHolder = (SurfaceHolder) msg.obj;
                        mMediaPlayer.setDisplay(surfaceHolder);
                        // A wake lock is requested here only when mediaPlayerType is
                        // TYPE_PLAYER_SS; OP_SET_SURFACE requests one for every type.
                        if (mediaPlayerType == TYPE_PLAYER_SS) {
                            mMediaPlayer.setWakeMode(NewMediaApplication.getInst(),
                                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
                        }
                        mMediaPlayer.setScreenOnWhilePlaying(true);
                    } catch (Exception e) {
                        exception = 1002;
                        Logger.e(TAG, e.getMessage());
                    }
                    break;
                case OP_SET_SURFACE:
                    try {
                        SurfaceTexture surfaceTexture = (SurfaceTexture) msg.obj;
                        synchronized (abandonedSurfaceTextures) {
                            // Checked under the lock that abandonSurfaceTexture takes, so
                            // attaching and abandoning cannot interleave. Each message wraps the
                            // texture in a new Surface.
                            if (!isSurfaceTextureAbandoned(surfaceTexture)) {
                                mMediaPlayer.setSurface(new Surface(surfaceTexture));
                                hasSetSurface = true;
                            }
                        }
                        // Screen-on and wake mode are applied even when the texture was skipped as
                        // abandoned.
                        mMediaPlayer.setScreenOnWhilePlaying(true);
                        mMediaPlayer.setWakeMode(NewMediaApplication.getInst(), PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
                    } catch (Exception e) {
                        exception = 1002;
                        Logger.e(TAG, e.getMessage());
                    }
                    break;
                case OP_GET_READ_BYTES:
                    // The periodic sample, which schedules the next one 10 s later as long as its
                    // checks pass.
                    doGetTcpReadBytes(false);
                    break;
                default:
                    break;
            }
        }

        // report MediaPlayer exception
        if (null != exception) {
            // Exceptions are reported every time they happen, unlike state errors, which
            // mLogStateError limits to one.
            VideoDebugUtils.onVideoLog(TAG, "MediaPlayer exception: " + exception + " at state: " + state);
            callBackOp(CALLBACK_ON_MP_EXCEPTION, exception);
        }

        // report wrapper error
        if (invalidOperation) {
            VideoDebugUtils.onVideoLog(TAG, "Cause error at state " + state + " currentState: " + mCurrentState);
            // From STAT_ERROR, only reset, release and the display and surface operations are
            // accepted; anything else is refused again, though the callback fires only the first
            // time.
            mCurrentState = STAT_ERROR;
            if (!mLogStateError) {
                callBackOp(CALLBACK_ON_STATE_ERROR, state);
                mLogStateError = true;
            }
        }
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55479, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55479, new Class[0], Void.TYPE);
            return;
        }
        // Quits the operation thread's looper. Messages posted afterwards are never handled, so
        // release must be called and handled before this, or OP_RELEASE never reaches the player.
        if (null != mOpHandler) {
            if (mOpHandler.getLooper() != null) {
                try {
                    mOpHandler.getLooper().quit();
                } catch (Exception e) {
                }
            }
        }
    }

    private void callBackOp(int operation, Object param) {
        if (PatchProxy.isSupport(new Object[]{new Integer(operation), param}, this, changeQuickRedirect, false, 55480, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(operation), param}, this, changeQuickRedirect, false, 55480, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // Every handler-side result and the release notice pass through here. ON_RELEASED first
        // calls resetVolume, so a volume set with setVolume(value, true) is restored on release.
        if (operation == CALLBACK_ON_RELEASED) {
            resetVolume();
        }
        if (null != mCallbackHandler) {
            mCallbackHandler.obtainMessage(operation, param).sendToTarget();
        }
    }

    /**
     * @param mp         the MediaPlayer associated with this callback
     * @param percent    the percentage (0-100) of the content that has been buffered or played thus far
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (PatchProxy.isSupport(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 55481, new Class[]{IMediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 55481, new Class[]{IMediaPlayer.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Events from a player this wrapper no longer holds, such as one replaced by a release and
        // rebuild, are ignored.
        if (mMediaPlayer != mp) {
            return;
        }
        if (null != mCallbackHandler) {
            // The percentage travels boxed in obj, not in arg1.
            mCallbackHandler.obtainMessage(CALLBACK_ON_BUFFERING_UPDATE, percent).sendToTarget();
        }
    }

    public void increaseNewPlayerFailTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55482, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55482, new Class[0], Void.TYPE);
            return;
        }
        // Counts against the type in effect now, which initMediaPlayer may have changed to
        // ANDROID. For example, null, then 1, 2 and 3, after which shouldUsePlayer refuses that
        // type for new wrappers.
        Integer failTime = errorTypeMap.get(mediaPlayerType);
        if (failTime == null) {
            errorTypeMap.put(mediaPlayerType, 1);
        } else {
            errorTypeMap.put(mediaPlayerType, failTime + 1);
        }
    }

    /**
     * @param mp the MediaPlayer that reached the end of the file
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 55483, new Class[]{IMediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 55483, new Class[]{IMediaPlayer.class}, Void.TYPE);
            return;
        }
        // With looping, the player keeps running, so the wrapper stays STARTED and needs no new
        // start.
        mCurrentState = mLooping ? STAT_STARTED : STAT_PLAYBACK_COMPLETE;
        // 重置播放失败次数, 如果同一个播放器使用内嵌播放器连续失败的话，那么下次会使用系统播放器
        errorTypeMap.remove(mediaPlayerType);
        // Unlike onBufferingUpdate and onInfo, this callback does not compare mp with
        // mMediaPlayer.
        if (null != mCallbackHandler) {
            mCallbackHandler.obtainMessage(CALLBACK_ON_COMPLETE).sendToTarget();
        }

        //停止计算tcp读取字节
        removeTcpReadBytesMsg("completion");
    }

    /**
     * @param mp    the MediaPlayer the error pertains to
     * @param what  the type of error that has occurred
     * @param extra an extra code, specific to the error. Typically
     *              implementation dependant.
     * @return always false
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 55484, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 55484, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        }
        // Set without any state check. Afterwards start, pause, seek, stop and prepare are refused
        // until reset, or until release followed by a new source.
        mCurrentState = STAT_ERROR;
        increaseNewPlayerFailTime(); //当有错误时，增加播放失败次数

        // The log line is tagged by backend class; a player of any other class adds nothing.
        if (VideoProblemHelper.getsInst() != null) {
            if (mMediaPlayer instanceof TTMediaPlayer) {
                VideoProblemHelper.getsInst().setErrorLog("TTPlayerError : what:" + what + " extra:" + extra + "\n");
            } else if (mMediaPlayer instanceof IjkMediaPlayer) {
                VideoProblemHelper.getsInst().setErrorLog("IjkPlayerError : what:" + what + " extra:" + extra + "\n");
            } else if (mMediaPlayer instanceof AndroidMediaPlayer) {
                VideoProblemHelper.getsInst().setErrorLog("AndroidPlayerError : what:" + what + " extra:" + extra + "\n");
            }
        }

        if (null != mCallbackHandler) {
            // what and extra travel as arg1 and arg2, so obj is null.
            mCallbackHandler.obtainMessage(CALLBACK_ON_ERROR, what, extra).sendToTarget();
        }
        return false;
    }

    /**
     * @param mp    the MediaPlayer the info pertains to.
     * @param what  the type of info or warning.
     * @param extra an extra code, specific to the info. Typically
     *              implementation dependant.
     * @return always false
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 55485, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 55485, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        }
        // Info from a replaced player is dropped, with false returned as for any other info.
        if (mMediaPlayer != mp) {
            return false;
        }
        if (null != mCallbackHandler) {
            mCallbackHandler.obtainMessage(CALLBACK_ON_INFO, what, extra).sendToTarget();
        }
        return false;
    }

    /**
     * @param mp the MediaPlayer that is ready for playback
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 55486, new Class[]{IMediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 55486, new Class[]{IMediaPlayer.class}, Void.TYPE);
            return;
        }
        // Set before any start is posted, so the state check in OP_START passes.
        mCurrentState = STAT_PREPARED;
        if (hasPendingPauseCommand) {
            // no need to lock if can use handler
            mOpHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55516, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55516, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        mMediaPlayer.pause();
                        mCurrentState = STAT_PAUSED;
                        hasPendingPauseCommand = false;
                    } catch (Exception e1) {
                    }
                }
            });
        } else {
            // handleMsg does not read the -1 arguments of OP_START.
            mOpHandler.sendMessage(mOpHandler.obtainMessage(OP_START, -1, -1));
        }
        //播放成功重置播放失败次数
        errorTypeMap.remove(mediaPlayerType);

        // Posted after the start or pause has been queued on the operation thread.
        if (null != mCallbackHandler) {
            mCallbackHandler.sendEmptyMessage(CALLBACK_ON_PREPARE);
        }
    }

    @Override
    public void onLogInfo(IMediaPlayer mp, String log) {
        if (PatchProxy.isSupport(new Object[]{mp, log}, this, changeQuickRedirect, false, 55487, new Class[]{IMediaPlayer.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mp, log}, this, changeQuickRedirect, false, 55487, new Class[]{IMediaPlayer.class, String.class}, Void.TYPE);
            return;
        }
        // Feeds the same static log list as the proxy broadcasts, so getLogList returns both kinds
        // of line together.
        onIjkLog(log);
    }

    /**
     * @param mp the MediaPlayer that issued the seek operation
     */
    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 55488, new Class[]{IMediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 55488, new Class[]{IMediaPlayer.class}, Void.TYPE);
            return;
        }
        // Not filtered by player identity, unlike buffering and info events.
        if (null != mCallbackHandler) {
            mCallbackHandler.sendEmptyMessage(CALLBACK_ON_SEEK_COMPLETE);
        }
    }

    private void enqueueAction(Runnable action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 55489, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 55489, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        // Created on first use, so the list stays null for a wrapper that never defers an action.
        if (mPendingActions == null) {
            mPendingActions = new ArrayList<Runnable>();
        }
        mPendingActions.add(action);
    }

    /**
     * No method in this class calls this, so the owner must run it after OP_RELEASE has finished.
     * The list is copied before the loop and cleared after it, so anything added to
     * mPendingActions during the loop is dropped with the rest. Each queued action posts its own
     * message, mostly after calling initMediaPlayer.
     */
    public void execPendingActions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55490, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55490, new Class[0], Void.TYPE);
            return;
        }
        if (mExecutingActions) {
            return;
        }
        if (mPendingActions == null || mPendingActions.isEmpty()) {
            return;
        }
        mExecutingActions = true;
        // execute actions
        List<Runnable> runnables = new ArrayList<Runnable>(mPendingActions);
        for (Runnable action : runnables) {
            action.run();
        }
        mPendingActions.clear();
        mExecutingActions = false;
    }

    private void clearPendingActions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55491, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55491, new Class[0], Void.TYPE);
            return;
        }
        // Called only from release, so actions deferred by an earlier release are dropped when
        // another release begins.
        if (mPendingActions == null || mPendingActions.isEmpty()) {
            return;
        }
        mPendingActions.clear();
    }

    /**
     * Decides between now and later. With no release in flight, the action runs synchronously on
     * the calling thread; otherwise it waits in mPendingActions. Null actions are ignored.
     */
    public void execAction(Runnable action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 55492, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 55492, new Class[]{Runnable.class}, Void.TYPE);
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

    public void setVolume(int value, boolean remember) {
        if (PatchProxy.isSupport(new Object[]{new Integer(value), new Byte(remember ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55493, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(value), new Byte(remember ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55493, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With remember set, the previous stream volume is saved only when it differs from the new
        // value, and resetVolume restores it once. The volume is applied to the global music
        // stream, not just this player.
        if (remember) {
            // For example, with the stream at 7, setVolume(0, true) saves 7, and resetVolume later
            // sets 7 back. A second remembered call, such as setVolume(3, true) while at 0,
            // overwrites the saved 7 with 0.
            int mLastVolume = getCurrentVolume();
            if (mLastVolume != value) {
                mIsVolumeChanged = true;
                this.mLastVolume = mLastVolume;
            }
        }

        AudioManager mAm = (AudioManager) NewMediaApplication.getInst().getSystemService(Context.AUDIO_SERVICE);
        // The 0 flags change the volume without showing the volume UI or playing a sound.
        mAm.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
    }

    public int getCurrentVolume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55494, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55494, new Class[0], Integer.TYPE);
        }
        AudioManager mAm = (AudioManager) NewMediaApplication.getInst().getSystemService(Context.AUDIO_SERVICE);
        // Reads the global music stream, whose range runs from 0 to getMaxVolume().
        return mAm.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55495, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55495, new Class[0], Integer.TYPE);
        }
        AudioManager mAm = (AudioManager) NewMediaApplication.getInst().getSystemService(Context.AUDIO_SERVICE);
        return mAm.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void resetVolume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55496, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55496, new Class[0], Void.TYPE);
            return;
        }
        // Restores only once: the flag is cleared, so later calls do nothing until another
        // remembered setVolume.
        if (mIsVolumeChanged) {
            setVolume(mLastVolume, false);
            mIsVolumeChanged = false;
        }
    }

    public void setQuietPlay(boolean isQuietPlay) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isQuietPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55497, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isQuietPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55497, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Mutes only this player, unlike setVolume. Each backend has its own switch, and errors
        // are swallowed. With a null player or an unlisted class, nothing happens.
        try {
            if (mMediaPlayer instanceof IjkMediaPlayer) {
                if (isQuietPlay) {
                    IjkMediaPlayer ijkMediaPlayer = (IjkMediaPlayer) mMediaPlayer;
                    // IJK mutes by closing its audio stream through property
                    // IJK_CLOSE_AUDIO_STREAM and unmutes through IJK_OPEN_AUDIO_STREAM, with 0 as
                    // the value in both cases.
                    ijkMediaPlayer.setPropertyLong(IJK_CLOSE_AUDIO_STREAM, 0);

                } else {
                    IjkMediaPlayer ijkMediaPlayer = (IjkMediaPlayer) mMediaPlayer;
                    ijkMediaPlayer.setPropertyLong(IJK_OPEN_AUDIO_STREAM, 0);
                }
            } else if (mMediaPlayer instanceof TTMediaPlayer) {
                TTMediaPlayer ttMediaPlayer = (TTMediaPlayer) mMediaPlayer;
                ttMediaPlayer.setIsMute(isQuietPlay);
            } else if (mMediaPlayer instanceof AndroidMediaPlayer) {
                if (isQuietPlay) { //quiet play
                    AndroidMediaPlayer androidMediaPlayer = (AndroidMediaPlayer) mMediaPlayer;
                    // Zero for both the left and right channel silences this player only; 1, 1
                    // restores full player volume, which is still scaled by the stream volume.
                    androidMediaPlayer.setVolume(0, 0);

                } else { //恢复正常播放
                    AndroidMediaPlayer androidMediaPlayer = (AndroidMediaPlayer) mMediaPlayer;
                    androidMediaPlayer.setVolume(1, 1);
                }
            }
        } catch (Throwable throwable) {
        }


    }

    /**
     * 记录播放器日志，供之后通过 getLogList 取出
     *
     * @param log 日志内容
     */
    public static void onIjkLog(String log) {
        if (PatchProxy.isSupport(new Object[]{log}, null, changeQuickRedirect, true, 55498, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{log}, null, changeQuickRedirect, true, 55498, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Logs before the empty check, so even blank input appears in the log, but only non-empty
        // lines are stored.
        Logger.e("SSMediaPlayerWrapper", "onIjkLog : " + log);
        if (TextUtils.isEmpty(log)) return;

        if (VideoProblemHelper.getsInst() != null) {
            VideoProblemHelper.getsInst().setErrorLog("onIjkLog : " + log + "\n");
        }

        synchronized (mLogLock) {
            // Once more than 100 lines are held, IJK log upload is switched off, but this line is
            // still appended; only getLogList empties the list.
            if (mLogList.size() > 100) {
                try {
                    //日志数量超过限制时，关闭ijk日志收集开关
                    if (IjkMediaPlayer.isLibLoaded()) {
                        IjkMediaPlayer.setIsUploadLog(0);
                    }
                } catch (Throwable e) {
                    //防止因为ijk so加载或其他错误会导致异常出现
                }
            }
            if (mLogList != null) {
                mLogList.add(log);
            }
        }
    }

    public static JSONArray getLogList() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 55499, new Class[0], JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 55499, new Class[0], JSONArray.class);
        }
        // Drains the list: the array holds every stored line in order and the list is emptied, so
        // each line is returned once. Returns null, not an empty array, when nothing is stored.
        if (mLogList.size() > 0) {
            synchronized (mLogLock) {
                JSONArray array = new JSONArray(mLogList);
                mLogList.clear();
                return array;
            }
        }
        return null;
    }

    private void doGetTcpReadBytes(boolean isReset) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isReset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55500, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isReset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55500, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Samples only when the feedback-with-video-log AB setting is on and the player is IJK;
        // otherwise no sample is scheduled.
        if (!AppData.inst().getAbSettings().isEnableFeedBackWithVideoLog()) {
            return;
        }
        if (!(mMediaPlayer instanceof IjkMediaPlayer)) {
            return;
        }
        long readBytes = 0;
        synchronized (readBytesLock) {
            // isReset starts a fresh record. Otherwise each sample appends the bytes read since
            // the previous one, followed by "_". For example, totals of 5000 and then 12000 build
            // "5000_7000_".
            if (isReset) {
                readBytesBuilder = new StringBuilder();
                mLastReadBytes = 0;
            } else if (readBytesBuilder != null) {
                readBytes = ((IjkMediaPlayer) mMediaPlayer).getTcpReadBytes();
                readBytesBuilder.append((readBytes - mLastReadBytes) + "_");
                mLastReadBytes = readBytes;
            }
        }
        // Removing first keeps exactly one sample pending, even if OP_START runs again before the
        // previous sample fires.
        mOpHandler.removeMessages(OP_GET_READ_BYTES);
        mOpHandler.sendEmptyMessageDelayed(OP_GET_READ_BYTES, 10000);
    }

    /**
     * Stops sampling and flushes the record into the log list as the reason plus the samples, for
     * example "completion 5000_7000_". Without a record, nothing is logged.
     */
    private void removeTcpReadBytesMsg(String reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, 55501, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, 55501, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (mOpHandler != null) {
            mOpHandler.removeMessages(OP_GET_READ_BYTES);
        }
        synchronized (readBytesLock) {
            if (readBytesBuilder != null) {
                onIjkLog(reason + " " + readBytesBuilder.toString());
                readBytesBuilder = null;
            }
        }
    }

    public void setMediaMaxCacheSeconds(int seconds) {
        if (PatchProxy.isSupport(new Object[]{new Integer(seconds)}, this, changeQuickRedirect, false, 55502, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(seconds)}, this, changeQuickRedirect, false, 55502, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the TT player takes this setting; for other backends, or after release, the call
        // does nothing.
        IMediaPlayer player = mMediaPlayer;
        if (player instanceof TTMediaPlayer) {
            TTMediaPlayer ttMediaPlayer = (TTMediaPlayer) player;
            ttMediaPlayer.setMediaMaxCacheSeconds(seconds);
        }
    }

    public long getDownloadSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55503, new Class[0], Long.TYPE)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55503, new Class[0], Long.TYPE);
        }
        // Returns 0 for any backend other than TT and after release; otherwise it returns whatever
        // the TT player reports.
        IMediaPlayer player = mMediaPlayer;
        if (player instanceof TTMediaPlayer) {
            TTMediaPlayer ttMediaPlayer = (TTMediaPlayer) player;
            return ttMediaPlayer.getDownLoadSize();
        }
        return 0;
    }

    public void setSocketBuffer(int socketBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(socketBuffer)}, this, changeQuickRedirect, false, 55504, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(socketBuffer)}, this, changeQuickRedirect, false, 55504, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Like setMediaMaxCacheSeconds, this takes effect only on a TT player and is lost when a
        // release and rebuild replace it.
        IMediaPlayer player = mMediaPlayer;
        if (player instanceof TTMediaPlayer) {
            TTMediaPlayer ttMediaPlayer = (TTMediaPlayer) player;
            ttMediaPlayer.setSocketBuffer(socketBuffer);
        }
    }

    private synchronized void retainMediaPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55505, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55505, new Class[0], Void.TYPE);
            return;
        }
        // Runs each time initMediaPlayer builds a player, synchronized on the wrapper.
        SSPlayerManager.inst().putPlayer(this);
    }

    private synchronized void unretainMediaPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55506, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55506, new Class[0], Void.TYPE);
            return;
        }
        // Called from OP_RELEASE on the operation thread, before the player's own release.
        SSPlayerManager.inst().removePlayer(this);
    }
}
