/*
 * Fans out the application's activity lifecycle events and activity results to listeners
 * registered here. Lifecycle listeners sit in one list guarded by the lifecycleCallbacks object;
 * the application callbacks are registered on the first addListener, and each event walks a
 * snapshot from which expired listeners were pruned. Result handlers sit in a second list guarded
 * by this instance; the first addResultHandler that finds a MiniappHostBase with a result host
 * hooks resultHandler into it, and each result then goes to handlers in order until one consumes
 * it.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.bdp.appbase.base.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.ActivityResultHost;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.MiniappHostBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LifecycleDispatcher extends ActivityLifecycleBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read and written only under the lifecycleCallbacks lock, so the application callbacks are
     * registered at most once.
     */
    private boolean callbacksRegistered;
    /**
     * Stays false when no suitable host was found, so a later addResultHandler tries hooking
     * again.
     */
    private boolean hostHooked;
    // Forwards an activity result to the registered handlers until one consumes it.
    private final ActivityResultListener resultHandler = new ActivityResultListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean shouldRemove() {
            // This forwarding listener always asks to stay registered.
            return false;
        }

        @Override
        public boolean onActivityResult(int i, int i2, Intent intent) {
            Object[] objArr = {new Integer(i), new Integer(i2), intent};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            boolean z = false;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, 1803, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, 1803, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)).booleanValue();
            }
            ArrayList arrayList;
            synchronized (LifecycleDispatcher.this) {
                // Copying under the lock lets handlers run without holding it, so a handler may
                // add or remove handlers during dispatch without a
                // ConcurrentModificationException.
                arrayList = new ArrayList(LifecycleDispatcher.this.resultHandlers);
            }
            Iterator it = arrayList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                // Handlers run in registration order; the first that returns true ends the loop,
                // and z stays false when the list is empty or none consume the result.
                z = ((ActivityResultListener) it.next()).onActivityResult(i, i2, intent);
                if (z) {
                    break;
                }
            }
            synchronized (LifecycleDispatcher.this) {
                // Every handler in the snapshot is checked, including those after the one that
                // consumed the result, so one asking for removal is dropped whether or not it ran.
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    ActivityResultListener activityResultListener = (ActivityResultListener) it2.next();
                    if (activityResultListener.shouldRemove()) {
                        LifecycleDispatcher.this.resultHandlers.remove(activityResultListener);
                    }
                }
            }
            // Reports whether any handler consumed the result.
            return z;
        }
    };
    private final List<ActivityResultListener> resultHandlers = new ArrayList();
    /**
     * Every event forwards to a fresh snapshot of listeners, so listeners added or removed during
     * an event take effect from the next event on.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onActivityCreated(Activity activity, Bundle bundle) {
            if (PatchProxy.isSupport(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 1804, new Class[]{Activity.class, Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 1804, new Class[]{Activity.class, Bundle.class}, Void.TYPE);
                return;
            }
            for (ActivityLifecycleBase.ActivityLifecycleListener activityLifecycleListener : LifecycleDispatcher.this.snapshotListeners()) {
                activityLifecycleListener.onActivityCreated(activity, bundle);
            }
        }

        public void onActivityStarted(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 1805, new Class[]{Activity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 1805, new Class[]{Activity.class}, Void.TYPE);
                return;
            }
            for (ActivityLifecycleBase.ActivityLifecycleListener activityLifecycleListener : LifecycleDispatcher.this.snapshotListeners()) {
                activityLifecycleListener.onActivityStarted(activity);
            }
        }

        public void onActivityResumed(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 1806, new Class[]{Activity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 1806, new Class[]{Activity.class}, Void.TYPE);
                return;
            }
            for (ActivityLifecycleBase.ActivityLifecycleListener activityLifecycleListener : LifecycleDispatcher.this.snapshotListeners()) {
                activityLifecycleListener.onActivityResumed(activity);
            }
        }

        public void onActivityPaused(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 1807, new Class[]{Activity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 1807, new Class[]{Activity.class}, Void.TYPE);
                return;
            }
            for (ActivityLifecycleBase.ActivityLifecycleListener activityLifecycleListener : LifecycleDispatcher.this.snapshotListeners()) {
                activityLifecycleListener.onActivityPaused(activity);
            }
        }

        public void onActivityStopped(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 1808, new Class[]{Activity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 1808, new Class[]{Activity.class}, Void.TYPE);
                return;
            }
            for (ActivityLifecycleBase.ActivityLifecycleListener activityLifecycleListener : LifecycleDispatcher.this.snapshotListeners()) {
                activityLifecycleListener.onActivityStopped(activity);
            }
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            if (PatchProxy.isSupport(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 1809, new Class[]{Activity.class, Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 1809, new Class[]{Activity.class, Bundle.class}, Void.TYPE);
                return;
            }
            for (ActivityLifecycleBase.ActivityLifecycleListener activityLifecycleListener : LifecycleDispatcher.this.snapshotListeners()) {
                activityLifecycleListener.onActivitySaveInstanceState(activity, bundle);
            }
        }

        public void onActivityDestroyed(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 1810, new Class[]{Activity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 1810, new Class[]{Activity.class}, Void.TYPE);
                return;
            }
            for (ActivityLifecycleBase.ActivityLifecycleListener activityLifecycleListener : LifecycleDispatcher.this.snapshotListeners()) {
                activityLifecycleListener.onActivityDestroyed(activity);
            }
        }
    };
    /**
     * Guarded by the lifecycleCallbacks object, not by this instance as resultHandlers is.
     */
    private final List<ActivityLifecycleBase.ActivityLifecycleListener> listeners = new ArrayList();

    /**
     * Nothing is registered here; registration waits for the first addListener or addResultHandler
     * call.
     */
    public LifecycleDispatcher(ApiContext apiContext) {
        super(apiContext);
    }

    // Drops expired listeners and returns a copy of the remaining ones.
    private List<ActivityLifecycleBase.ActivityLifecycleListener> snapshotListeners() {
        List<ActivityLifecycleBase.ActivityLifecycleListener> list;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1798, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1798, new Class[0], List.class);
        }
        // Uses the same lock as addListener and removeListener, so pruning never interleaves with
        // them.
        synchronized (this.lifecycleCallbacks) {
            int size = this.listeners.size();
            if (size > 0) {
                // Walking backwards keeps the indexes of entries not yet visited valid while
                // entries are removed.
                for (int i = size - 1; i >= 0; i--) {
                    ActivityLifecycleBase.ActivityLifecycleListener activityLifecycleListener = this.listeners.get(i);
                    if (activityLifecycleListener.isExpired()) {
                        this.listeners.remove(activityLifecycleListener);
                    }
                }
            }
            // The copy is returned so the callbacks iterate it outside the lock.
            list = new ArrayList<>(this.listeners);
        }
        return list;
    }

    @Override
    public void addResultHandler(ActivityResultListener activityResultListener) {
        if (PatchProxy.isSupport(new Object[]{activityResultListener}, this, changeQuickRedirect, false, 1799, new Class[]{ActivityResultListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityResultListener}, this, changeQuickRedirect, false, 1799, new Class[]{ActivityResultListener.class}, Void.TYPE);
            return;
        }
        // Hooking needs a current activity that is a MiniappHostBase with a non-null result host;
        // otherwise the handler is still stored below but receives no results until a later call
        // manages to hook.
        if (!this.hostHooked) {
            Activity currentActivity = getAppContext().getCurrentActivity();
            if (currentActivity instanceof MiniappHostBase) {
                ActivityResultHost resultHost = ((MiniappHostBase) currentActivity).getActivityResultHost();
                if (resultHost != null) {
                    resultHost.registerResultListener(this.resultHandler);
                    this.hostHooked = true;
                }
            }
        }
        synchronized (this) {
            this.resultHandlers.add(activityResultListener);
        }
    }

    /**
     * Synchronized on this, the same lock result dispatch uses for its snapshot and removal pass,
     * so a removal never interleaves with them.
     */
    @Override
    public synchronized void removeResultHandler(ActivityResultListener activityResultListener) {
        if (PatchProxy.isSupport(new Object[]{activityResultListener}, this, changeQuickRedirect, false, 1800, new Class[]{ActivityResultListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityResultListener}, this, changeQuickRedirect, false, 1800, new Class[]{ActivityResultListener.class}, Void.TYPE);
            return;
        }
        this.resultHandlers.remove(activityResultListener);
    }

    @Override
    public void addListener(ActivityLifecycleBase.ActivityLifecycleListener activityLifecycleListener) {
        if (PatchProxy.isSupport(new Object[]{activityLifecycleListener}, this, changeQuickRedirect, false, 1801, new Class[]{ActivityLifecycleBase.ActivityLifecycleListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityLifecycleListener}, this, changeQuickRedirect, false, 1801, new Class[]{ActivityLifecycleBase.ActivityLifecycleListener.class}, Void.TYPE);
            return;
        }
        synchronized (this.lifecycleCallbacks) {
            // The application callbacks are registered once, on the first listener added.
            if (!this.callbacksRegistered) {
                AppbrandContext.getInst().getApplicationContext().registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
                this.callbacksRegistered = true;
            }
            // A listener with a key is added only once per key.
            Object key = activityLifecycleListener.getKey();
            // Listeners without a key are always added, so the same object can end up in the list
            // twice.
            if (key == null) {
                this.listeners.add(activityLifecycleListener);
            } else {
                // z ends true when an existing listener has an equal key; the new listener is then
                // dropped and the old one kept. Example: adding A then B, both with key k, keeps
                // only A.
                boolean z = true;
                Iterator<ActivityLifecycleBase.ActivityLifecycleListener> it = this.listeners.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        z = false;
                        break;
                    } else if (key.equals(it.next().getKey())) {
                        break;
                    }
                }
                if (!z) {
                    this.listeners.add(activityLifecycleListener);
                }
            }
        }
    }

    @Override
    public void removeListener(ActivityLifecycleBase.ActivityLifecycleListener activityLifecycleListener) {
        if (PatchProxy.isSupport(new Object[]{activityLifecycleListener}, this, changeQuickRedirect, false, 1802, new Class[]{ActivityLifecycleBase.ActivityLifecycleListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityLifecycleListener}, this, changeQuickRedirect, false, 1802, new Class[]{ActivityLifecycleBase.ActivityLifecycleListener.class}, Void.TYPE);
            return;
        }
        synchronized (this.lifecycleCallbacks) {
            // Removes the first entry equal to the given listener; an absent one leaves the list
            // unchanged.
            this.listeners.remove(activityLifecycleListener);
        }
    }
}
