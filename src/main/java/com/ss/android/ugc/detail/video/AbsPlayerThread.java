/*
 * Defines an abstract video player worker that turns integer message codes into player calls.
 * Callers queue a code and an optional argument through post. mHandler receives it, and handle
 * switches on the code to call one of the abstract player methods, with the argument cast to the
 * type that method expects. mHandler is bound to the main looper, so the player methods run on the
 * main thread, not on this HandlerThread's own looper. runOnMainThread posts work to the handler
 * given to the constructor, and subclasses share mPlayer, the listener list and the first-play and
 * buffering flags.
 */
package com.ss.android.ugc.detail.video;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.video.ITiktokPlayer;
import com.ss.android.ugc.detail.detail.model.Media;

import java.util.List;

public abstract class AbsPlayerThread extends HandlerThread {
    /**
     * Message codes read by handle; they must stay distinct because the switch dispatches on them,
     * and any code without a case is ignored.
     */
    public static final int MSG_SET_ON_FIRST_PLAY_END_LISTENER = 1;
    public static final int MSG_PREPARE = 3;
    public static final int MSG_SET_SURFACE = 4;
    public static final int MSG_START = 5;
    public static final int MSG_RESUME = 6;
    public static final int MSG_PAUSE = 7;
    public static final int MSG_STOP = 8;
    public static final int MSG_RELEASE = 10;
    /**
     * Robust hotfix hook: when a patch is loaded for a method, PatchProxy.isSupport returns true
     * and accessDispatch runs the patched body instead, so each guarded method returns early and
     * skips its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isFirstPlay = false;
    public boolean isPlayable = false;
    protected ITiktokPlayer mPlayer;
    public List<PlayerManager.PlayerStateListener> mListeners;
    public PlayerManager.OnFirstPlayEndListener mFirstPlayEndListener;
    public boolean isFirstPlayEnd;
    public boolean mHasBuffered;

    /**
     * Built on the main looper rather than this thread's getLooper(), so messages are handled on
     * the main thread whether or not start() has been called.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 55073, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 55073, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            handle(msg);
        }
    };

    /**
     * Handler supplied by the caller; runOnMainThread posts to it, so this handler decides which
     * thread those runnables run on.
     */
    private Handler mMainHandler;

    public AbsPlayerThread(String name, Handler mainHandler) {
        super(name);
        this.mMainHandler = mainHandler;
    }

    /**
     * Queues msgId with value as msg.obj. The value must match the type handle casts it to for
     * that code (String for MSG_PREPARE, Surface for MSG_SET_SURFACE, Media for MSG_RESUME),
     * otherwise the cast throws when the message is handled.
     */
    public synchronized void post(int msgId, Object value) {
        if (PatchProxy.isSupport(new Object[]{msgId, value}, this, changeQuickRedirect, false, 55069, new Class[]{int.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msgId, value}, this, changeQuickRedirect, false, 55069, new Class[]{int.class, Object.class}, Void.TYPE);
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(msgId, value));
    }

    public synchronized void post(int msgId) {
        if (PatchProxy.isSupport(new Object[]{msgId}, this, changeQuickRedirect, false, 55070, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msgId}, this, changeQuickRedirect, false, 55070, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // A placeholder string fills msg.obj, so this overload suits codes whose case ignores the
        // value, such as MSG_START or MSG_PAUSE; posting MSG_SET_SURFACE or MSG_RESUME this way
        // would fail the cast.
        mHandler.sendMessage(mHandler.obtainMessage(msgId, "empty msg"));
    }

    public void runOnMainThread(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 55071, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 55071, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        mMainHandler.post(runnable);
    }

    public abstract void registerPlayStateListener(PlayerManager.PlayerStateListener listener);

    public abstract void unregisterPlayStateListener(PlayerManager.PlayerStateListener listener);

    public abstract void setOnFirstPlayEndListener(PlayerManager.OnFirstPlayEndListener listener);

    public abstract void setSurface(Surface surface);

    public abstract void playerPrepare(String videoId);

    public abstract void playerStart();

    public abstract void playerPause();

    public abstract void playerResume(Media media);

    public abstract void playerStop();

    public abstract void playerReset();

    public abstract void playerRelease();

    /**
     * Synchronized on this instance, like both post overloads, so a dispatch and a post from
     * another thread do not interleave. playerReset has no message code and is reached only by
     * direct calls.
     */
    public synchronized void handle(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 55072, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 55072, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        final Object value = msg.obj;
        switch (msg.what) {
            case MSG_SET_ON_FIRST_PLAY_END_LISTENER:
                setOnFirstPlayEndListener((PlayerManager.OnFirstPlayEndListener) value);
                break;
            case MSG_PREPARE:
                playerPrepare((String) value);
                break;
            case MSG_SET_SURFACE:
                setSurface((Surface) value);
                break;
            case MSG_START:
                playerStart();
                break;
            case MSG_PAUSE:
                playerPause();
                break;
            case MSG_RESUME:
                playerResume((Media) value);
                break;
            case MSG_RELEASE:
                playerRelease();
                break;
            case MSG_STOP:
                playerStop();
                break;
        }
    }
}
