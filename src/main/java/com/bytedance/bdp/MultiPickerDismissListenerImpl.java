/*
 * Turns any dismiss of the multi-column picker into an onCancel call on the owning
 * ShowMultiPickerTask's callback; the DialogInterface argument is not read.
 */
package com.bytedance.bdp;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiPickerDismissListenerImpl implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShowMultiPickerTask task;

    MultiPickerDismissListenerImpl(ShowMultiPickerTask showMultiPickerTask) {
        this.task = showMultiPickerTask;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 1867, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 1867, new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        // The callback gets onCancel for a dismiss, so a picker that both cancels and dismisses
        // sends onCancel once from this listener and once from MultiPickerCancelListenerImpl.
        this.task.callback.onCancel();
    }
}
