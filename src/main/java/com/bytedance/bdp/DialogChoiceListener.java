/*
 * Handles a click on a dialog list entry: it dismisses the dialog and, when a callback was
 * supplied, passes the clicked index to the item-selected callback of the task behind it.
 */
package com.bytedance.bdp;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CancelCallback callback;

    DialogChoiceListener(CancelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 7970, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 7970, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Dismissal comes first, so the dialog is already closing when onItemSelected runs with index
        // i.
        dialogInterface.dismiss();
        CancelCallback cancelCallback = this.callback;
        if (cancelCallback != null) {
            // The stored CancelCallback must be an ItemsDialogCallbackImpl or this cast throws
            // ClassCastException; a null callback just skips the notification.
            ItemsDialogCallbackImpl itemsDialogCallbackImpl = (ItemsDialogCallbackImpl) cancelCallback;
            itemsDialogCallbackImpl.task.callback.onItemSelected(i);
        }
    }
}
