/*
 * Forwards an Android dialog cancel event to the cancelCallback of the ModalDialog it was created
 * for. The callback is read when the cancel happens, not at construction, so one set later is
 * still used. When it is null, the cancel does nothing.
 */
package com.bytedance.bdp;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ModalDialogCancelListener implements DialogInterface.OnCancelListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ModalDialog host;

    ModalDialogCancelListener(ModalDialog host) {
        this.host = host;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 5042, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 5042, new Class[]{DialogInterface.class}, Void.TYPE);
        } else if (this.host.cancelCallback != null) {
            this.host.cancelCallback.onCancel();
        }
    }
}
