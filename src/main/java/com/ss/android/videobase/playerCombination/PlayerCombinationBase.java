/*
 * Runs Iplayer operations one at a time on a background HandlerThread. Callers post OP_* messages
 * to the handler from getPlayerHandler. handleMsg then calls the matching player method on that
 * thread and replies to the controller Handler with a FINISH_OP_* code, or with
 * ON_PLAYER_EXCEPTION if the call throws. Events the player raises on its own (prepared, seek
 * complete, completion, buffering, error, info) go through the IplayerCallBack installed by the
 * constructor and are posted to the same controller handler. The thread starts lazily on first
 * use. releaseHandlerThread stops it and clears the player and controller references, after which
 * messages and callbacks are dropped.
 */
package com.ss.android.videobase.playerCombination;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.videobase.WeakHandler;
import com.ss.android.videobase.controll.VideoControllerBase;
import com.ss.android.videobase.playerCombination.player.Iplayer;
import com.ss.android.videobase.playerCombination.player.IplayerCallBack;

/**
 * Runs player operations on a background handler thread and reports
 * their results to the controller handler.
 */
public class PlayerCombinationBase implements WeakHandler.IHandler {

    /**
     * Request codes posted to the player handler; handleMsg ignores any other what value.
     */
    public static final int OP_START = 100;

    public static final int OP_PAUSE = 101;
    public static final int OP_RESET = 102;
    public static final int OP_RELEASE = 103;
    public static final int OP_PREPARE_ASYNC = 104;
    public static final int OP_STOP = 105;
    public static final int OP_SEEKTO = 106;
    public static final int OP_SET_DATASOURCE = 107;

    public static final int OP_SET_DISPLAY = 109;

    /**
     * Replies to the controller; ops 100 to 105 reply with their own code plus 200, for example
     * OP_STOP 105 gives FINISH_OP_STOP 305.
     */
    public static final int FINISH_OP_START = 300;
    public static final int FINISH_OP_PAUSE = 301;
    public static final int FINISH_OP_RESET = 302;
    public static final int FINISH_OP_RELEASE = 303;
    public static final int FINISH_OP_PREPARE = 304;
    public static final int FINISH_OP_STOP = 305;
    public static final int FINISH_OP_SET_DATASOURCE = 306;
    public static final int FINISH_OP_SET_DISPLAY = 307;
    public static final int FINISH_OP_SEEK_TO = 308;

    /**
     * Event codes posted from the player callback rather than from handleMsg.
     */
    public static final int ON_COMPLETE = 310;
    public static final int ON_INFO = 311;
    public static final int UPDATE_BUFFERING = 312;

    /**
     * ON_ERROR carries the player's what and extra in arg1 and arg2; ON_PLAYER_EXCEPTION carries
     * the exception as obj and the failed request code under KEY_OP.
     */
    public static final int ON_ERROR = 400;
    public static final int ON_PLAYER_EXCEPTION = 401;

    /**
     * Robust patch hook read by every PatchProxy.isSupport call in this class's own methods; when
     * a patch is supported, the patched code runs and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound to handlerThread's looper with this object as its message handler, so every posted
     * OP_* lands in handleMsg on that thread.
     */
    private WeakHandler playerHandler;

    private HandlerThread handlerThread;

    protected Iplayer iplayer;

    Handler controllerHandler;

    /**
     * Guards the setDisplay call in handleMsg; nothing else in this class synchronizes on it.
     */
    private final Object mInitLock = new Object();


    /**
     * The callback is installed only here, and only when both handler and player are non-null; the
     * thread is not started until getPlayerHandler is first called.
     */
    public PlayerCombinationBase(Iplayer iplayer, Handler handler) {
        this.iplayer = iplayer;
        this.controllerHandler = handler;
        initCallBack();
    }

