/*
 * Shows a text message built up in a StringBuilder, either as a modal with one confirm button or,
 * when the context cannot host a dialog, as a toast. The builder is read with toString only when
 * run executes, so anything appended before then still appears.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.DialogCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.R;
import com.tt.miniapphost.util.ResourceUtils;

public final class ConfirmDialogRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Context context;
    final StringBuilder mRouterErrorDialog;

    ConfirmDialogRunnable(Context context, StringBuilder message) {
        this.context = context;
        this.mRouterErrorDialog = message;
    }

    @Override
    public void run() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 7771, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 7771, new Class[0], Void.TYPE);
        } else if (this.context != null) {
            // Fall back to a toast when there is no live activity to host the dialog
            if (!(this.context instanceof Activity) || ((Activity) this.context).isFinishing()) {
                // A non-Activity context, such as an application context, also lands here, because
                // only a live Activity is passed to showModal.
                ToastHelper.showToast(this.context, this.mRouterErrorDialog.toString(), 0L, null);
            } else {
                // Most optional arguments are null. Only the message and a confirm label from
                // microapp_m_determine are supplied, and the callback's empty methods mean
                // confirming or cancelling triggers nothing further.
                BdpManager.getInst().getService(DialogService.class).showModal((Activity) this.context, null, null, this.mRouterErrorDialog.toString(), false, null, null, ResourceUtils.getString(R.string.microapp_m_determine), null, new DialogCallback() {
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
    }
}
