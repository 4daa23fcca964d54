/*
 * Holds a context and a callback taken at construction and, when executed, passes both to
 * MiniAppPreloader.handle with the flag set to true.
 */
package com.bytedance.bdp;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClosePageTask implements AsyncTask2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void execute() {
        // When a patch is registered on changeQuickRedirect for this method, PatchProxy runs it in
        // place of the body below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4301, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4301, new Class[0], Void.TYPE);
        } else {
            MiniAppPreloader.handle(context, callback, true);
        }
    }

    final Context context;
    final MiniAppPreloader.Callback callback;

    ClosePageTask(MiniAppPreloader miniAppPreloader, Context context, MiniAppPreloader.Callback callback) {
        this.context = context;
        this.callback = callback;
    }
}
