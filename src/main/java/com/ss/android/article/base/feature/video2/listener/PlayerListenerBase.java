/*
 * Gives every callback of the player-combination listener interface a default body that only
 * writes a debug line to logcat under the tag "playerListener". The do* and finish* methods log
 * the step name and, where present, its argument. The onX methods log playback events such as
 * completion, buffering, errors and info codes. Subclasses can override only the callbacks they
 * need and keep logging for the rest. Each method first lets an installed Robust patch take over,
 * and returns without logging if it does.
 */
package com.ss.android.article.base.feature.video2.listener;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.videobase.listener.IPlayerCombListener;

public class PlayerListenerBase implements IPlayerCombListener {
    /**
     * Robust patch hook; primitive arguments are boxed into Object arrays for it: booleans as Byte
     * 1 or 0, ints as Integer, longs as Long.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag used by every callback in this class.
     */
    private String TAG = "playerListener";

    /**
     * doStart(true) logs "doStart firstPlay true"; the same boolean reaches the patch check as
     * Byte 1.
     */
    @Override
    public void doStart(boolean firstPlay) {
        if (PatchProxy.isSupport(new Object[]{new Byte(firstPlay ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 41143, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(firstPlay ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 41143, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Log.d(this.TAG, "doStart firstPlay " + firstPlay);
    }

    /**
     * Only the step name is logged and no state is kept, so repeated or out-of-order calls change
     * nothing here.
     */
    @Override
    public void doStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41144, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41144, new Class[0], Void.TYPE);
            return;
        }
        Log.d(this.TAG, "doStop");
    }

    /**
     * The flag is only echoed; for example false logs "doRelease isReleaseAll =false", with no
     * space after the equals sign.
     */
    @Override
    public void doRelease(boolean isReleaseAll) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isReleaseAll ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 41145, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isReleaseAll ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 41145, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Log.d(this.TAG, "doRelease isReleaseAll =" + isReleaseAll);
    }

    /**
     * The noExecPendingOperation value is only written to the log; no pending operation is run or
     * skipped in this class.
     */
    @Override
    public void doPause(boolean noExecPendingOperation) {
        if (PatchProxy.isSupport(new Object[]{new Byte(noExecPendingOperation ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 41146, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(noExecPendingOperation ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 41146, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Log.d(this.TAG, "doPause isReleaseAll =" + noExecPendingOperation);
    }

    /**
     * Same shape as doRelease: the flag is echoed and nothing is reset here.
     */
    @Override
    public void doReset(boolean isReleaseAll) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isReleaseAll ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 41147, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isReleaseAll ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 41147, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Log.d(this.TAG, "doReset isReleaseAll =" + isReleaseAll);
    }

    /**
     * A null url is concatenated as the text "null", so the log call does not throw on it.
     */
    @Override
    public void doSetData(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 41148, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 41148, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Log.d(this.TAG, "doSetData url =" + url);
    }

    /**
     * Logs the step name only; no display surface is touched.
     */
    @Override
    public void doSetDisplay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41149, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41149, new Class[0], Void.TYPE);
            return;
        }
        Log.d(this.TAG, "doSetDisplay");
    }

    /**
     * No seek position reaches this callback, so the log line holds just the name.
     */
    @Override
    public void doSeekTo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41150, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41150, new Class[0], Void.TYPE);
            return;
        }
        Log.d(this.TAG, "doSeekTo");
    }

    @Override
    public void doPrepared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41151, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41151, new Class[0], Void.TYPE);
            return;
        }
        Log.d(this.TAG, "doPrepared");
    }

    /**
     * The finish* callbacks pair with the do* ones and, like them, only log; overriding one of a
     * pair does not change the other.
     */
    @Override
    public void finishStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41152, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41152, new Class[0], Void.TYPE);
            return;
        }
        Log.d(this.TAG, "finishStart");
    }

    @Override
    public void finishStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41153, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41153, new Class[0], Void.TYPE);
            return;
        }
        Log.d(this.TAG, "finishStop");
    }

    /**
     * Unlike doRelease, this takes no flag, so its log line cannot tell a full release from a
     * partial one.
     */
    @Override
    public void finishRelease() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41154, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41154, new Class[0], Void.TYPE);
            return;
        }
        Log.d(this.TAG, "finishRelease");
    }

    @Override
    public void finishPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41155, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41155, new Class[0], Void.TYPE);
            return;
        }
        Log.d(this.TAG, "finishPause");
    }

    @Override
    public void finishReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41156, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41156, new Class[0], Void.TYPE);
            return;
        }
        Log.d(this.TAG, "finishReset");
    }

    /**
     * Unlike doSetData, the label has a space after the equals sign; for example "a" logs
     * "finishSetData url = a", and null prints as "null".
     */
    @Override
    public void finishSetData(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 41157, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 41157, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Log.d(this.TAG, "finishSetData url = " + url);
    }

    @Override
    public void finishSetDisplay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41158, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41158, new Class[0], Void.TYPE);
            return;
        }
        Log.d(this.TAG, "finishSetDisplay");
    }

    @Override
    public void finishSeekTo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41159, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41159, new Class[0], Void.TYPE);
            return;
        }
        Log.d(this.TAG, "finishSeekTo");
    }

    /**
     * Logs only; any follow-up to a finished prepare belongs in an override.
     */
    @Override
    public void finishPrepared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41160, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41160, new Class[0], Void.TYPE);
            return;
        }
        Log.d(this.TAG, "finishPrepared");
    }

    /**
     * The exception must be non-null here, because its message is read unconditionally. type is
     * boxed as Integer for the patch check, and a null message prints as "null".
     */
    @Override
    public void onPlayerException(int type, Exception e) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), e}, this, changeQuickRedirect, false, 41161, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), e}, this, changeQuickRedirect, false, 41161, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
            return;
        }
        Log.d(this.TAG, "onPlayerException what = " + type + " e.getMessage =  " + e.getMessage());
    }

    /**
     * Completion is logged only; nothing is restarted or released.
     */
    @Override
    public void onCompletion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41162, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41162, new Class[0], Void.TYPE);
            return;
        }
        Log.d(this.TAG, "onCompletion");
    }

    /**
     * percent is a long printed as given, with no range check; for example 45 logs
     * "onBufferingUpdate percent = 45".
     */
    @Override
    public void onBufferingUpdate(long percent) {
        if (PatchProxy.isSupport(new Object[]{new Long(percent)}, this, changeQuickRedirect, false, 41163, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(percent)}, this, changeQuickRedirect, false, 41163, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        Log.d(this.TAG, "onBufferingUpdate percent = " + percent);
    }

    /**
     * Both codes are printed unchanged, so (1, 2) logs "onError what = 1 extra = 2"; the error is
     * not rethrown or stored.
     */
    @Override
    public void onError(int what, int extra) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 41164, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 41164, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Log.d(this.TAG, "onError what = " + what + " extra = " + extra);
    }

    /**
     * Uses the same format as onError for informational codes, which are logged and otherwise
     * ignored.
     */
    @Override
    public void onInfo(int what, int extra) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 41165, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 41165, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Log.d(this.TAG, "onInfo what = " + what + " extra = " + extra);
    }
}
