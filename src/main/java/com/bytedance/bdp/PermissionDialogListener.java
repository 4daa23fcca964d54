/*
 * Turns per-permission grant flags into result strings when the permission dialog is clicked,
 * whichever button was pressed. Each key of permissionResults gets "ok" if its value is true and
 * "auth deny" if it is false or null. These go into resultMap, which is then passed to the
 * callback.
 */
package com.bytedance.bdp;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PermissionCallback callback;

    final LinkedHashMap permissionResults;

    final LinkedHashMap resultMap;

    PermissionDialogListener(LinkedHashMap permissionResults, LinkedHashMap resultMap, PermissionCallback callback) {
        this.permissionResults = permissionResults;
        this.resultMap = resultMap;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 3697, new Class[]{DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 3697, new Class[]{DialogInterface.class, int.class}, void.class);
            return;
        }
        // LinkedHashMap iteration follows insertion order, and put overwrites a key already in
        // resultMap without moving it. Example: {camera=true, album=null} yields camera=ok,
        // album=auth deny.
        for (Map.Entry entry : (Set<Map.Entry>) this.permissionResults.entrySet()) {
            boolean granted = false;
            if (entry.getValue() != null)
                granted = ((Boolean)entry.getValue()).booleanValue();
            if (granted) {
                this.resultMap.put(entry.getKey(), "ok");
            } else {
                this.resultMap.put(entry.getKey(), "auth deny");
            }
        }
        this.callback.onResult(this.resultMap);
    }
}
