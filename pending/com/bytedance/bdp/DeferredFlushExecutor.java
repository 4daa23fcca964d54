/*
 * A Lynx component that holds back flush requests until markReady is called. Before that point,
 * flush only sets a pending flag, and markReady replays at most one held flush by scheduling it
 * with zero delay. Both methods are synchronized, so ready and pendingFlush change only under the
 * object's lock, and a destroyed component schedules nothing.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeferredFlushExecutor extends BaseLynxComponent {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean ready;

    /**
     * Set by flush before readiness. Several early flush calls collapse into this one flag, so
     * only a single flush is scheduled later.
     */
    private boolean pendingFlush;

    public synchronized void markReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4963, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4963, new Class[0],
                    Void.TYPE);
            return;
        }
        // A destroyed component never becomes ready, so later flush calls keep setting
        // pendingFlush without scheduling anything.
        if (isDestroyed()) return;
        ready = true;
        // ready 之前请求过的 flush 在此补做
        if (pendingFlush) {
            pendingFlush = false;
            if (!isDestroyed()) {
                scheduleFlush(0);
            }
        }
    }

    @Override
    public synchronized void flush() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4964, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4964, new Class[0],
                    Void.TYPE);
            return;
        }
        if (ready) {
            if (!isDestroyed()) {
                scheduleFlush(0);
            }
        } else {
            pendingFlush = true;
        }
    }

    public DeferredFlushExecutor(com.lynx.tasm.behavior.o context, com.lynx.tasm.behavior.f params) {
        super(context, params);
    }

    @Override
    public void onAttach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4965, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4965, new Class[0],
                    Void.TYPE);
            return;
        }
        super.onAttach();
    }
}
