/*
 * Keeps one process-wide, lazily created, ordered list of language change listeners held through
 * weak references, so being registered does not keep a listener alive. Registration adds a
 * listener only once, at the front or the back, and prunes entries whose referents were collected
 * as it scans. Both register methods lock the instance, so they never interleave.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LocaleManager {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance without locking on every call.
     */
    private static volatile LocaleManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<WeakReference<LangChangeListener>> listeners = new LinkedList<>();

    public static LocaleManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6652, new Class[0], LocaleManager.class)) {
            return (LocaleManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6652, new Class[0], LocaleManager.class);
        }
        if (instance == null) {
            synchronized (LocaleManager.class) {
                if (instance == null) {
                    instance = new LocaleManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null listener is ignored. Duplicates are found by identity, not by equals.
     */
    public synchronized void registerListener(LangChangeListener listener, boolean atFront) {
        if (PatchProxy.isSupport(new Object[]{listener, new Byte(atFront ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6654, new Class[]{LangChangeListener.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener, new Byte(atFront ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6654, new Class[]{LangChangeListener.class, Boolean.TYPE}, Void.TYPE);
        } else if (listener != null) {
            Iterator<WeakReference<LangChangeListener>> it = this.listeners.iterator();
            boolean found = false;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                LangChangeListener existing = it.next().get();
                // Drop references whose listener has been garbage collected
                if (existing == null) {
                    it.remove();
                    AppBrandLogger.d("LocaleManager", "recycle refer");
                }
                // A collected entry yields null, which never matches the non-null listener. The
                // scan stops at the first match, so dead entries after it stay until a later call.
                if (existing == listener) {
                    found = true;
                    break;
                }
            }
            // Example: registering A, then B with atFront true, then A again leaves the order B,
            // A; the repeat is neither added nor moved.
            if (!found) {
                AppBrandLogger.d("LocaleManager", "registerLangChangeListener:" + listener.getClass().getSimpleName());
                WeakReference<LangChangeListener> weakReference = new WeakReference<>(listener);
                if (atFront) {
                    this.listeners.add(0, weakReference);
                } else {
                    this.listeners.add(weakReference);
                }
            }
        }
    }

    /**
     * The nested call re-enters the same monitor, which Java permits.
     */
    public synchronized void registerListenerAtEnd(LangChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 6653, new Class[]{LangChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 6653, new Class[]{LangChangeListener.class}, Void.TYPE);
        } else {
            registerListener(listener, false);
        }
    }
}
