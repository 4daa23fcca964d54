/*
 * Installs and loads the app's plugins and reports how each one fared as analytics events.
 * tryInstallPlugins runs installPlugins, which sets up PluginManager and PluginUpdateHelper with a
 * hook. The helper later calls the hook's tryInstall, which stores the caller's callback and runs
 * tryInstall here on the same thread, so loading and the callback follow through loadPlugins and
 * handleCallBack. The static flags and sCallback are shared by these paths and by the threads they
 * start. Most methods first offer the call to PatchProxy and skip their own body when it takes the
 * call.
 */
package com.ss.android.newmedia.plugin;

import android.content.Context;

import com.bytedance.common.plugin.framework.PluginManager;
import com.bytedance.common.plugin.framework.model.PluginItem;
import com.bytedance.common.plugin.framework.model.ProcessType;
import com.bytedance.common.plugin.framework.update.PluginUpdateHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppContext;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.util.TraceTimeUtil;

public class PluginInstaller {
    /**
     * Read by the PatchProxy calls in this class's static methods; each anonymous class declares
     * its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The same package name is also written as a literal in onPluginDownload and
     * isCronetluginInstalled, so a change here must be copied there.
     */
    public static final String CRONET_PLUGIN_PKG = "com.bytedance.common.plugin.cronet";
    /**
     * As with the cronet constant, onPluginDownload and isLitePluginInstalled repeat this string
     * as a literal rather than using the constant.
     */
    public static final String LITE_PLUGIN_PACKAGE = "com.bytedance.common.plugin.lite";
    /**
     * Read by handleCallBack; the hook's tryInstall replaces it before each install, so the most
     * recent caller of installPlugins is the one notified.
     */
    private static IPluginCallback sCallback;
    /**
     * Set when an install starts, before loading finishes, so a later non-forced tryInstall only
     * re-runs the callback and does not load again.
     */
    private static volatile boolean sInstalled;
    /**
     * Set to true in handleCallBack and never reset in this class.
     */
    private static volatile boolean sPluginLoaded;

    /**
     * Exceptions thrown by this method pass out of handleCallBack and, on the synchronous path,
     * out of tryInstall to its caller.
     */
    public interface IPluginCallback {
        void onPluginInstallFinished() throws Throwable;
    }

    public static boolean getPluginLoaded() {
        return sPluginLoaded;
    }

    public static void setPluginCallback(IPluginCallback callback) {
        sCallback = callback;
    }

