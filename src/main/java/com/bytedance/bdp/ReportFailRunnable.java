/*
 * Posted to the main thread by ClipboardCallback.onFail, it shows the failure message as a toast
 * on the activity of the originating CopyClickListener, reached through the callback it holds.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReportFailRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String message;
    final ClipboardCallback callback;

    ReportFailRunnable(ClipboardCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7068, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7068, new Class[0], void.class);
            return;
        }
        ToastHelper.ToastBuilder.create(this.callback.copyListener.activity, this.message, 0L, "fail").show();
    }
}
