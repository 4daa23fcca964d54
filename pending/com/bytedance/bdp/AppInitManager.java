/*
 * Runs startup work for the mini-app host (an offline bundle check, a settings-driven bundle
 * update and a wait for bundle readiness) behind a settings request on the scheduled executor.
 * postTask wraps each BundleTask in a SettingsRequestTask, which may refresh settings and then
 * registers a SettingsRequestCallback with SettingsManager. When SettingsManager calls that
 * listener, it runs the wrapped task and unregisters itself. The public methods all post through
 * the one lazily built instance, so the SettingsManager.init call in the constructor comes before
 * any task is posted. Each method first offers its call to PatchProxy, and when that call is
 * redirected the method's own body is skipped.
 */
package com.bytedance.bdp;

import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.mmkv.KVUtil;
import com.tt.miniapp.offlinezip.OfflineZipManager;
import com.tt.miniapphost.AppbrandConstants;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.BundleManagerImpl;

public class AppInitManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Runs once, from InstanceHolder's static initializer, so SettingsManager is initialised
     * before getInstance returns and before any task can be posted.
     */
    private AppInitManager() {
        SettingsManager.init(new AdContextFactory().buildContext());
    }

    public static class ContextTask implements BundleTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The caller's callback; it is reached only through ContextReadyCallback once
         * BundleUpdater reports ready.
         */
        final BundleUpdater.ReadyCallback readyCallback;

        public static class ContextReadyCallback implements BundleUpdater.ReadyCallback {
            public static ChangeQuickRedirect changeQuickRedirect;
            final ContextTask contextTask;

            ContextReadyCallback(ContextTask contextTask) {
                this.contextTask = contextTask;
            }

            @Override // com.bytedance.bdp.BundleUpdater.ReadyCallback
            public void onReady() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5349, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5349, new Class[0], Void.TYPE);
                    return;
                }
                // Forwards BundleUpdater's readiness to the callback held by the enclosing task;
                // this class only bridges the two callback types.
                this.contextTask.readyCallback.onReady();
            }
        }

        ContextTask(AppInitManager appInitManager, BundleUpdater.ReadyCallback readyCallback) {
            this.readyCallback = readyCallback;
        }

        @Override // com.bytedance.bdp.BundleTask
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5348, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5348, new Class[0], Void.TYPE);
            } else {
                // Because ContextTask is only posted through postTask, the wait for BundleUpdater
                // starts after the settings listener fires, not when waitContextReady is called.
                BundleUpdater.getInstance().waitReady(AppbrandContext.getInst().getApplicationContext(), new ContextReadyCallback(this));
            }
        }
    }

    public static class SettingsRequestTask implements AsyncTask2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * May be null; SettingsRequestCallback checks it before running it.
         */
        final BundleTask callback;
        /**
         * When true, the one-hour throttle below is bypassed and settings are refreshed on every
         * run.
         */
        final boolean force;

        public static class SettingsRequestCallback implements BundleTask {
            public static ChangeQuickRedirect changeQuickRedirect;
            final SettingsRequestTask settingsRequestTask;

            SettingsRequestCallback(SettingsRequestTask settingsRequestTask) {
                this.settingsRequestTask = settingsRequestTask;
            }

            @Override // com.bytedance.bdp.BundleTask
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5351, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5351, new Class[0], Void.TYPE);
                    return;
                }
                // Runs the posted task and then unregisters this listener, so the listener does
                // not stay registered for later settings notifications.
                BundleTask bundleTask = this.settingsRequestTask.callback;
                if (bundleTask != null) {
                    bundleTask.run();
                }
                SettingsManager.removeListener(this);
            }
        }

        SettingsRequestTask(AppInitManager appInitManager, boolean z, BundleTask bundleTask) {
            this.force = z;
            this.callback = bundleTask;
        }

        @Override // com.bytedance.bdp.AsyncTask2
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5350, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5350, new Class[0], Void.TYPE);
                return;
            }
            // If the preferences are null, the refresh is skipped, but the listener below is still
            // registered.
            SharedPreferences sharedPreferences = KVUtil.getSharedPreferences(AppbrandContext.getInst().getApplicationContext(), "settings_config");
            // Settings are requested again at most once an hour unless forced
            if (sharedPreferences != null && (this.force || System.currentTimeMillis() - sharedPreferences.getLong("LAST_REQUEST_TIME_KEY", 0) > 3600000)) {
                // The timestamp is written before the refresh starts, so the hour counts from the
                // attempt. A missing key reads as 0, so the first run always refreshes. With a
                // last request at t, a run at t+3,600,001 ms refreshes and one at exactly
                // t+3,600,000 ms does not.
                sharedPreferences.edit().putLong("LAST_REQUEST_TIME_KEY", System.currentTimeMillis()).apply();
                SettingsManager.refresh();
            }
            // Registered in every branch, including null preferences and a throttled request, so
            // the posted task depends on SettingsManager calling the listener and not on a refresh
            // here.
            SettingsManager.registerListener(new SettingsRequestCallback(this));
        }
    }

    /**
     * The holder idiom creates the instance on first access to InstanceHolder, and JVM class
     * initialization makes that happen once even if several threads call getInstance at the same
     * time.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static AppInitManager instance = new AppInitManager();
    }

    public static AppInitManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5339, new Class[0], AppInitManager.class)) {
            return (AppInitManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5339, new Class[0], AppInitManager.class);
        }
        return InstanceHolder.instance;
    }

    public void initOfflineBundle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5342, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5342, new Class[0], Void.TYPE);
        } else {
            // Posted with force true, so settings are refreshed regardless of the throttle before
            // the offline zip check and the bundle update run.
            InstanceHolder.instance.postTask(new BundleTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.bytedance.bdp.BundleTask
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5347, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5347, new Class[0], Void.TYPE);
                        return;
                    }
                    // The offline zip check is started before the bundle update; both use the
                    // application context.
                    OfflineZipManager.instance.checkUpdate(AppbrandContext.getInst().getApplicationContext(), null, new String[0]);
                    ((BundleManagerImpl) AppbrandConstants.getBundleManager()).updateBundles(AppbrandContext.getInst().getApplicationContext());
                }
            }, true);
        }
    }

    /**
     * z is the force flag handed to SettingsRequestTask, which bypasses the one-hour throttle.
     */
    public void postTask(BundleTask bundleTask, boolean z) {
        if (PatchProxy.isSupport(new Object[]{bundleTask, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5344, new Class[]{BundleTask.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundleTask, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5344, new Class[]{BundleTask.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        AsyncTask2 settingsRequestTask = new SettingsRequestTask(this, z, bundleTask);
        // The third argument true makes execute2 always hand the task to the scheduled executor,
        // even when the caller is already off the main thread.
        ThreadUtils.execute2(settingsRequestTask, ThreadPools.scheduledExecutor(), true);
    }

    /**
     * Posts an empty task without force, so its only effects are a throttled settings refresh and
     * one listener registration.
     */
    public void postNoop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5340, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5340, new Class[0], Void.TYPE);
        } else {
            InstanceHolder.instance.postTask(new BundleTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.bytedance.bdp.BundleTask
                public void run() {
                }
            }, false);
        }
    }

    /**
     * Acts only when i differs from the stored "is_need_update_settings" value, which defaults to
     * 0. For example, on fresh preferences i=1 stores 1 and posts a forced bundle update, a second
     * call with 1 does nothing, and a first call with 0 does nothing at all.
     */
    public void updateSettings(final int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5341, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5341, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            ThreadUtils.execute2(new AsyncTask2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.bytedance.bdp.AsyncTask2
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5345, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5345, new Class[0], Void.TYPE);
                        return;
                    }
                    SharedPreferences sharedPreferences = KVUtil.getSharedPreferences(AppbrandContext.getInst().getApplicationContext(), "settings_config");
                    if (sharedPreferences.getInt("is_need_update_settings", 0) != i) {
                        // The new value is stored before the task is posted, so a repeated call
                        // with the same i while the update is still pending does not post a second
                        // update.
                        sharedPreferences.edit().putInt("is_need_update_settings", i).apply();
                        InstanceHolder.instance.postTask(new BundleTask() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // com.bytedance.bdp.BundleTask
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5346, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5346, new Class[0], Void.TYPE);
                                    return;
                                }
                                ((BundleManagerImpl) AppbrandConstants.getBundleManager()).updateBundles(AppbrandContext.getInst().getApplicationContext());
                            }
                        }, true);
                    }
                }
            }, ThreadPools.scheduledExecutor(), true);
        }
    }

    /**
     * readyCallback fires only after two steps: the settings listener runs the ContextTask, and
     * then BundleUpdater reports ready. The request is not forced, so it follows the hourly
     * throttle.
     */
    public void waitContextReady(BundleUpdater.ReadyCallback readyCallback) {
        if (PatchProxy.isSupport(new Object[]{readyCallback}, this, changeQuickRedirect, false, 5343, new Class[]{BundleUpdater.ReadyCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{readyCallback}, this, changeQuickRedirect, false, 5343, new Class[]{BundleUpdater.ReadyCallback.class}, Void.TYPE);
            return;
        }
        BundleTask contextTask = new ContextTask(this, readyCallback);
        InstanceHolder.instance.postTask(contextTask, false);
    }
}
