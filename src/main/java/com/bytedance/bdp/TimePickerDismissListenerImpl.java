/*
 * Reports a dismiss of the time picker to the owning ShowTimePickerTask's callback as onDismiss;
 * the DialogInterface argument is not read.
 */
package com.bytedance.bdp;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimePickerDismissListenerImpl implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShowTimePickerTask task;

    TimePickerDismissListenerImpl(ShowTimePickerTask showTimePickerTask) {
        this.task = showTimePickerTask;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 1857, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 1857, new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        // Dismiss reaches the time callback as its own onDismiss, kept separate from the onCancel
        // sent by TimePickerCancelListenerImpl.
        this.task.callback.onDismiss();
    }
}
