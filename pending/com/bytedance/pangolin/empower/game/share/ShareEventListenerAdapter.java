/*
 * Adapts ShareEventListener to a wrapped OnShareEventListener. Success, failure and cancel each
 * forward their message string unchanged. Each callback does nothing when the wrapped listener is
 * null.
 */
package com.bytedance.pangolin.empower.game.share;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.option.share.OnShareEventListener;

/**
 * ShareEventListener adapter.
 * Implements ShareEventListener interface and include an OnShareEventListener instance.
 */
public class ShareEventListenerAdapter implements ShareEventListener {
    /**
     * Public, mutable and possibly null. Every callback reads it at the moment the callback runs.
     */
    public OnShareEventListener listener;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ShareEventListenerAdapter(OnShareEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String message) {
        // Robust guard: a patch for this method receives the message and the forwarding below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 5462, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 5462, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (this.listener != null) {
            // The message is passed on as is, including a null message.
            this.listener.onSuccess(message);
        }
    }

    @Override
    public void onFail(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 5463, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 5463, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (this.listener != null) {
            // A failure is forwarded with the same null-listener check as success.
            this.listener.onFail(message);
        }
    }

    @Override
    public void onCancel(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 5464, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 5464, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (this.listener != null) {
            // A cancel carries a message here, unlike the dialog adapter's onCancel.
            this.listener.onCancel(message);
        }
    }
}
