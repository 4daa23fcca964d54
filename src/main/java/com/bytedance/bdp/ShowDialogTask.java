/*
 * Runs on the executor to show one confirm and cancel ModalDialog and route its buttons to a
 * DialogCallback, or, when built from a PreEditManager, only to show that manager's loadingDialog.
 * The two constructors fill separate sets of fields, and run checks owner first to choose the
 * path. In the dialog path the dialog is built before the activity state is checked, and each
 * early exit logs under the same tag before replying.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.os.Build;

import com.bytedance.bdp.serviceapi.defaults.ui.listener.DialogCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

/**
 * Builds and shows a ModalDialog. Whenever the dialog cannot be shown, the callback still gets
 * exactly one onConfirm, so the caller is never left waiting. Built for a PreEditManager, it shows
 * the owner's dialog instead.
 */
public class ShowDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Activity activity;
    final DialogCallback callback;
    final String cancelText;
    final boolean cancelable;
    final String confirmText;
    final String content;
    final boolean showCancel;
    final String title;
    /**
     * Set only by the PreEditManager constructor; in that form every other field is null or false
     * and run never reads them.
     */
    final PreEditManager owner;

    ShowDialogTask(PreEditManager preEditManager) {
        this.owner = preEditManager;
        this.activity = null;
        this.title = null;
        this.content = null;
        this.showCancel = false;
        this.cancelable = false;
        this.cancelText = null;
        this.confirmText = null;
        this.callback = null;
    }

    ShowDialogTask(HostBaseUiServiceImpl hostBaseUiServiceImpl, Activity activity, String title, String content, boolean showCancel, boolean cancelable, String cancelText, String confirmText, DialogCallback dialogCallback) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.showCancel = showCancel;
        this.cancelable = cancelable;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.callback = dialogCallback;
        // A null owner sends run down the ModalDialog path.
        this.owner = null;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1847, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1847, new Class[0], Void.TYPE);
            return;
        }
        if (this.owner != null) {
            // owner.loadingDialog must already be set when this runs, or show throws NullPointerException.
            this.owner.loadingDialog.show();
            return;
        }
        // The builder chain only configures and builds; nothing is shown until the activity checks
        // below pass, and both button callbacks read callback only when pressed.
        ModalDialog dialog = ModalDialog.ModalDialogBuilder.create(this.activity).setTitle(this.title).setContent(this.content).setShowCancel(this.showCancel).setCancelable2(this.cancelable).setCancelText(this.cancelText).setConfirmText(this.confirmText).setConfirmCallback(new ModalDialog.ConfirmCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirm() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1849, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1849, new Class[0], Void.TYPE);
                    return;
                }
                ShowDialogTask.this.callback.onConfirm();
            }
        }).setCancelCallback(new ModalDialog.CancelCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1848, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1848, new Class[0], Void.TYPE);
                    return;
                }
                ShowDialogTask.this.callback.onCancel();
            }
        }).build();
        // A finishing activity gets no dialog; the caller is answered with onConfirm rather than
        // onCancel.
        if (this.activity.isFinishing()) {
            AppBrandLogger.e("BdpHostBaseUIServiceImpl", "activity is finishing,return");
            this.callback.onConfirm();
            return;
        }
        // Activity.isDestroyed exists only from API 17, so the version test must come first; on
        // older devices only the finishing check applies.
        if (Build.VERSION.SDK_INT >= 17 && this.activity.isDestroyed()) {
            AppBrandLogger.e("BdpHostBaseUIServiceImpl", "activity is destroyed,return");
            this.callback.onConfirm();
            return;
        }
        // Any Throwable from show is caught and logged, so the failure ends in a reply instead of
        // escaping the executor's task.
        try {
            dialog.show();
        } catch (Throwable th) {
            AppBrandLogger.e("BdpHostBaseUIServiceImpl", th);
            this.callback.onConfirm();
        }
    }
}
