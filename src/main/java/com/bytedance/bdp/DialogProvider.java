package com.bytedance.bdp;

import android.app.Activity;
import android.app.Dialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Makes the dialog that asks the user for a mini app's scopes (ids in scopeIds). The dialog writes
 * "ok" or "auth deny" per id into results and hands them to the callback's onResult. A host may
 * register its own with BdpManager; ModalDialogProvider is the runtime's.
 */
public abstract class DialogProvider {
    public abstract Dialog createDialog(BaseTask baseTask, Activity activity, Set<Integer> scopeIds,
                                        LinkedHashMap<Integer, String> results, PermissionCallback callback,
                                        HashMap<String, String> params);
}
