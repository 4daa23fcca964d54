/*
 * Base class that subscribes itself to the shared message bus: register adds this instance through
 * BusProvider and unregister removes it, so each register should be matched by an unregister once
 * events are no longer wanted.
 */
package com.ss.android.article.base.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.messagebus.BusProvider;

public abstract class AbsEventSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void register() {
        // If a PatchProxy hot patch is installed for this method, the patch runs in place of the
        // body. The same guard opens every method in these files.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41863, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41863, new Class[0], Void.TYPE);
            return;
        }
        BusProvider.register(this);
    }

    public void unregister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41864, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41864, new Class[0], Void.TYPE);
            return;
        }
        BusProvider.unregister(this);
    }
}
