/*
 * Keeps one process-wide list of ModuleListener objects that ModuleManager.registerModule walks
 * after each new registration. getInstance creates the single instance lazily under the class
 * lock, while add and remove lock on the list itself. Each method except getModuleList first asks
 * PatchProxy whether a replacement is available and, if so, returns the dispatched result instead
 * of running its own body.
 */
package com.ss.android.article.common.module.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.module.listener.ModuleListener;

import java.util.ArrayList;
import java.util.List;

public class ModuleListenerManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static ModuleListenerManager sInstance = null;
    /**
     * An instance field despite the s prefix, shared only because the manager is a singleton.
     * ArrayList allows duplicates, so adding a listener twice makes it fire twice, and remove
     * drops only the first equal entry.
     */
    private List<ModuleListener> sModuleList = new ArrayList<>();

    public synchronized static ModuleListenerManager getInstance() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42956, new Class[0], ModuleListenerManager.class)) {
            return (ModuleListenerManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42956, new Class[0], ModuleListenerManager.class);
        } else {
            // Safe to test without further locking because getInstance is static synchronized, so
            // two first calls cannot both see null.
            if (sInstance == null) {
                sInstance = new ModuleListenerManager();
            }
            return sInstance;
        }
    }

    public void addModuleListener(ModuleListener listener) {
        if(PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 42957, new Class[]{ModuleListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 42957, new Class[]{ModuleListener.class}, Void.TYPE);
        } else {
            synchronized (sModuleList) {
                sModuleList.add(listener);
            }
        }
    }

    public void removeModuleListener(ModuleListener listener) {
        if(PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 42958, new Class[]{ModuleListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 42958, new Class[]{ModuleListener.class}, Void.TYPE);
        } else {
            synchronized (sModuleList) {
                sModuleList.remove(listener);
            }
        }
    }

    /**
     * Returns the same list object that add and remove change, not a copy, and does not take the
     * list's lock.
     */
    public List<ModuleListener> getModuleList() {
        return sModuleList;
    }
}
