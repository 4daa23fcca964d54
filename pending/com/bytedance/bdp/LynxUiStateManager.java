/*
 * Keeps one process-wide record of which LynxUI objects were registered under which string key, in
 * five separate roles (bound, attached, size, event, id). Keys can then be resolved back to views,
 * and every record for one LynxView can be dropped together. The register methods store the pair,
 * and all of them except addIdUi also pass the key to the UI. findView resolves a key, while
 * clearView and awaitUiDestroy act on each UI whose x().i().a() is the given LynxView. The five
 * WeakHashMaps are only touched while holding this object's monitor.
 */
package com.bytedance.bdp;

import android.view.View;

import com.lynx.tasm.LynxView;
import com.lynx.tasm.behavior.ui.LynxUI;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton that keeps LynxUI instances registered under string keys, grouped per LynxView.
 */
public class LynxUiStateManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps a key to a weakly held View; findView checks it first, and a cleared reference counts
     * as absent.
     */
    private ConcurrentHashMap<String, WeakReference<View>> viewRefs;
    /**
     * Each role map is a WeakHashMap keyed by the UI, so registering a UI does not keep it alive
     * and its entries vanish once it is collected; a UI holds at most one key per map, and a new
     * registration replaces the old key.
     */
    private WeakHashMap<LynxUI, String> boundUis;
    private WeakHashMap<LynxUI, String> attachedUis;
    private WeakHashMap<LynxUI, String> sizeUis;
    private WeakHashMap<LynxUI, String> eventUis;
    private WeakHashMap<LynxUI, String> idUis;
    /**
     * Volatile so that isEnabled, which takes no lock, sees the latest write from any thread.
     */
    private volatile boolean enabled;

    public interface Callback2 {
        void onDone();
    }

    /**
     * Resolution order: a live entry in viewRefs wins; otherwise the first idUis entry with an
     * equal key whose UI is not the caller's lynxUI supplies its h0() result; otherwise null. When
     * several UIs share the key, the winner follows WeakHashMap iteration order, which is
     * unspecified.
     */
    public synchronized View findView(String str, LynxUI lynxUI) {
        View view = null;
        if (PatchProxy.isSupport(new Object[]{str, lynxUI}, this, changeQuickRedirect, false, 4756, new Class[]{String.class, LynxUI.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{str, lynxUI}, this, changeQuickRedirect, false, 4756, new Class[]{String.class, LynxUI.class}, View.class);
        }
        WeakReference<View> weakReference = this.viewRefs.get(str);
        if (weakReference != null) {
            view = weakReference.get();
        }
        if (view != null) {
            return view;
        }
        for (Map.Entry<LynxUI, String> next : this.idUis.entrySet()) {
            LynxUI key = next.getKey();
            // Skipping the caller's own UI means a UI looking up its own key finds another UI, not
            // itself.
            if (lynxUI != key && next.getValue().equals(str)) {
                return key.h0();
            }
        }
        return view;
    }

    /**
     * Removal goes through the iterator because removing from the map directly while iterating its
     * entry set would throw ConcurrentModificationException; the match is by identity. Its only
     * caller, clearView, holds the monitor this needs.
     */
    private void removeEntriesForView(Map<LynxUI, String> map, LynxView view) {
        if (PatchProxy.isSupport(new Object[]{map, view}, this, changeQuickRedirect, false, 4754, new Class[]{Map.class, LynxView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{map, view}, this, changeQuickRedirect, false, 4754, new Class[]{Map.class, LynxView.class}, Void.TYPE);
            return;
        }
        Iterator<Map.Entry<LynxUI, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getKey().x().i().a() == view) {
                it.remove();
            }
        }
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that happen once across threads.
     */
    static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        static LynxUiStateManager instance = new LynxUiStateManager();
    }

    public static LynxUiStateManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4753, new Class[0], LynxUiStateManager.class)) {
            return (LynxUiStateManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4753, new Class[0], LynxUiStateManager.class);
        }
        return InstanceHolder.instance;
    }

    /**
     * bindUi, registerSizeUi, registerEventUi and attachUi each record the pair in their own map
     * first and then pass the key to the UI through a different method (d, f, e, c).
     */
    public synchronized void bindUi(LynxUI lynxUI, String str) {
        if (PatchProxy.isSupport(new Object[]{lynxUI, str}, this, changeQuickRedirect, false, 4758, new Class[]{LynxUI.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lynxUI, str}, this, changeQuickRedirect, false, 4758, new Class[]{LynxUI.class, String.class}, Void.TYPE);
            return;
        }
        this.boundUis.put(lynxUI, str);
        lynxUI.d(str);
    }

    /**
     * Drops this view's UI records from all five role maps; viewRefs is left as it is.
     */
    public synchronized void clearView(LynxView lynxView) {
        if (PatchProxy.isSupport(new Object[]{lynxView}, this, changeQuickRedirect, false, 4762, new Class[]{LynxView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lynxView}, this, changeQuickRedirect, false, 4762, new Class[]{LynxView.class}, Void.TYPE);
            return;
        }
        removeEntriesForView(this.idUis, lynxView);
        removeEntriesForView(this.attachedUis, lynxView);
        removeEntriesForView(this.boundUis, lynxView);
        removeEntriesForView(this.eventUis, lynxView);
        removeEntriesForView(this.sizeUis, lynxView);
    }

    public synchronized void registerSizeUi(LynxUI lynxUI, String str) {
        if (PatchProxy.isSupport(new Object[]{lynxUI, str}, this, changeQuickRedirect, false, 4759, new Class[]{LynxUI.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lynxUI, str}, this, changeQuickRedirect, false, 4759, new Class[]{LynxUI.class, String.class}, Void.TYPE);
            return;
        }
        this.sizeUis.put(lynxUI, str);
        lynxUI.f(str);
    }

    public synchronized void registerEventUi(LynxUI lynxUI, String str) {
        if (PatchProxy.isSupport(new Object[]{lynxUI, str}, this, changeQuickRedirect, false, 4760, new Class[]{LynxUI.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lynxUI, str}, this, changeQuickRedirect, false, 4760, new Class[]{LynxUI.class, String.class}, Void.TYPE);
            return;
        }
        this.eventUis.put(lynxUI, str);
        lynxUI.e(str);
    }

    public synchronized void attachUi(LynxUI lynxUI, String str) {
        if (PatchProxy.isSupport(new Object[]{lynxUI, str}, this, changeQuickRedirect, false, 4757, new Class[]{LynxUI.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lynxUI, str}, this, changeQuickRedirect, false, 4757, new Class[]{LynxUI.class, String.class}, Void.TYPE);
            return;
        }
        this.attachedUis.put(lynxUI, str);
        lynxUI.c(str);
    }

    /**
     * Calls the callback once every attached UI of the given view has reported back,
     * or right away if there is none.
     */
    public void awaitUiDestroy(LynxView lynxView, final Callback2 callback2) {
        if (PatchProxy.isSupport(new Object[]{lynxView, callback2}, this, changeQuickRedirect, false, 4761, new Class[]{LynxView.class, Callback2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lynxView, callback2}, this, changeQuickRedirect, false, 4761, new Class[]{LynxView.class, Callback2.class}, Void.TYPE);
            return;
        }
        // Counts the matching UIs that have yet to report. Example: if two attached UIs belong to
        // the view, the counter rises to 2, the first onDone takes it to 1 and the second to 0,
        // which calls callback2.
        final AtomicInteger atomicInteger = new AtomicInteger(0);
        LynxUI[] uis;
        // The keys are copied under the lock and walked without it, so the callbacks registered
        // below run while the monitor is free, and attach calls from other threads cannot disturb
        // the loop.
        synchronized (this) {
            uis = this.attachedUis.keySet().toArray(new LynxUI[0]);
        }
        for (LynxUI next : uis) {
            if (next.x().i().a() == lynxView) {
                atomicInteger.incrementAndGet();
                next.a(new Callback2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onDone() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4763, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4763, new Class[0], Void.TYPE);
                        } else if (atomicInteger.decrementAndGet() == 0 && callback2 != null) {
                            callback2.onDone();
                        }
                    }
                });
            }
        }
        // No UI of this view was attached, so nothing would ever decrement the counter; the
        // callback is called right away.
        if (atomicInteger.get() == 0 && callback2 != null) {
            callback2.onDone();
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public LynxUiStateManager() {
        this.viewRefs = new ConcurrentHashMap<>();
        this.boundUis = new WeakHashMap<>();
        this.attachedUis = new WeakHashMap<>();
        this.sizeUis = new WeakHashMap<>();
        this.eventUis = new WeakHashMap<>();
        this.idUis = new WeakHashMap<>();
        this.enabled = true;
    }

    /**
     * Unlike the other register methods, this one only records the key, which findView later
     * matches against.
     */
    public synchronized void addIdUi(LynxUI lynxUI, String str) {
        if (PatchProxy.isSupport(new Object[]{lynxUI, str}, this, changeQuickRedirect, false, 4755, new Class[]{LynxUI.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lynxUI, str}, this, changeQuickRedirect, false, 4755, new Class[]{LynxUI.class, String.class}, Void.TYPE);
            return;
        }
        this.idUis.put(lynxUI, str);
    }
}
