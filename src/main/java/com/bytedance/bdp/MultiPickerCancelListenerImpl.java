/*
 * Forwards a cancel from the multi-column picker's action dialog to the callback of the
 * ShowMultiPickerTask that created this listener.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiPickerCancelListenerImpl implements BaseActionDialog.CancelListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShowMultiPickerTask task;

    MultiPickerCancelListenerImpl(ShowMultiPickerTask showMultiPickerTask) {
        this.task = showMultiPickerTask;
    }

    @Override
    public void onCancel() {
        // If PatchProxy reports a replacement for this method, the call is handed to it and the
        // callback is not reached.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1866, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1866, new Class[0], Void.TYPE);
            return;
        }
        this.task.callback.onCancel();
    }
}
