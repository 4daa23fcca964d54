/*
 * Turns the cancellation of an items dialog into a selection callback with index -1, reached
 * through the task held by the callback.
 */
package com.bytedance.bdp;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ItemsDialogCancelListener implements DialogInterface.OnCancelListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null, and then a cancel reports nothing; otherwise it must be an
     * ItemsDialogCallbackImpl, since it is cast before use.
     */
    final CancelCallback callback;

    ItemsDialogCancelListener(CancelCallback callback2) {
        this.callback = callback2;
    }

    public void onCancel(DialogInterface dialog) {
        // A Robust patch for this method, when installed, handles the cancel instead.
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 8154, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 8154, new Class[]{DialogInterface.class}, Void.TYPE);
        } else if (this.callback != null) {
            // -1 reports that the dialog was cancelled without a selection
            ((ItemsDialogCallbackImpl) this.callback).task.callback.onItemSelected(-1);
        }
    }
}
