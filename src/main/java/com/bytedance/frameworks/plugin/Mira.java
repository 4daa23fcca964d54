/*
 * Holds process-wide static settings for the plugin framework: a debug flag kept by MiraLogger, a
 * resource-hook switch, an error reporter, an ActivityThread interceptor, a deprecated single
 * event listener and a list of weakly held plugin event listeners. init passes the Application to
 * the ResourceManager singleton. Each setter and getter only writes or reads a static field, so
 * every caller in the process shares one value and the last write wins. Methods that open with
 * PatchProxy.isSupport let PatchProxy.accessDispatch run in place of their own body, and return
 * its result, whenever isSupport answers true.
 */
package com.bytedance.frameworks.plugin;

import android.app.Application;

import com.bytedance.frameworks.plugin.core.ResourceManager;
import com.bytedance.frameworks.plugin.util.MiraLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Mira全局配置
 */
public class Mira {
    /**
     * The guarded methods below pass this field to PatchProxy.isSupport; their own bodies run only
     * when that call returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static MiraErrorReporter miraErrorReporter;
    private static ActivityThreadInterceptor sActivityThreadInterceptor;
    /**
     * Starts true, so resource hooking counts as supported unless setSupportResHook(false) is
     * called.
     */
    private static boolean sSupportResHook = true;
    @Deprecated
    private static MiraEventListener miraEventListener;
    /**
     * Entries hold WeakReference, so registering does not keep a listener reachable; a collected
     * listener leaves an entry whose get() returns null, and nothing in this class removes
     * entries. registerMiraPluginEventListener adds while holding this list's monitor, so other
     * code touching the list needs the same lock to stay consistent with it.
     */
    public static final List<WeakReference<MiraPluginEventListener>> miraPluginEventListeners = new ArrayList<>();

    /**
     * 初始化Mira
     *
     * @param context
     */
    public static void init(Application context) {
        // When a redirect is active, the Application is forwarded to it and the method returns
        // before ResourceManager is touched.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11841, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11841, new Class[]{Application.class}, Void.TYPE);
            return;
        }
        ResourceManager.getInstance().init(context);
    }

    /**
     * 打开/关闭debug模式
     *
     * @param debug 是否开启debug模式
     */
    public static void setDebug(boolean debug) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, in the argument array handed
        // to the redirect, while the type array names Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Byte(debug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11842, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(debug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11842, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        MiraLogger.setDebug(debug);
    }

    /**
     * 是否在debug模式
     *
     * @return
     */
    public static boolean isDebug() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11843, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11843, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return MiraLogger.isDebug();
    }

    /**
     * 是否支持资源hook(默认true)
     */
    public static void setSupportResHook(boolean support) {
        Mira.sSupportResHook = support;
    }

    public static boolean isSupportResHook() {
        return Mira.sSupportResHook;
    }

    /**
     * 设置Mira事件监听接口
     *
     * @param miraEventListener
     */
    @Deprecated
    public static void setMiraEventListener(MiraEventListener miraEventListener) {
        Mira.miraEventListener = miraEventListener;
    }

    @Deprecated
    public static MiraEventListener getMiraEventListener() {
        return miraEventListener;
    }

    public static void registerMiraPluginEventListener(MiraPluginEventListener miraPluginEventListener) {
        if (PatchProxy.isSupport(new Object[]{miraPluginEventListener}, null, changeQuickRedirect, true, 11844, new Class[]{MiraPluginEventListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{miraPluginEventListener}, null, changeQuickRedirect, true, 11844, new Class[]{MiraPluginEventListener.class}, Void.TYPE);
            return;
        }
        // The lock serialises concurrent registrations; registering the same listener twice adds
        // two separate entries.
        synchronized (miraPluginEventListeners) {
            miraPluginEventListeners.add(new WeakReference(miraPluginEventListener));
        }
    }

    /**
     * 设置Mira错误报警回调接口
     *
     * @param miraErrorReporter
     */
    public static void setMiraErrorReporter(MiraErrorReporter miraErrorReporter) {
        Mira.miraErrorReporter = miraErrorReporter;
    }

    /**
     * 获取错误回调接口
     *
     * @return miraErrorReporter
     */
    public static MiraErrorReporter getMiraErrorReporter() {
        return miraErrorReporter;
    }

    /**
     * 设置ActivityThread拦截器
     */
    public static void setActivityThreadInterceptor(ActivityThreadInterceptor interceptor) {
        Mira.sActivityThreadInterceptor = interceptor;
    }

    public static ActivityThreadInterceptor getActivityThreadInterceptor() {
        return sActivityThreadInterceptor;
    }

}
