/*
 * Static entry point that hands out a single splash ad manager object under three interfaces, each
 * getter first running InitHelper.init with the given context. The manager comes from
 * SplashAdManagerImpl.getInstance when the class loads, and the same object is cast to
 * SplashAdLifecycleHandler and SplashAdUIConfigure. Each static method first lets PatchProxy
 * dispatch to a registered patch.
 */
package com.ss.android.ad.splash;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.splash.core.InitHelper;
import com.ss.android.ad.splash.core.SplashAdManagerImpl;

import java.util.concurrent.ExecutorService;

public class SplashAdFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static SplashAdManager sSplashManager = SplashAdManagerImpl.getInstance();
    /**
     * Both casts run during class initialization, so a manager that does not implement these
     * interfaces fails with ClassCastException when the class first loads.
     */
    private static SplashAdLifecycleHandler sSplashAdLifecycleHandler = (SplashAdLifecycleHandler) sSplashManager;
    private static SplashAdUIConfigure sSplashAdUiConfigure = (SplashAdUIConfigure) sSplashAdLifecycleHandler;

    private SplashAdFactory() {
    }

    /**
     * Delegates with a null executor, the same call the getters make.
     */
    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 33106, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 33106, new Class[]{Context.class}, Void.TYPE);
        } else {
            init(context, null);
        }
    }

    /**
     * Passes the optional thread pool on to InitHelper.
     */
    public static void init(Context context, ExecutorService pool) {
        if (PatchProxy.isSupport(new Object[]{context, pool}, null, changeQuickRedirect, true, 33107, new Class[]{Context.class, ExecutorService.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, pool}, null, changeQuickRedirect, true, 33107, new Class[]{Context.class, ExecutorService.class}, Void.TYPE);
        } else {
            InitHelper.init(context, pool);
        }
    }

    public static SplashAdManager getSplashAdManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 33108, new Class[]{Context.class}, SplashAdManager.class)) {
            return (SplashAdManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 33108, new Class[]{Context.class}, SplashAdManager.class);
        }

        // Init runs on every getter call, so a caller that never called init still gets an
        // initialized manager.
        InitHelper.init(context, null);
        return sSplashManager;
    }

    /**
     * Returns the same object as getSplashAdManager, typed as the lifecycle interface.
     */
    public static SplashAdLifecycleHandler getSplashAdLifeCycleHandler(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 33109, new Class[]{Context.class}, SplashAdLifecycleHandler.class)) {
            return (SplashAdLifecycleHandler) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 33109, new Class[]{Context.class}, SplashAdLifecycleHandler.class);
        } else {
            InitHelper.init(context, null);
            return sSplashAdLifecycleHandler;
        }

    }

    /**
     * Returns the same object again, typed for UI configuration.
     */
    public static SplashAdUIConfigure getSplashAdUiConfigure(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 33110, new Class[]{Context.class}, SplashAdUIConfigure.class)) {
            return (SplashAdUIConfigure) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 33110, new Class[]{Context.class}, SplashAdUIConfigure.class);
        } else {
            InitHelper.init(context, null);
            return sSplashAdUiConfigure;
        }
    }
}
