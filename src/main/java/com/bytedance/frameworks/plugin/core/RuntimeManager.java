/*
 * Holds optional overrides for the application's source directory, class loader and theme. Each
 * getter falls back to the host's own value, taken from PluginApplication's context or class
 * loader, while no override is set. One instance is created lazily through getRef.
 */
package com.bytedance.frameworks.plugin.core;

import android.text.TextUtils;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 计算PluginApplication正确的applicationInfo
 */
public final class RuntimeManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getRef publishes a fully constructed instance to
     * other threads.
     */
    private static volatile RuntimeManager sRef;
    private int mApplicationTheme;
    private String mApplicationSourceDir;
    private ClassLoader mApplicationClassLoader;

    private RuntimeManager() {

    }

    public static RuntimeManager getRef() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12037, new Class[0], RuntimeManager.class)) {
            return (RuntimeManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12037, new Class[0], RuntimeManager.class);
        }
        if (sRef == null) {
            synchronized (RuntimeManager.class) {
                if (sRef == null) {
                    sRef = new RuntimeManager();
                }
            }
        }

        return sRef;
    }

    public void setApplicationSourceDir(String sourceDir) {
        if (PatchProxy.isSupport(new Object[]{sourceDir}, this, changeQuickRedirect, false, 12038, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sourceDir}, this, changeQuickRedirect, false, 12038, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Empty values are ignored, so once a directory is set it cannot be cleared back to the
        // host fallback.
        if (!TextUtils.isEmpty(sourceDir) && !TextUtils.equals(mApplicationSourceDir, sourceDir)) {
            mApplicationSourceDir = sourceDir;
        }
    }

    public String getApplicationSourceDir() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12039, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12039, new Class[0], String.class);
        }
        // While nothing has been set, the host application's sourceDir is returned.
        return (mApplicationSourceDir == null) ? PluginApplication.getAppContext().getApplicationInfo().sourceDir : mApplicationSourceDir;
    }

    public void setApplicationClassLoader(ClassLoader classLoader) {
        // Passing null restores the fallback to PluginApplication's class loader.
        mApplicationClassLoader = classLoader;
    }

    public ClassLoader getApplicationClassLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12040, new Class[0], ClassLoader.class)) {
            return (ClassLoader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12040, new Class[0], ClassLoader.class);
        }
        return (mApplicationClassLoader == null) ? PluginApplication.class.getClassLoader() : mApplicationClassLoader;
    }

    public void setApplicationTheme(int theme) {
        mApplicationTheme = theme;
    }

    public int getApplicationTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12041, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12041, new Class[0], Integer.TYPE);
        }
        // 0 counts as unset, so setting theme 0 returns the host application's theme.
        return (mApplicationTheme == 0) ? PluginApplication.getAppContext().getApplicationInfo().theme : mApplicationTheme;
    }
}
