/*
 * Turns any dismiss of the date picker dialog into an onCancel call on the owning
 * ShowDatePickerTask's callback; the DialogInterface argument is not read.
 */
package com.bytedance.bdp;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DatePickerDismissListenerImpl implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShowDatePickerTask task;

    DatePickerDismissListenerImpl(ShowDatePickerTask showDatePickerTask) {
        this.task = showDatePickerTask;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 1861, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 1861, new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        // The date callback gets onCancel here, not a dismiss call, so if the picker both cancels
        // and dismisses, onCancel arrives once from each of the two listeners.
        this.task.callback.onCancel();
    }
}
