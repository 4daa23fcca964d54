/*
 * Singleton that groups native library install requests. Each caller's callback is queued, the
 * first caller of a batch starts AppbrandSoInstaller.install with a shared proxy callback, and the
 * proxy passes each result to every queued caller. Callers that arrive while an install runs are
 * only queued. Success or failure clears the queue and the installing flag under the instance lock
 * before any callback runs, while progress goes to the current queue without taking the lock.
 */
package com.bytedance.bdp.bdpplatform.so;

import android.util.Log;

import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SoInstallManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared proxy passed to the installer. The completion methods copy and clear the queue inside
     * the lock, then notify outside it, so a callback that calls requestInstall goes into the new,
     * empty queue instead of the list being notified.
     */
    private InstallStatusCallback installCallbackProxy = new InstallStatusCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess(int type) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, 2913, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, 2913, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            List<InstallStatusCallback> pending;
            synchronized (SoInstallManager.this) {
                pending = new ArrayList<>(SoInstallManager.this.callbacks);
                SoInstallManager.this.callbacks.clear();
                SoInstallManager.this.installing = false;
            }
            for (InstallStatusCallback callback : pending) {
                callback.onSuccess(type);
            }
        }

        @Override
        public void onFailed(int type, String msg) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), msg}, this, changeQuickRedirect, false, 2915, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), msg}, this, changeQuickRedirect, false, 2915, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            List<InstallStatusCallback> pending;
            synchronized (SoInstallManager.this) {
                pending = new ArrayList<>(SoInstallManager.this.callbacks);
                SoInstallManager.this.callbacks.clear();
                SoInstallManager.this.installing = false;
            }
            for (InstallStatusCallback callback : pending) {
                callback.onFailed(type, msg);
            }
        }

        @Override
        public void onProgress(int type, int progress) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), Integer.valueOf(progress)}, this, changeQuickRedirect, false, 2914, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), Integer.valueOf(progress)}, this, changeQuickRedirect, false, 2914, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Iterates the live CopyOnWriteArrayList, whose iterator works on a snapshot, so a
            // callback added during the loop gets no call for this update.
            for (InstallStatusCallback callback : SoInstallManager.this.callbacks) {
                callback.onProgress(type, progress);
            }
        }
    };
    /**
     * Waiting callers; a CopyOnWriteArrayList lets onProgress iterate it while other threads add
     * to it.
     */
    private List<InstallStatusCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * True from the moment a batch starts until a result, or the end of requestInstall, clears it;
     * volatile because it is also written outside the lock.
     */
    private volatile boolean installing = false;

    /**
     * The holder creates instance the first time getInstance touches SingletonHolder, through the
     * JVM's class initialization.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static SoInstallManager instance = new SoInstallManager();

        private SingletonHolder() {
        }
    }

    private SoInstallManager() {
    }

    public static SoInstallManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2911, new Class[0], SoInstallManager.class)) {
            return (SoInstallManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2911, new Class[0], SoInstallManager.class);
        }
        return SingletonHolder.instance;
    }

    public void requestInstall(InstallStatusCallback cb) {
        if (PatchProxy.isSupport(new Object[]{cb}, this, changeQuickRedirect, false, 2912, new Class[]{InstallStatusCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cb}, this, changeQuickRedirect, false, 2912, new Class[]{InstallStatusCallback.class}, Void.TYPE);
            return;
        }
        // A null callback is rejected at once with a RuntimeException.
        if (cb == null) {
            throw new RuntimeException("callback should not be null");
        } else if (AppbrandSoInstaller.isInstalled(AppbrandManager.getInstance().getApplication())) {
            cb.onSuccess(0);
        } else {
            // Queues first, then checks the flag. A caller arriving during an install only waits
            // for the shared result, while the first caller sets the flag and starts the work
            // outside the lock.
            synchronized (this) {
                this.callbacks.add(cb);
                if (this.installing) {
                    return;
                }
                this.installing = true;
            }
            // A throwable from install itself is reported and routed through the proxy's onFailed
            // with code 0, so every queued caller is still told.
            try {
                AppbrandSoInstaller.install(this.installCallbackProxy);
            } catch (Throwable t) {
                InstallEventReporter.reportStatusWithDetail("mp_pangolin_install_result", "failed", Log.getStackTraceString(t));
                this.installCallbackProxy.onFailed(0, t.toString());
            }
            this.installing = false;
        }
    }
}
