/*
 * Runnable that holds a list and a ChooseImageCallback so the list can be passed to
 * ListNotifier.notifyList later, on whichever thread runs it. The target is read through
 * owner.host.outer when run executes, not when the object is built.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class DeferredListNotifier implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final List items;
    final ChooseImageCallback owner;

    DeferredListNotifier(ChooseImageCallback chooseImageCallback, List list) {
        this.owner = chooseImageCallback;
        this.items = list;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4913, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4913, new Class[0], Void.TYPE);
        } else {
            ListNotifier.notifyList(this.owner.host.outer, this.items);
        }
    }
}
