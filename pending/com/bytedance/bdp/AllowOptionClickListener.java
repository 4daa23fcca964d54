/*
 * Handles a tap on the allow button of a permission dialog. It picks an allow option, writes it
 * for the pending permissions into the shared results map, passes that map to the callback, then
 * empties the permission list and closes the dialog. The list, map, callback and dialog all come
 * from the creator and are changed or used in place here.
 */
package com.bytedance.bdp;

import android.app.Dialog;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.view.CheckItemView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AllowOptionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When true, the click grants allow-always no matter what the remember check box shows.
     */
    final boolean alwaysAllow;
    final CheckItemView rememberCheckView;
    final LinkedHashMap authResults;
    final ArrayList permissions;
    final AuthCallback authCallback;
    final Dialog dialog;

    AllowOptionClickListener(final PermissionSession permissionSession, final boolean alwaysAllow,
                            final CheckItemView rememberCheckView, final ArrayList permissions,
                            final LinkedHashMap authResults, final AuthCallback authCallback,
                            final Dialog dialog) {
        this.alwaysAllow = alwaysAllow;
        this.rememberCheckView = rememberCheckView;
        this.permissions = permissions;
        this.authResults = authResults;
        this.authCallback = authCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // If changeQuickRedirect supports this method (index 5891), accessDispatch runs the
        // redirected code and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5891,
                new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5891,
                    new Class[]{View.class}, Void.TYPE);
        } else {
            // Allow once, or always when forced or the remember box is checked.
            AuthUtilsKt.AuthOption option;
            if (!this.alwaysAllow && !this.rememberCheckView.isChecked()) {
                option = AuthUtilsKt.AuthOption.OPTION_ALLOW;
            } else {
                option = AuthUtilsKt.AuthOption.OPTION_ALLOW_ALWAYS;
            }

            // The map is filled before the callback, so the callback receives the chosen option
            // already written. The list is cleared and the dialog dismissed only after the
            // callback returns.
            AuthUtilsKt.fillAuthResults(option, this.permissions, this.authResults);
            this.authCallback.onAuthResult(this.authResults);
            this.permissions.clear();
            this.dialog.dismiss();
        }
    }
}
