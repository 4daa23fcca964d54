/*
 * Click handler that closes the owning ActionDialog and then calls its init, so each click tears
 * the dialog down before it is set up again.
 */
package com.bytedance.bdp;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ButtonClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ActionDialog owner;

    ButtonClickListener(ActionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5015, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5015, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Dismissal comes first, so init always acts on a dialog that has already been dismissed.
        owner.dismiss();
        owner.init();
    }
}
