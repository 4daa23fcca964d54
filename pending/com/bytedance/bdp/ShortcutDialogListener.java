/*
 * Bridges the buttons of a shortcut-creation dialog to a controller listener. Confirming first
 * asks ShortcutHelper to create a shortcut for the held activity, then reports action code 1.
 * Cancelling reports action code 2, and dismissal goes to the listener's own onDismiss. A null
 * listener is allowed; confirm still creates the shortcut.
 */
package com.bytedance.bdp;

import android.app.Activity;

import com.bytedance.bdp.appbase.service.shortcut.dialog.ShortcutDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShortcutDialogListener implements ShortcutDialog.Callback {
    /**
     * Robust hot-patch hook shared by every method here; when a patch is registered for a method's
     * index, the patch runs instead of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final Activity activity;
    final ShortcutDialogController.DialogListener callback;

    ShortcutDialogListener(Activity activity, ShortcutDialogController.DialogListener dialogListener) {
        this.activity = activity;
        this.callback = dialogListener;
    }

    @Override
    public void cancel() {
        // A patch for index 2923 replaces the cancel forwarding entirely.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2923, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2923, new Class[0], Void.TYPE);
            return;
        }
        ShortcutDialogController.DialogListener dialogListener = this.callback;
        // With no listener, cancel has no effect at all.
        if (dialogListener != null) {
            dialogListener.onAction(2);
        }
    }

    @Override
    public void onConfirm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2922, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2922, new Class[0], Void.TYPE);
            return;
        }
        // The shortcut is created before the listener hears of it, so action 1 is reported only
        // after createShortcut returns, and creation happens even when the callback is null.
        ShortcutHelper.createShortcut(this.activity);
        ShortcutDialogController.DialogListener dialogListener = this.callback;
        if (dialogListener != null) {
            dialogListener.onAction(1);
        }
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2924, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2924, new Class[0], Void.TYPE);
            return;
        }
        // Dismissal is passed through as onDismiss rather than as an onAction code, so listeners
        // tell it apart from cancel (2) and confirm (1).
        ShortcutDialogController.DialogListener dialogListener = this.callback;
        if (dialogListener != null) {
            dialogListener.onDismiss();
        }
    }
}
