/*
 * Receives the result of a follow-state request for a confirm dialog. On success it stores the new
 * state in the dialog and asks the dialog to redraw. On failure it only writes a debug log, so the
 * dialog keeps whatever follow state it already had.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

public class FollowStateListener implements BooleanCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ConfirmDialog dialog;

    FollowStateListener(ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override
    public void onFollowStateChanged(boolean followed) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the boolean is boxed as a Byte of 1
        // or 0 and handed to accessDispatch, and the local body is skipped.
        if (PatchProxy.isSupport(new Object[]{new Byte(followed ? (byte) 1 : 0)}, this, changeQuickRedirect2, false, 7776, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(followed ? (byte) 1 : 0)}, this, changeQuickRedirect2, false, 7776, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.dialog.followed = followed;
        this.dialog.refreshFollowState();
    }

    @Override
    public void onError(Throwable throwable) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect2, false, 7777, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect2, false, 7777, new Class[]{Throwable.class}, Void.TYPE);
        } else {
            AppBrandLogger.d("MicroGameFollowDialog", "requestAndSyncFollowState sync failed");
        }
    }
}
