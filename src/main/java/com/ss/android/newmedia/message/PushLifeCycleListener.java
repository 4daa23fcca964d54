/*
 * Holds one shared, ordered list of IPushLifeCycleListener objects and forwards each push service
 * lifecycle call to every entry in list order. The singleton starts with three built-in listeners:
 * RedbadgeService, PartnerService and LocalHttpService. Callers can add or remove further
 * listeners at runtime. Callers reach it only through getInstance, because the constructor is
 * private.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.http.LocalHttpService;
import com.ss.android.message.IPushLifeCycleListener;
import com.ss.android.newmedia.redbadge.RedbadgeService;
import com.ss.android.partner.PartnerService;

import java.util.ArrayList;
import java.util.List;

public class PushLifeCycleListener implements IPushLifeCycleListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static PushLifeCycleListener sPushLifeCycleListener;
    /**
     * Insertion order is dispatch order, so the built-in listeners come first; duplicates are
     * allowed, so adding the same listener twice makes it receive each event twice.
     */
    private List<IPushLifeCycleListener> mIPushLifeCycleListeners = new ArrayList();

    /**
     * Creates the singleton lazily; the static synchronized modifier and the inner block lock the
     * same class monitor, so only one instance is ever created.
     */
    public static synchronized PushLifeCycleListener getInstance() {
        PushLifeCycleListener pushLifeCycleListener;
        synchronized (PushLifeCycleListener.class) {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50062, new Class[0], PushLifeCycleListener.class)) {
                pushLifeCycleListener = (PushLifeCycleListener) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50062, new Class[0], PushLifeCycleListener.class);
            } else {
                if (sPushLifeCycleListener == null) {
                    sPushLifeCycleListener = new PushLifeCycleListener();
                }
                pushLifeCycleListener = sPushLifeCycleListener;
            }
        }
        return pushLifeCycleListener;
    }

    /**
     * Registers the built-in listeners here, so they are called before any listener added through
     * addPushLifeCycleListener.
     */
    private PushLifeCycleListener() {
        this.mIPushLifeCycleListeners.add(new RedbadgeService());
        this.mIPushLifeCycleListeners.add(new PartnerService());
        this.mIPushLifeCycleListeners.add(new LocalHttpService());
    }

    /**
     * Null is ignored, and there is no duplicate check.
     */
    public void addPushLifeCycleListener(IPushLifeCycleListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 50063, new Class[]{IPushLifeCycleListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 50063, new Class[]{IPushLifeCycleListener.class}, Void.TYPE);
        } else if (listener != null) {
            this.mIPushLifeCycleListeners.add(listener);
        }
    }

    /**
     * Removes the first entry equal to listener; null is ignored, and a listener that is not in
     * the list leaves it unchanged.
     */
    public void removePushLifeCycleListener(IPushLifeCycleListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 50064, new Class[]{IPushLifeCycleListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 50064, new Class[]{IPushLifeCycleListener.class}, Void.TYPE);
        } else if (listener != null) {
            this.mIPushLifeCycleListeners.remove(listener);
        }
    }

    public void onNotifyServiceCreate(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 50065, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 50065, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The loop re-reads size on each pass, so a listener added during dispatch is also called
        // in this pass.
        for (int i = 0; i < this.mIPushLifeCycleListeners.size(); i++) {
            this.mIPushLifeCycleListeners.get(i).onNotifyServiceCreate(context);
        }
    }

    /**
     * Every listener gets the same Intent in turn; a listener that throws stops the ones after it,
     * since there is no catch.
     */
    public void onNotifyServiceStart(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 50066, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 50066, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        for (int i = 0; i < this.mIPushLifeCycleListeners.size(); i++) {
            this.mIPushLifeCycleListeners.get(i).onNotifyServiceStart(intent);
        }
    }

    /**
     * Forwards the destroy event to every listener in the same order as the other callbacks.
     */
    public void onNotifyDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50067, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50067, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < this.mIPushLifeCycleListeners.size(); i++) {
            this.mIPushLifeCycleListeners.get(i).onNotifyDestroy();
        }
    }
}
