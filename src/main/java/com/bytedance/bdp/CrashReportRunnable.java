/*
 * Shows a modal dialog with a crash description on the given Activity. As a Runnable it can be
 * posted to whichever thread should show it, and PatchProxy can take over run.
 */
package com.bytedance.bdp;

import android.app.Activity;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.DialogCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CrashReportRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Activity activity;
    final String crashInfo;

    CrashReportRunnable(Activity activity, String crashInfo) {
        this.activity = activity;
        this.crashInfo = crashInfo;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7807, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7807, new Class[0], Void.TYPE);
            return;
        }
        // The body is a fixed notice followed by crashInfo, which string concatenation turns into
        // "null" when it is absent. Both callbacks are empty, so closing the dialog triggers
        // nothing else.
        BdpManager.getInst().getService(DialogService.class).showModal(this.activity, null, "miniapp process Crash", "this message only show in local_test .\nCrash info:\n" + this.crashInfo, false, null, null, "Sure", null, new DialogCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
