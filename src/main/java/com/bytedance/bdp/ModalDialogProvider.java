/*
 * DialogProvider whose dialog comes from PermissionDialogs.createPermissionDialog. The task,
 * Activity, permission set, ordered map and callback are passed through unchanged.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.app.Dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class ModalDialogProvider extends DialogProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Dialog createDialog(BaseTask baseTask, Activity activity, Set<Integer> set, LinkedHashMap<Integer, String> linkedHashMap, PermissionCallback permissionCallback, HashMap<String, String> hashMap) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{baseTask, activity, set, linkedHashMap, permissionCallback, hashMap}, this, changeQuickRedirect2, false, 7118, new Class[]{BaseTask.class, Activity.class, Set.class, LinkedHashMap.class, PermissionCallback.class, HashMap.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{baseTask, activity, set, linkedHashMap, permissionCallback, hashMap}, this, changeQuickRedirect2, false, 7118, new Class[]{BaseTask.class, Activity.class, Set.class, LinkedHashMap.class, PermissionCallback.class, HashMap.class}, Dialog.class);
        }
        // The trailing HashMap argument is not forwarded, so its entries have no effect on the
        // dialog built here. If a patch is registered through PatchProxy, it runs instead of this
        // call.
        return PermissionDialogs.createPermissionDialog(baseTask, activity, set, linkedHashMap, permissionCallback);
    }
}
