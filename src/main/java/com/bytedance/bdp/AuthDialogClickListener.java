/*
 * Turns the user's choices in a permission dialog into a result map when a button is clicked,
 * passes that map to the callback and closes the dialog.
 */
package com.bytedance.bdp;

import android.app.Dialog;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AuthDialogClickListener implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final LinkedHashMap resultMap;

    final LinkedHashMap grantedMap;

    final PermissionCallback callback;

    final Dialog dialog;

    /**
     * The first map becomes grantedMap, which holds the choices, and the second becomes resultMap,
     * which receives the outcomes; the session argument is not stored.
     */
    AuthDialogClickListener(PermissionSession permissionSession, LinkedHashMap linkedHashMap, LinkedHashMap linkedHashMap2, PermissionCallback permissionCallback2, Dialog dialog) {
        this.grantedMap = linkedHashMap;
        this.resultMap = linkedHashMap2;
        this.callback = permissionCallback2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7019, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7019, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Walks the granted map in insertion order, since it is a LinkedHashMap. It writes one
        // entry per key into resultMap, replacing any earlier value for that key.
        for (Map.Entry entry : (Set<Map.Entry>) this.grantedMap.entrySet()) {
            // Only a Boolean true counts as granted, while null or false maps to "auth deny". A
            // value that is not a Boolean would throw ClassCastException here.
            Boolean bool = entry.getValue() == null ? Boolean.valueOf(false) : !((Boolean) entry.getValue()).booleanValue() ? Boolean.valueOf(false) : Boolean.valueOf(true);
            if (bool.booleanValue()) {
                this.resultMap.put(entry.getKey(), "ok");
            } else {
                this.resultMap.put(entry.getKey(), "auth deny");
            }
        }
        // The callback receives the result before the dialog is dismissed.
        this.callback.onResult(this.resultMap);
        this.dialog.dismiss();
    }
}