    /**
     * Without force, a call after an earlier install only runs handleCallBack, and a null
     * appContext does nothing. sync counts as true only when exactly one value is passed and it is
     * true. tryInstall(ctx, false) gives an empty array and loads on a new DexInstaller thread.
     * tryInstall(ctx, false, true) loads on the calling thread and lets exceptions from
     * loadPlugins reach the caller.
     */
    public static void tryInstall(final AppContext appContext, boolean force, boolean... sync) throws Throwable {
        if (!PatchProxy.isSupport(new Object[]{appContext, new Byte(force ? (byte) 1 : (byte) 0), sync}, null, changeQuickRedirect, true, 50336, new Class[]{AppContext.class, Boolean.TYPE, boolean[].class}, Void.TYPE)) {
            if (!force) {
                if (sInstalled || appContext == null) {
                    if (sInstalled) {
                        handleCallBack();
                        return;
                    }
                    return;
                }
            }
            if (Logger.debug()) {
                StringBuilder append = new StringBuilder().append("force = ");
                Object obj = force ? "true" : "false";
                Logger.d("Plugin", append.append(obj).toString());
            }
            // Set before the thread starts or the load begins, so calls that arrive while loading
            // is still running take the early-return path above.
            sInstalled = true;
            if (sync == null || sync.length != 1 || !sync[0]) {
                new AbsApiThread("DexInstaller") {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50345, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50345, new Class[0], Void.TYPE);
                            return;
                        }
                        // Failures on this thread are only logged. handleCallBack is then never
                        // reached, so the callback does not run and sPluginLoaded is not set by
                        // this attempt.
                        try {
                            PluginInstaller.loadPlugins(appContext);
                        } catch (Throwable t) {
                            Logger.e("Plugin", "DexInstaller failed.", t);
                        }
                    }
                }.start();
            } else {
                loadPlugins(appContext);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{appContext, new Byte(force ? (byte) 1 : (byte) 0), sync}, null, changeQuickRedirect, true, 50336, new Class[]{AppContext.class, Boolean.TYPE, boolean[].class}, Void.TYPE);
        }
    }

    /**
     * Initialises PluginManager from the app context and installs the items in
     * PluginConfig.PLUGIN_ITEMS, then signals completion. When inst() returns null nothing is
     * installed, but the callback still runs.
     */
    static void loadPlugins(AppContext appContext) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{appContext}, null, changeQuickRedirect, true, 50337, new Class[]{AppContext.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appContext}, null, changeQuickRedirect, true, 50337, new Class[]{AppContext.class}, Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.d("Plugin", "tryInstall start");
        }
        PluginManager.init(appContext.getContext());
        PluginManager manager = PluginManager.inst();
        if (manager != null) {
            manager.installPluginItems(PluginConfig.PLUGIN_ITEMS);
        }
        handleCallBack();
    }

    /**
     * Marks plugins as loaded and notifies the registered callback. sCallback is copied into a
     * local once, so the null check and the call use the same reference even if another thread
     * replaces the field in between.
     */
    private static void handleCallBack() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50338, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50338, new Class[0], Void.TYPE);
            return;
        }
        sPluginLoaded = true;
        IPluginCallback callback = sCallback;
        if (callback != null) {
            callback.onPluginInstallFinished();
        }
    }

    /**
     * Sets up PluginManager and PluginUpdateHelper for the given process type, with a hook through
     * which the helper drives config loading, installs and download events. Any Exception from
     * this setup is logged and swallowed, so the caller sees no failure. The callback is stored
     * only when the helper calls the hook's tryInstall.
     */
    public static void installPlugins(AppContext appContext, ProcessType processType, final IPluginCallback callback) {
        if (PatchProxy.isSupport(new Object[]{appContext, processType, callback}, null, changeQuickRedirect, true, 50339, new Class[]{AppContext.class, ProcessType.class, IPluginCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appContext, processType, callback}, null, changeQuickRedirect, true, 50339, new Class[]{AppContext.class, ProcessType.class, IPluginCallback.class}, Void.TYPE);
            return;
        }
        try {
            // Captured once here. onPluginDownload measures from this moment, so start 1000 and a
            // download reported at 4500 log a value of 3500 ms.
            final long start = System.currentTimeMillis();
            PluginManager.init(appContext.getContext());
            PluginUpdateHelper.init(appContext.getContext(), appContext.getUpdateVersionCode(), appContext.getManifestVersionCode(), processType, new PluginUpdateHelper.IPluginHook() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Lets the helper decide when PluginConfig is initialised.
                public void configInit() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50346, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50346, new Class[0], Void.TYPE);
                    } else {
                        PluginConfig.init();
                    }
                }

                public void tryInstall(boolean force) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50347, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50347, new Class[]{Boolean.TYPE}, Void.TYPE);
                    } else {
                        try {
                            // The callback must be registered first, because handleCallBack runs
                            // inside the tryInstall call below and reads sCallback.
                            PluginInstaller.setPluginCallback(callback);
                            // Passing a single true keeps the load on the thread that called this
                            // hook instead of starting a DexInstaller thread. The flag sInstalled
                            // still makes a repeat call without force only re-run the callback.
                            PluginInstaller.tryInstall(appContext, force, true);
                        } catch (Throwable exception) {
                            Logger.e("Plugin", "Try install plugin failed.", exception);
                        }
                        TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#installPlugins#PluginConfig.tryInstall#End");
                    }
                }

                public void onPluginDownload(String packageName) {
                    if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 50348, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, 50348, new Class[]{String.class}, Void.TYPE);
                    } else if (packageName != null) {
                        long end;
                        if (packageName.equals("com.bytedance.common.plugin.lite")) {
                            // The download_success event is sent only in the main process and only
                            // while the plugin is not yet registered with PluginManager, so
                            // downloading a plugin that is already installed is not counted.
                            if (processType == ProcessType.MAIN && !PluginInstaller.isLitePluginInstalled()) {
                                end = System.currentTimeMillis();
                                PluginInstaller.onEvent(appContext.getContext(), packageName + ".download_success", end - start, packageName);
                            }
                        } else if (packageName.equals("com.bytedance.common.plugin.cronet") && processType == ProcessType.MAIN && !PluginInstaller.isCronetluginInstalled()) {
                            end = System.currentTimeMillis();
                            PluginInstaller.onEvent(appContext.getContext(), packageName + ".download_success", end - start, packageName);
                        }
                        // A new install pass with force is started on its own thread only when the
                        // helper reports no update in progress. Otherwise this download schedules
                        // nothing further.
                        if (!PluginUpdateHelper.inst().isPluginUpdating()) {
                            new AbsApiThread("PluginInstaller") {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50349, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50349, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    try {
                                        PluginUpdateHelper.inst().handleTryInstall(true);
                                    } catch (Throwable th) {
                                    }
                                }
                            }.start();
                        }
                        TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#installPlugins#PluginConfig.onPluginDownload#End");
                    }
                }
            });
            TraceTimeUtil.sMainThreadTraceUtil.trace("NewMediaApp#installPlugins#PluginUpdateHelper.init");
            Logger.d("Plugin", "installPlugins: processName = " + ToolUtils.getCurProcessName(appContext.getContext()));
        } catch (Exception exception) {
            Logger.e("Plugin", "PluginUpdateHelper.init failed.", exception);
        }
    }

    /**
     * True when PluginManager returns a plugin for the cronet package name.
     */
    public static boolean isCronetluginInstalled() {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50340, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50340, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (PluginManager.getPlugin("com.bytedance.common.plugin.cronet") != null) {
            z = true;
        }
        return z;
    }

    /**
     * True when PluginManager returns a plugin for the lite package name.
     */
    public static boolean isLitePluginInstalled() {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50341, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50341, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (PluginManager.getPlugin("com.bytedance.common.plugin.lite") != null) {
            z = true;
        }
        return z;
    }

    /**
     * Sends one event per call whose key is the package plus .install_success or .install_fail,
     * for example com.bytedance.common.plugin.lite.install_fail. A null context or an empty
     * package sends nothing, and errors are printed instead of thrown.
     */
    public static void trySendPluginLoadedEvent(Context context, String pluginPackage) {
        if (!PatchProxy.isSupport(new Object[]{context, pluginPackage}, null, changeQuickRedirect, true, 50342, new Class[]{Context.class, String.class}, Void.TYPE)) {
            if (context != null && !StringUtils.isEmpty(pluginPackage)) {
                try {
                    // The outcome comes from whether PluginManager has pluginPackage registered.
                    // The value is always 0.
                    if (PluginManager.getPlugin(pluginPackage) != null) {
                        onEvent(context, pluginPackage + ".install_success", 0, pluginPackage);
                    } else {
                        onEvent(context, pluginPackage + ".install_fail", 0, pluginPackage);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{context, pluginPackage}, null, changeQuickRedirect, true, 50342, new Class[]{Context.class, String.class}, Void.TYPE);
        }
    }

    /**
     * Sends the event through MobClickCombiner with the fixed name PluginInstaller, the key, the
     * value and the plugin item's JSON. Nothing is sent for a null context, an empty package, or a
     * package that PluginUpdateHelper has no item for. Errors are printed, not thrown.
     */
    static void onEvent(Context context, String key, long value, String pluginPackage) {
        if (PatchProxy.isSupport(new Object[]{context, key, new Long(value), pluginPackage}, null, changeQuickRedirect, true, 50343, new Class[]{Context.class, String.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, key, new Long(value), pluginPackage}, null, changeQuickRedirect, true, 50343, new Class[]{Context.class, String.class, Long.TYPE, String.class}, Void.TYPE);
        } else if (context != null && !StringUtils.isEmpty(pluginPackage)) {
            try {
                PluginItem item = PluginUpdateHelper.getPluginItem(pluginPackage);
                if (item == null) {
                    return;
                }
                MobClickCombiner.onEvent(context, "PluginInstaller", key, value, 0, item.toJson());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Runs installPlugins inline or on a new PluginInstaller thread. It uses the same rule as
     * tryInstall: only a single true value in sync runs inline, and anything else, including no
     * value, runs in the background. Exceptions on the background thread are discarded, and those
     * on the inline path are printed.
     */
    public static void tryInstallPlugins(final AppContext appContext, final ProcessType processType, final IPluginCallback callback, boolean... sync) {
        if (PatchProxy.isSupport(new Object[]{appContext, processType, callback, sync}, null, changeQuickRedirect, true, 50344, new Class[]{AppContext.class, ProcessType.class, IPluginCallback.class, boolean[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appContext, processType, callback, sync}, null, changeQuickRedirect, true, 50344, new Class[]{AppContext.class, ProcessType.class, IPluginCallback.class, boolean[].class}, Void.TYPE);
            return;
        }
        try {
            if (sync == null || sync.length != 1 || !sync[0]) {
                new AbsApiThread("PluginInstaller") {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50350, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50350, new Class[0], Void.TYPE);
                            return;
                        }
                        try {
                            PluginInstaller.installPlugins(appContext, processType, callback);
                        } catch (Throwable th) {
                        }
                    }
                }.start();
            } else {
                installPlugins(appContext, processType, callback);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
