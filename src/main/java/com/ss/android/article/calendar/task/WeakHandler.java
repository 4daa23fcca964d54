/*
 * A Handler that forwards each message to an IHandler held only by weak reference, so pending
 * messages do not keep that receiver alive. Once the receiver is collected, messages are dropped.
 */
package com.ss.android.article.calendar.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WeakReference<IHandler> mRef;

    public interface IHandler {
        void handleMsg(Message message);
    }

    /**
     * Uses the calling thread's Looper, so it must be built on a thread that has one.
     */
    public WeakHandler(IHandler iHandler) {
        this.mRef = new WeakReference<>(iHandler);
    }

    public WeakHandler(Looper looper, IHandler iHandler) {
        super(looper);
        this.mRef = new WeakReference<>(iHandler);
    }

    @Override
    public void handleMessage(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 42385, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 42385, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        IHandler iHandler = this.mRef.get();
        // Messages that arrive after the receiver is gone, and null messages, are silently
        // ignored.
        if (iHandler != null && message != null) {
            iHandler.handleMsg(message);
        }
    }
}
