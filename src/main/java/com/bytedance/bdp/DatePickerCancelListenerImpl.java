/*
 * Forwards a cancel from the date picker's action dialog to the callback of the ShowDatePickerTask
 * that created this listener.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DatePickerCancelListenerImpl implements BaseActionDialog.CancelListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShowDatePickerTask task;

    DatePickerCancelListenerImpl(ShowDatePickerTask showDatePickerTask) {
        this.task = showDatePickerTask;
    }

    @Override
    public void onCancel() {
        // If PatchProxy reports a replacement for this method, the call goes to that replacement
        // and the forwarding below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1860, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1860, new Class[0], Void.TYPE);
            return;
        }
        this.task.callback.onCancel();
    }
}
