/*
 * Holds one process-wide ANRManager behind a lazily created singleton and passes start and stop of
 * ANR monitoring on to it. Each public method first asks PatchProxy whether a redirect is
 * installed in changeQuickRedirect; if one is, the call is handed over and the method's own body
 * is skipped.
 */
package com.bytedance.crash.anr;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CrashANRHandler {
    private static volatile CrashANRHandler sIns;
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ANRManager mAnrManager;

    /**
     * Double-checked locking on the volatile sIns builds the instance once. The ANRManager keeps
     * the Context from the first call, and contexts passed on later calls are ignored.
     */
    public static CrashANRHandler getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9798, new Class[]{Context.class}, CrashANRHandler.class)) {
            return (CrashANRHandler) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9798, new Class[]{Context.class}, CrashANRHandler.class);
        }
        if (sIns == null) {
            synchronized (CrashANRHandler.class) {
                if (sIns == null) {
                    sIns = new CrashANRHandler(context);
                }
            }
        }
        return sIns;
    }

    private CrashANRHandler(Context context) {
        this.mAnrManager = new ANRManager(context);
    }

    public ANRManager getAnrManager() {
        return this.mAnrManager;
    }

    public void startMonitorANR() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9799, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9799, new Class[0], Void.TYPE);
        } else {
            this.mAnrManager.startMonitorAnr();
        }
    }

    public void stopMonitorANR() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9800, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9800, new Class[0], Void.TYPE);
        } else {
            // Pairs with startMonitorANR, and both act on the same shared ANRManager.
            this.mAnrManager.endMonitorAnr();
        }
    }
}
