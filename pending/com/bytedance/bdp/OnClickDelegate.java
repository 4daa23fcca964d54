/*
 * Click listener bound to one ActionDialog that, on any click of the view it is set on, dismisses
 * the dialog and then cancels it.
 */
package com.bytedance.bdp;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnClickDelegate implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ActionDialog dialog;

    OnClickDelegate(ActionDialog actionDialog) {
        this.dialog = actionDialog;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4802, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4802, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Both calls run in this order on every click, with no check of which view was clicked.
        this.dialog.dismiss();
        this.dialog.cancel();
    }
}
