/*
 * Adapts ShareDialogListener callbacks to a wrapped OnShareDialogEventListener and passes each
 * call through unchanged. When the wrapped listener is null, both callbacks do nothing.
 */
package com.bytedance.pangolin.empower.game.share;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.option.share.OnShareDialogEventListener;

/**
 * ShareDialogListener adapter.
 * Implements ShareDialogListener interface and include an OnShareDialogEventListener instance.
 */
public class ShareDialogListenerAdapter implements ShareDialogListener {
    /**
     * May be null. Both callbacks read it at call time, so reassigning it affects the next event.
     */
    public OnShareDialogEventListener mListener;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ShareDialogListenerAdapter(OnShareDialogEventListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(String channel, boolean withAd) {
        // Robust guard: if a patch handles this method, the channel and the withAd flag (boxed as
        // a Byte of 1 or 0) go to the patch instead.
        if (PatchProxy.isSupport(new Object[]{channel, new Byte(withAd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5460, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{channel, new Byte(withAd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5460, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.mListener != null) {
            // channel and withAd are forwarded exactly as received.
            this.mListener.onItemClick(channel, withAd);
        }

    }

    @Override
    public void onCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5461, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5461, new Class[0], Void.TYPE);
            return;
        }
        if (this.mListener != null) {
            // A cancel passes no data and is forwarded only when a listener is set.
            this.mListener.onCancel();
        }

    }
}
