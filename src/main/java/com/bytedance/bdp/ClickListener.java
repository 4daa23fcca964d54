package com.bytedance.bdp;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ActionDialogBase owner;

    ClickListener(ActionDialogBase dialog) {
        this.owner = dialog;
    }

    /**
     * Dismisses the owner dialog first and then runs its cancel handling, so the cancel listener
     * runs with the dialog already dismissed.
     */
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6557, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6557, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.owner.dismiss();
        this.owner.notifyCancel();
    }
}
