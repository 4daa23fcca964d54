/*
 * Runnable that dismisses the stored dialog each time it runs; the context argument is not kept.
 */
package com.bytedance.bdp;

import android.app.Dialog;

public class DialogDismissTask implements Runnable {
    final Dialog dialog;

    DialogDismissTask(AppContext2 appContext, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
