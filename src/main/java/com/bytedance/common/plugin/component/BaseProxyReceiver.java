/*
 * Forwards each broadcast to a receiver loaded through PluginManager's plugin class loader, chosen
 * by looking up this object's runtime class name in BasePluginConfig.PROXY_2_PLUGIN_MAP. The
 * delegate is loaded lazily on the first onReceive and cached in this instance. If loading fails,
 * the broadcast is dropped without error, and the next delivery to the same instance tries again.
 */
package com.bytedance.common.plugin.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.common.plugin.BasePluginConfig;
import com.bytedance.common.plugin.framework.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseProxyReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This field is null until a load succeeds and is never cleared afterwards.
     */
    private BroadcastReceiver mPluginReceiver;

    public String getPluginClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8735, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8735, new Class[0], String.class);
        }
        return BasePluginConfig.PROXY_2_PLUGIN_MAP.get(getClass().getName());
    }

    private void tryLoadPlugin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8736, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8736, new Class[0], Void.TYPE);
        } else if (mPluginReceiver == null) {
            mPluginReceiver = ComponentHelper.loadPluginReceiver(PluginManager.inst().getPluginClassLoader(), getPluginClass());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 8737, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 8737, new Class[]{Context.class, Intent.class}, Void.TYPE);
            return;
        }
        // Loading runs before the null check, so an earlier failed attempt is retried on every
        // delivery until it succeeds.
        tryLoadPlugin();
        if (mPluginReceiver != null) {
            // The delegate receives the same context and intent that this proxy was given.
            mPluginReceiver.onReceive(context, intent);
        }
    }
}
