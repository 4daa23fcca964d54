/*
 * A Handler that forwards each message to a listener it holds only through a WeakReference, so
 * pending messages do not keep the listener alive. Once the listener has been collected, or when
 * the message is null, handleMessage drops the message silently.
 */
package com.bytedance.sdk.dp.proguard.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class WeakHandler2 extends Handler {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final WeakReference<MessageListener> callbackRef;

    public interface MessageListener {
        void onMessage(Message msg);
    }

    /**
     * Without a Looper argument, the Handler binds to the calling thread's looper.
     */
    public WeakHandler2(MessageListener callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public WeakHandler2(Looper looper, MessageListener callback) {
        super(looper);
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 24100, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 24100, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        MessageListener mMessageListener = this.callbackRef.get();
        if (mMessageListener != null && msg != null) {
            mMessageListener.onMessage(msg);
        }
    }
}
