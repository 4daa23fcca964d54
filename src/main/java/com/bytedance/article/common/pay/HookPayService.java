/*
 * Payment service base whose creation first lets an app-wide init hook act on the service, then
 * continues with the parent's creation.
 */
package com.bytedance.article.common.pay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AppHooks;
import com.ss.android.pay.AbsWXPayService;

public abstract class HookPayService extends AbsWXPayService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1203, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1203, new Class[0], Void.TYPE);
            return;
        }
        // The hook is optional; when none is registered, creation goes straight to super.onCreate,
        // and when one exists, tryInit runs before the parent's setup.
        AppHooks.InitHook initHook = AppHooks.getInitHook();
        if (initHook != null) {
            initHook.tryInit(this);
        }
        super.onCreate();
    }
}
