/*
 * An Application subclass that records itself as the process-wide context when created and, unless
 * auto hooking was switched off, installs the framework's proxies and then its hooks, but only in
 * the main or the plugin process. getAppContext hands that stored context to other classes such as
 * PluginReporter and KeepAlive.
 */
package com.bytedance.frameworks.plugin;

import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.plugin.helper.ProcessHelper;
import com.bytedance.frameworks.plugin.hook.HookFactory;
import com.bytedance.frameworks.plugin.proxy.ProxyFactory;
import com.bytedance.frameworks.plugin.util.MiraLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * PluginApplication负责在主进程和插件进程中安装Proxy和Hook
 */
public class PluginApplication extends Application {

    private static Context sRef = null;
    /**
     * Only read in onCreate, so it must be set false before the application is created to skip
     * proxy and hook installation.
     */
    private static boolean autoHook = true;

    public static void setAutoHook(boolean autoHook) {
        PluginApplication.autoHook = autoHook;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11845, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11845, new Class[0], Void.TYPE);
            return;
        }
        super.onCreate();
        // Stored before the process check, so getAppContext returns this object in every process,
        // including those where hooks are skipped.
        sRef = this;

        if (autoHook) {
            if (!ProcessHelper.isMainProcess(this) && !ProcessHelper.isPluginProcess(this)) {
                return;
            }
            try {
                // Proxies go in before hooks; a Throwable from either is logged and swallowed, so
                // startup continues without them.
                ProxyFactory.getInstance().installProxy();
                HookFactory.getInstance().installHook();
            } catch (Throwable e) {
                MiraLogger.e("PluginApplication setup hook fail.", e);
            }
        }
    }

    public static Context getAppContext() {
        return sRef;
    }

    public static void setAppContext(Context context) {
        sRef = context;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
