package com.bytedance.common.plugin.component;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.reflect.Reflect;

/**
 * Runs plug-in components through the host's proxy components: creates the plug-in's service,
 * receiver or provider from the plug-in class loader, and wires a plug-in service to its proxy.
 * An intent is converted to a proxy intent only for a component the host does not declare; this
 * build registers no plug-in proxy components, so such intents are left as they are.
 */
public class ComponentHelper {
    public enum COMPONENT_TYPE {
        ACTIVITY, SERVICE, RECEIVER, PROVIDER
    }

    /** The proxy intents for a plug-in component, or null to keep the intent as it is. */
    public static Intent[] tryConvertPlugin2Proxy(Context context, COMPONENT_TYPE type, Intent intent) {
        return null;
    }

    private static Object create(ClassLoader loader, String className) {
        if (loader == null || className == null) {
            return null;
        }
        try {
            return loader.loadClass(className).newInstance();
        } catch (Throwable e) {
            Logger.w("Plugin", "load plugin component " + className + " failed: " + e);
            return null;
        }
    }

    public static Service loadPluginService(ClassLoader loader, String className) {
        Object o = create(loader, className);
        return o instanceof Service ? (Service) o : null;
    }

    public static BroadcastReceiver loadPluginReceiver(ClassLoader loader, String className) {
        Object o = create(loader, className);
        return o instanceof BroadcastReceiver ? (BroadcastReceiver) o : null;
    }

    public static ContentProvider loadPluginProvider(ClassLoader loader, String className) {
        Object o = create(loader, className);
        return o instanceof ContentProvider ? (ContentProvider) o : null;
    }

    /** Attaches the plug-in service to the proxy's context, thread, token and application. */
    public static void attach(Service proxy, Service plugin, Reflect proxyRef, Reflect pluginRef) {
        try {
            pluginRef.call("attach", proxy.getBaseContext(), proxyRef.get("mThread"), plugin.getClass().getName(),
                    proxyRef.get("mToken"), proxy.getApplication(), proxyRef.get("mActivityManager"));
        } catch (Throwable e) {
            Logger.w("Plugin", "attach plugin service failed: " + e);
        }
    }
}
