/*
 * Implements the class-loader hook: onHook calls DelegateClassLoader.inject() and logs any
 * exception from it, so a failed injection does not propagate to whoever runs the hook.
 */
package com.bytedance.frameworks.plugin.hook;

import com.bytedance.frameworks.plugin.core.DelegateClassLoader;
import com.bytedance.frameworks.plugin.util.MiraLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClassLoaderHook extends Hook {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onHook() {
        // When a Robust patch in changeQuickRedirect covers this method, the call is forwarded to
        // the patch and the original body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12154, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12154, new Class[0], Void.TYPE);
            return;
        }
        try {
            DelegateClassLoader.inject();
        } catch (Exception e) {
            MiraLogger.e("Hook Method ClassLoader Failed!!!", e);
        }
    }
}
