/*
 * Reports a dismiss of the single-wheel picker to the owning ShowNormalPickerTask's callback as
 * onDismiss; the DialogInterface argument is not read.
 */
package com.bytedance.bdp;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PickerDismissListenerImpl implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShowNormalPickerTask task;

    PickerDismissListenerImpl(ShowNormalPickerTask showNormalPickerTask) {
        this.task = showNormalPickerTask;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 1853, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 1853, new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        // Unlike the date and multi-column pickers, whose dismiss listeners call onCancel, this
        // picker's callback gets a distinct onDismiss.
        this.task.callback.onDismiss();
    }
}
