/*
 * Forwards a cancel from the single-wheel picker's action dialog to the callback of the
 * ShowNormalPickerTask that created this listener.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PickerCancelListenerImpl implements BaseActionDialog.CancelListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShowNormalPickerTask task;

    PickerCancelListenerImpl(ShowNormalPickerTask showNormalPickerTask) {
        this.task = showNormalPickerTask;
    }

    @Override
    public void onCancel() {
        // If PatchProxy reports a replacement for this method, the call goes to it and the
        // callback is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1852, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1852, new Class[0], Void.TYPE);
            return;
        }
        this.task.callback.onCancel();
    }
}
