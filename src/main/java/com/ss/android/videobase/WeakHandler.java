/*
 * A Handler that holds its message receiver only through a WeakReference, so a queued message does
 * not keep the receiver reachable. Each message goes to IHandler.handleMsg while the receiver is
 * alive; once it has been collected, the message is dropped.
 */
package com.ss.android.videobase;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    WeakReference<IHandler> mRef;

    public interface IHandler {
        void handleMsg(Message message);
    }

    /**
     * Uses the no-argument Handler constructor, so the handler binds to the calling thread's
     * Looper.
     */
    public WeakHandler(IHandler iHandler) {
        this.mRef = new WeakReference<>(iHandler);
    }

    /**
     * Binds to the given looper, so messages run on that looper's thread.
     */
    public WeakHandler(Looper looper, IHandler iHandler) {
        super(looper);
        this.mRef = new WeakReference<>(iHandler);
    }

    @Override
    public void handleMessage(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 57069, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 57069, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // Reads the reference once, so the receiver cannot be cleared between the null check and
        // the call.
        IHandler iHandler = this.mRef.get();
        if (iHandler != null && message != null) {
            iHandler.handleMsg(message);
        }
    }
}
