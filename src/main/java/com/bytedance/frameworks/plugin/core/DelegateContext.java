/*
 * A ContextWrapper that substitutes its own class loader and resources while passing everything
 * else to the base context. Resources come from ResourceManager's runtime resources when they
 * exist, and otherwise from the application context. Assets are taken from whichever Resources
 * that choice yields, so the two always stay paired. The theme is taken from the base context
 * unchanged and is not rebuilt on top of the substituted resources.
 */
package com.bytedance.frameworks.plugin.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.bytedance.frameworks.plugin.util.MiraLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DelegateContext extends ContextWrapper {

    /**
     * Returned as given by getClassLoader, without falling back to the base context's loader, so a
     * null passed to the constructor stays null.
     */
    private ClassLoader mClassLoader;
    public static ChangeQuickRedirect changeQuickRedirect;

    public DelegateContext(Context base, ClassLoader classloader) {
        super(base);
        mClassLoader = classloader;
    }

    @Override
    public Resources getResources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11957, new Class[0], Resources.class)) {
            return (Resources) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11957, new Class[0], Resources.class);
        }
        MiraLogger.d("get resources from DelegateContext.");
        if (ResourceManager.getInstance().getRuntimeResources() != null) {
            return ResourceManager.getInstance().getRuntimeResources();
        }
        return getApplicationContext().getResources();
    }

    @Override
    public AssetManager getAssets() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11958, new Class[0], AssetManager.class)) {
            return (AssetManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11958, new Class[0], AssetManager.class);
        }
        MiraLogger.d("get assets from DelegateContext.");
        // Going through the overridden getResources keeps assets consistent with the resources
        // this context reports.
        return getResources().getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return mClassLoader;
    }

    @Override
    public Resources.Theme getTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11959, new Class[0], Resources.Theme.class)) {
            return (Resources.Theme) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11959, new Class[0], Resources.Theme.class);
        }
        return super.getTheme();
    }
}
