/*
 * Adapts the app's AlertDialog to the IAlertDialog interface by forwarding show, dissmiss and
 * isShowing to the wrapped dialog, and does nothing when that dialog is null. Each method first
 * lets PatchProxy take the call when isSupport is true.
 */
package com.ss.android.newmedia.download.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.download.IAlertDialog;

public class DownloadAlertDialog implements IAlertDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and may be null, so every method checks it before use.
     */
    private AlertDialog mAlertDialog;

    public DownloadAlertDialog(AlertDialog dialog) {
        mAlertDialog = dialog;
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49589, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49589, new Class[0], Void.TYPE);
            return;
        }
        if (mAlertDialog != null) {
            mAlertDialog.show();
        }
    }

    @Override
    public void dissmiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49590, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49590, new Class[0], Void.TYPE);
            return;
        }
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49591, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49591, new Class[0], Boolean.TYPE);
        }
        // A null dialog counts as not showing.
        return mAlertDialog != null ? mAlertDialog.isShowing() : false;
    }
}