    private void initPlayerHandler() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57103, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57103, new Class[0], Void.TYPE);
            return;
        }
        // Creates the thread and its handler once; later calls reuse them until
        // releaseHandlerThread clears handlerThread.
        if (this.handlerThread == null) {
            this.handlerThread = new HandlerThread("VideoManager");
            this.handlerThread.start();
            this.playerHandler = new WeakHandler(this.handlerThread.getLooper(), this);
        }
    }

    /**
     * Starts the background thread on demand, so a call after releaseHandlerThread builds a fresh
     * thread and handler.
     */
    public WeakHandler getPlayerHandler() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57104, new Class[0], WeakHandler.class)) {
            return (WeakHandler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57104, new Class[0], WeakHandler.class);
        }
        initPlayerHandler();
        return this.playerHandler;
    }

    public void releaseHandlerThread() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57105, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57105, new Class[0], Void.TYPE);
            return;
        }
        // Quitting the looper first discards pending requests before the thread reference is
        // dropped; failures from quit and interrupt are swallowed.
        if (this.handlerThread != null && this.handlerThread.getLooper() != null) {
            try {
                this.handlerThread.getLooper().quit();
            } catch (Exception e) {
            }
        }
        if (this.handlerThread != null) {
            Thread temp = this.handlerThread;
            this.handlerThread = null;
            // With controllerHandler null, handleMsg and every callback method return without
            // acting, so requests still queued elsewhere have no effect.
            this.iplayer = null;
            this.controllerHandler = null;
            try {
                temp.interrupt();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Only swaps the reference handleMsg uses; initCallBack runs from the constructor alone, so
     * the new player gets no callback here.
     */
    public void setIplayer(Iplayer iplayer) {
        this.iplayer = iplayer;
    }

    private void initCallBack() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57106, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57106, new Class[0], Void.TYPE);
        } else if (this.controllerHandler == null) {
        } else {
            if (this.iplayer != null) {
                // Each callback first checks controllerHandler, so events that arrive after
                // releaseHandlerThread are dropped rather than posted.
                this.iplayer.setIplayerCallBack(new IplayerCallBack() {
                    // This shadows the outer hook, so patches for the callback methods are looked
                    // up on the anonymous class.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onPrepared() {

                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57108, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57108, new Class[0], Void.TYPE);
                        } else if (PlayerCombinationBase.this.controllerHandler != null) {
                            PlayerCombinationBase.this.controllerHandler.obtainMessage(PlayerCombinationBase.FINISH_OP_PREPARE).sendToTarget();
                        }
                    }

                    public void onCompletion() {

                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57109, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57109, new Class[0], Void.TYPE);
                        } else if (PlayerCombinationBase.this.controllerHandler != null) {
                            PlayerCombinationBase.this.controllerHandler.obtainMessage(PlayerCombinationBase.ON_COMPLETE).sendToTarget();
                        }
                    }

                    public void updateBuffering(long percent) {

                        if (PatchProxy.isSupport(new Object[]{new Long(percent)}, this, changeQuickRedirect, false, 57110, new Class[]{Long.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Long(percent)}, this, changeQuickRedirect, false, 57110, new Class[]{Long.TYPE}, Void.TYPE);
                        } else if (PlayerCombinationBase.this.controllerHandler != null) {
                            // The percent is boxed into obj as a Long, since it does not fit arg1
                            // without narrowing.
                            PlayerCombinationBase.this.controllerHandler.obtainMessage(PlayerCombinationBase.UPDATE_BUFFERING, Long.valueOf(percent)).sendToTarget();
                        }
                    }

                    public void onSeekComplete() {

                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57111, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57111, new Class[0], Void.TYPE);
                        } else if (PlayerCombinationBase.this.controllerHandler != null) {
                            PlayerCombinationBase.this.controllerHandler.obtainMessage(PlayerCombinationBase.FINISH_OP_SEEK_TO).sendToTarget();
                        }
                    }

                    public void onError(int what, int extra) {

                        if (PatchProxy.isSupport(new Object[]{new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 57112, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 57112, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                        } else if (PlayerCombinationBase.this.controllerHandler != null) {
                            // 400 is ON_ERROR; what and extra ride in arg1 and arg2, so no object
                            // is allocated.
                            Message temp = PlayerCombinationBase.this.controllerHandler.obtainMessage(400);
                            temp.arg1 = what;
                            temp.arg2 = extra;
                            temp.sendToTarget();
                        }
                    }

                    public void onInfo(int what, int extra) {

                        if (PatchProxy.isSupport(new Object[]{new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 57113, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 57113, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                        } else if (PlayerCombinationBase.this.controllerHandler != null) {
                            Message temp = PlayerCombinationBase.this.controllerHandler.obtainMessage(PlayerCombinationBase.ON_INFO);
                            temp.arg1 = what;
                            temp.arg2 = extra;
                            temp.sendToTarget();
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs on the background thread. A null message, or a controller handler cleared by
     * releaseHandlerThread, makes it a no-op.
     */
    public void handleMsg(Message msg) {

        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 57107, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 57107, new Class[]{Message.class}, Void.TYPE);
        } else if (msg != null && this.controllerHandler != null) {
            // getData creates an empty Bundle when none was attached, so a missing key reads as 0
            // for getLong and null for getString.
            Bundle data = msg.getData();
            try {
                switch (msg.what) {
                    case 100:
                        this.iplayer.start();
                        this.controllerHandler.obtainMessage(300).sendToTarget();
                        return;
                    case 101:
                        this.iplayer.pause();
                        this.controllerHandler.obtainMessage(301).sendToTarget();
                        return;
                    case 102:
                        this.iplayer.reset();
                        this.controllerHandler.obtainMessage(302).sendToTarget();
                        return;
                    case 103:
                        this.iplayer.release();
                        this.controllerHandler.obtainMessage(303).sendToTarget();
                        return;
                    // No reply is sent here; FINISH_OP_PREPARE reaches the controller later, from
                    // the onPrepared callback.
                    case OP_PREPARE_ASYNC:
                        this.iplayer.prepare();
                        return;
                    case 105:
                        this.iplayer.stop();
                        this.controllerHandler.obtainMessage(305).sendToTarget();
                        return;
                    case 106:
                        // A seek request posted without a bundle reads 0 here and seeks to the
                        // start; FINISH_OP_SEEK_TO comes later, from onSeekComplete.
                        long pos = data.getLong(VideoControllerBase.KEY_SEEK_TIME);
                        this.iplayer.seekTo(pos);
                        return;
                    case 107:
                        String dataSource = data.getString(VideoControllerBase.KEY_URL);
                        this.iplayer.setDataSource(dataSource);
                        // The reply echoes the URL under KEY_URL so the controller can match it to
                        // the source it requested.
                        Message temp = this.controllerHandler.obtainMessage(306);
                        temp.getData().putString(VideoControllerBase.KEY_URL, dataSource);
                        this.controllerHandler.sendMessage(temp);
                        return;
                    case OP_SET_DISPLAY /*109*/:
                        synchronized (this.mInitLock) {
                            // msg.obj must be a SurfaceHolder; any other non-null object throws
                            // ClassCastException, which the catch below reports as
                            // ON_PLAYER_EXCEPTION with op 109.
                            this.iplayer.setDisplay((SurfaceHolder) msg.obj);
                        }
                        this.controllerHandler.obtainMessage(FINISH_OP_SET_DISPLAY).sendToTarget();
                        return;
                    default:
                        return;
                }
            } catch (Exception e) {
                // The failure goes back as a message instead of escaping the looper. For example,
                // a throwing setDataSource yields ON_PLAYER_EXCEPTION with the exception as obj
                // and 107 under KEY_OP.
                e.printStackTrace();
                Handler handler = this.controllerHandler;
                if (handler == null) {
                    return;
                }
                Message m = handler.obtainMessage(ON_PLAYER_EXCEPTION, e);
                m.getData().putInt(VideoControllerBase.KEY_OP, msg.what);
                handler.sendMessage(m);
            }
        }
    }
}
