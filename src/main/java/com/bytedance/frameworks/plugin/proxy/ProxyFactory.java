/*
 * Keeps a single registry of installed MethodProxy objects and lets callers enable, disable or
 * reinstall them by class. installProxy creates a fixed set of proxies, runs onInstall on each and
 * records it in mProxyList, and every method that reads or changes the list holds the list's lock
 * while doing so. setProxyEnable and tryInstallProxy match entries with isInstance, so passing a
 * class also selects its subclasses.
 */
package com.bytedance.frameworks.plugin.proxy;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * Installs the method proxies and keeps track of them
 */
public final class ProxyFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ProxyFactory sInstance;
    private ArrayList<MethodProxy> mProxyList = new ArrayList<MethodProxy>();

    private ProxyFactory(){
    }

    public static ProxyFactory getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12412, new Class[0], ProxyFactory.class)) {
            return (ProxyFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12412, new Class[0], ProxyFactory.class);
        } else {
            // The outer test skips locking once an instance exists, and the inner test stops two
            // threads that both saw null from each creating an instance.
            if (sInstance == null) {
                synchronized (ProxyFactory.class) {
                    if (sInstance == null) {
                        sInstance = new ProxyFactory();
                    }
                }
            }
            return sInstance;
        }
    }

    /**
     * Enable / Disable the specified type of proxy method calls
     *
     * @param clazz The type of MethodProxy
     * @param enable enable or disable
     */
    public void setProxyEnable(final Class clazz, final boolean enable) {
        // The boolean is handed to PatchProxy boxed as a Byte of 1 or 0, while its declared type
        // is given as boolean.
        if (PatchProxy.isSupport(new Object[]{clazz, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12413, new Class[]{Class.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clazz, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12413, new Class[]{Class.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Only mEnable changes; matching proxies stay installed and, while disabled, pass
            // calls straight to their targets.
            synchronized (mProxyList) {
                final int size = mProxyList.size();
                for (int i = 0; i < size; i++) {
                    final MethodProxy proxy = mProxyList.get(i);
                    if (clazz.isInstance(proxy)) {
                        proxy.setEnable(enable);
                    }
                }
            }
        }
    }

    /**
     *
     * Installs the specified proxy and adds it to mProxyList
     *
     * @param delegate the proxy to install
     * @throws Throwable
     */
    private void installProxy(final MethodProxy delegate) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{delegate}, this, changeQuickRedirect, false, 12414, new Class[]{MethodProxy.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{delegate}, this, changeQuickRedirect, false, 12414, new Class[]{MethodProxy.class}, Void.TYPE);
        } else {
            // onInstall runs before the proxy is recorded, so a proxy whose installation throws is
            // never added to the list.
            delegate.onInstall();
            synchronized (mProxyList) {
                mProxyList.add(delegate);
            }
        }
    }

    public void installProxy() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12415, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12415, new Class[0], Void.TYPE);
        } else {
            // Installation runs in this order; if one onInstall throws, the exception leaves this
            // method and the proxies after it are neither installed nor recorded.
            installProxy(new IActivityManagerProxy());
            installProxy(new IPackageManagerProxy());
            installProxy(new INotificationManagerProxy());
            installProxy(new IInputMethodManagerProxy());
            installProxy(new IClipboardProxy());
            installProxy(new IMountServiceProxy());
            // The job scheduler proxy is installed only on API level 21 and above.
            if (Build.VERSION.SDK_INT >= 21) {
                installProxy(new IJobSchedulerProxy());
            }
        }
    }

    public void tryInstallProxy(final Class clazz) {
        if (PatchProxy.isSupport(new Object[]{clazz}, this, changeQuickRedirect, false, 12416, new Class[]{Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clazz}, this, changeQuickRedirect, false, 12416, new Class[]{Class.class}, Void.TYPE);
        } else {
            // Only proxies already in the list are reinstalled; if none matches the class nothing
            // happens and no new proxy is created.
            synchronized (mProxyList) {
                final int size = mProxyList.size();
                for (int i = 0; i < size; i++) {
                    final MethodProxy proxy = mProxyList.get(i);
                    if (clazz.isInstance(proxy)) {
                        // An exception from onInstall is not caught here, so it propagates and
                        // skips any later matches.
                        proxy.onInstall();
                    }
                }
            }
        }
    }
}
