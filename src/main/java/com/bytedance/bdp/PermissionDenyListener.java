/*
 * Handles a click on the deny button of a permission dialog: it fills the shared result map with a
 * deny option for the selected items, passes the map to the callback, empties the selection list
 * and closes the dialog. The PermissionSession given to the constructor is not kept.
 */
package com.bytedance.bdp;

import android.app.Dialog;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.view.CheckItemView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PermissionDenyListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PermissionCallback callback;
    final CheckItemView checkItem;
    final Dialog dialog;
    final boolean rememberChoice;
    final LinkedHashMap resultMap;
    final ArrayList selectedItems;

    PermissionDenyListener(PermissionSession permissionSession, boolean z, CheckItemView checkItemView, ArrayList arrayList, LinkedHashMap linkedHashMap, PermissionCallback permissionCallback2, Dialog dialog2) {
        this.rememberChoice = z;
        this.checkItem = checkItemView;
        this.selectedItems = arrayList;
        this.resultMap = linkedHashMap;
        this.callback = permissionCallback2;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6131, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6131, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // OPTION_DENY_ALWAYS is chosen only when rememberChoice is false and the check item is
        // ticked; with rememberChoice true, or the box unticked, the option is OPTION_DENY.
        AuthUtilsKt.fillAuthResults((this.rememberChoice || !this.checkItem.isChecked()) ? AuthUtilsKt.AuthOption.OPTION_DENY : AuthUtilsKt.AuthOption.OPTION_DENY_ALWAYS, this.selectedItems, this.resultMap);
        this.callback.onResult(this.resultMap);
        // The list passed in is emptied in place, so its owner sees it cleared once the callback
        // has returned.
        this.selectedItems.clear();
        this.dialog.dismiss();
    }
}
