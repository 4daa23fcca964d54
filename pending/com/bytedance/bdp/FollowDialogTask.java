/*
 * Builds and shows a ConfirmDialog when run, using the captured activity, config and showCancel
 * flag. Confirming the dialog calls AppContext2.access$7300 with the owner and activity, then
 * sends an "mp_follow_click" analytics event. Only a confirm listener is attached here.
 */
package com.bytedance.bdp;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FollowDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AppContext2 owner;
    final Activity activity;
    final ConfirmDialogConfig config;
    final boolean showCancel;

    /**
     * The four values are fixed at construction and are read again later, when the dialog's
     * confirm fires, not only when run executes.
     */
    FollowDialogTask(AppContext2 owner, Activity activity, ConfirmDialogConfig config, boolean showCancel) {
        this.owner = owner;
        this.activity = activity;
        this.config = config;
        this.showCancel = showCancel;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5627, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5627, new Class[0], Void.TYPE);
            return;
        }
        (new ConfirmDialog(this.activity, this.config, this.showCancel, new ConfirmDialog.OnConfirmListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onConfirm() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5628, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5628, new Class[0], Void.TYPE);
                    return;
                }
                AppContext2.access$7300(FollowDialogTask.this.owner, FollowDialogTask.this.activity);
                new AnalyticsEvent("mp_follow_click").send();
            }
        })).show();
    }
}
