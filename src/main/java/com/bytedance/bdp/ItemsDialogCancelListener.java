package com.bytedance.bdp;

import android.content.DialogInterface;

/**
 * Cancel listener for an item dialog: a dialog closed without a choice answers -1 to the item
 * callback.
 */
public final class ItemsDialogCancelListener implements DialogInterface.OnCancelListener {
    final CancelCallback callback;

    ItemsDialogCancelListener(CancelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (this.callback != null) {
            ((ItemsDialogCallbackImpl) this.callback).task.callback.onItemSelected(-1);
        }
    }
}
