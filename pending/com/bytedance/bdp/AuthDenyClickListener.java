/*
 * Handles the deny button of a permission dialog: a click marks every requested permission as
 * denied, hands the combined results to the callback and closes the dialog.
 */
package com.bytedance.bdp;

import android.app.Dialog;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class AuthDenyClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AuthCallback callback;
    final Dialog dialog;
    final LinkedHashMap permissions;
    final LinkedHashMap results;

    AuthDenyClickListener(PermissionSession permissionSession, LinkedHashMap permissions, LinkedHashMap results, AuthCallback authCallback, Dialog dialog) {
        this.permissions = permissions;
        this.results = results;
        this.callback = authCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7225, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7225, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Each key of permissions is an Integer id, and results gets "auth deny" under that same
        // id, overwriting any earlier entry. The callback runs before dismiss.
        Iterator it = this.permissions.keySet().iterator();
        while (it.hasNext()) {
            this.results.put(((Integer) it.next()).intValue(), "auth deny");
        }
        this.callback.onAuthResult(this.results);
        this.dialog.dismiss();
    }
}
