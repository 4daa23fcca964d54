/*
 * Forwards a cancel from the time picker's action dialog to the callback of the ShowTimePickerTask
 * that created this listener.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimePickerCancelListenerImpl implements BaseActionDialog.CancelListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShowTimePickerTask task;

    TimePickerCancelListenerImpl(ShowTimePickerTask showTimePickerTask) {
        this.task = showTimePickerTask;
    }

    @Override
    public void onCancel() {
        // If PatchProxy reports a replacement for this method, the call is handed to it and the
        // callback is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1856, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1856, new Class[0], Void.TYPE);
            return;
        }
        this.task.callback.onCancel();
    }
}
