/*
 * Turns a BooleanCallback outcome into a call to AppContext2.onTaskResult, passing the owner,
 * activity and request captured at construction. A result is passed through as is. An error is
 * reported exactly like a false result, so the throwable never reaches onTaskResult.
 */
package com.bytedance.bdp;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaskResultCallback implements BooleanCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Activity activity;
    final AppContext2 owner;
    final TaskRequest request;

    /**
     * All three values are final and are reused unchanged by whichever callback fires.
     */
    TaskResultCallback(AppContext2 appContext, Activity activity, TaskRequest request) {
        this.owner = appContext;
        this.activity = activity;
        this.request = request;
    }

    @Override // com.bytedance.bdp.BooleanCallback
    public void onError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 5267, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 5267, new Class[]{Throwable.class}, Void.TYPE);
        } else {
            AppContext2.onTaskResult(this.owner, this.activity, this.request, false);
        }
    }

    @Override // com.bytedance.bdp.BooleanCallback
    public void onResult(boolean result) {
        // For the patch check only, the boolean is boxed as a Byte: 1 for true, 0 for false. The
        // unpatched path passes result directly.
        if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5266, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5266, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            AppContext2.onTaskResult(this.owner, this.activity, this.request, result);
        }
    }
}
