/*
 * Hosts a Service class loaded from a plugin inside a proxy Service declared by the host app,
 * forwarding each lifecycle callback to it and sending the Context calls it makes through a plugin
 * context. onCreate first runs tryLoadPlugin, which looks up the plugin class name for the runtime
 * proxy class, loads it with the plugin class loader and attaches it to this proxy. It then builds
 * a PluginContextImpl that answers resource, asset, broadcast, activity and service requests.
 * Every forwarding method checks its own field for null, so a proxy whose plugin failed to load
 * still behaves as a plain Service. Almost every method first offers the call to a PatchProxy
 * redirect before running its own body.
 */
package com.bytedance.common.plugin.component;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.UserHandle;

import com.bytedance.common.plugin.BasePluginConfig;
import com.bytedance.common.plugin.framework.PluginManager;
import com.bytedance.common.utility.reflect.Reflect;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Proxy Service的基础类
 * 具体插件代理一般需要继承此类
 */
public class BaseProxyService extends Service {

    /**
     * One static field for this class and all its subclasses; every method except onStart passes
     * it to PatchProxy.isSupport, and when that reports a patch, accessDispatch handles the call
     * and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reflect wrapper around this proxy, created only after a plugin Service instance loads and
     * handed to ComponentHelper.attach.
     */
    private Reflect mProxyRef; // 原引用
    /**
     * Reflect wrapper around the loaded plugin Service, created and used together with mProxyRef.
     */
    private Reflect mPluginRef; // 插件引用
    /**
     * Stays null until tryLoadPlugin succeeds; every lifecycle method checks it before forwarding,
     * so a failed load turns those calls into the plain Service defaults.
     */
    private Service mPluginService; // 插件Service实例
    /**
     * Set in onCreate after the plugin load; while it is null the overridden Context methods fall
     * back to super, including any calls made during tryLoadPlugin itself.
     */
    private PluginContextImpl mPluginContextImpl; // 上下文环境

    /**
     * 获取插件侧的类
     */
    public String getPluginClass() {
        // Each method passes its own numeric id and argument types to the patch check, so a patch
        // can replace one method without touching the others.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8738, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8738, new Class[0], String.class);
        }
        // getClass() gives the runtime subclass name, not BaseProxyService, so each proxy subclass
        // needs its own entry in PROXY_2_PLUGIN_MAP unless it overrides this method.
        return BasePluginConfig.PROXY_2_PLUGIN_MAP.get(getClass().getName());
    }

    /**
     * 加载插件Service
     * 完成初始化
     */
    private void tryLoadPlugin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8739, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8739, new Class[0], Void.TYPE);
        } else if (this.mPluginService == null) {
            // The class name from getPluginClass is resolved through the plugin class loader, not
            // the app's own loader, so the plugin class must be visible there.
            this.mPluginService = ComponentHelper.loadPluginService(PluginManager.inst().getPluginClassLoader(), getPluginClass());
            if (this.mPluginService != null) {
                // The two Reflect wrappers are created only for a loaded instance, so attach
                // always receives a non-null plugin Service and matching references.
                this.mProxyRef = Reflect.on(this);
                this.mPluginRef = Reflect.on(this.mPluginService);
                ComponentHelper.attach(this, this.mPluginService, this.mProxyRef, this.mPluginRef);
                return;
            }
            // With no plugin instance the proxy asks to stop; mPluginService stays null, so the
            // lifecycle calls that still arrive go to the Service defaults.
            stopSelf();
        }
    }

    /**
     * 转发给插件Service，未加载时返回null
     */
    public IBinder onBind(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 8740, new Class[]{Intent.class}, IBinder.class)) {
            return (IBinder) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 8740, new Class[]{Intent.class}, IBinder.class);
        } else if (this.mPluginService != null) {
            // The plugin's binder is returned as is, so clients bound to the proxy talk directly
            // to the plugin's implementation.
            return this.mPluginService.onBind(intent);
        } else {
            // Returning null from onBind tells the platform this service does not accept binding.
            return null;
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (PatchProxy.isSupport(new Object[]{configuration}, this, changeQuickRedirect, false, 8741, new Class[]{Configuration.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{configuration}, this, changeQuickRedirect, false, 8741, new Class[]{Configuration.class}, Void.TYPE);
            return;
        }
        // The proxy's own configuration is updated first, so the plugin sees it already applied
        // when its handler runs.
        super.onConfigurationChanged(configuration);
        if (this.mPluginService != null) {
            this.mPluginService.onConfigurationChanged(configuration);
        }
    }

    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8742, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8742, new Class[0], Void.TYPE);
            return;
        }
        // super.onCreate must come first; the load and attach steps below then run on a fully
        // created Service.
        super.onCreate();
        tryLoadPlugin();
        try {
            // Built after tryLoadPlugin, so resource and Context calls made while attaching use
            // super, while the plugin's own onCreate below already sees the plugin context.
            this.mPluginContextImpl = new PluginContextImpl(getBaseContext(), false);
        } catch (Throwable th) {
            // 创建失败时沿用默认上下文
        }
        // Forwarding onCreate after both setup steps lets the plugin use the attached base and
        // plugin resources from its first callback.
        if (this.mPluginService != null) {
            this.mPluginService.onCreate();
        }
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8743, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8743, new Class[0], Void.TYPE);
            return;
        }
        // The proxy's own teardown runs before the plugin's onDestroy.
        super.onDestroy();
        if (this.mPluginService != null) {
            this.mPluginService.onDestroy();
        }
    }

    public void onLowMemory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8744, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8744, new Class[0], Void.TYPE);
            return;
        }
        // Low-memory and trim-memory signals reach the proxy first and then the plugin, which can
        // release its own caches.
        super.onLowMemory();
        if (this.mPluginService != null) {
            this.mPluginService.onLowMemory();
        }
    }

    public void onRebind(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 8745, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 8745, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        // onRebind is called by the platform only after an earlier onUnbind returned true, which
        // here is the plugin's choice.
        super.onRebind(intent);
        if (this.mPluginService != null) {
            this.mPluginService.onRebind(intent);
        }
    }

    @Deprecated
    public void onStart(Intent intent, int startId) {
        // This deprecated entry point forwards without the patch check, running super first and
        // then the plugin.
        super.onStart(intent, startId);
        if (this.mPluginService != null) {
            this.mPluginService.onStart(intent, startId);
        }
    }

    public int onStartCommand(Intent intent, int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 8746, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 8746, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (this.mPluginService != null) {
            // The plugin's return value decides the restart behavior the platform applies to this
            // proxy after it is killed.
            return this.mPluginService.onStartCommand(intent, i, i2);
        } else {
            // Without a plugin the platform default restart mode from Service is returned.
            return super.onStartCommand(intent, i, i2);
        }
    }

    public void onTaskRemoved(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 8747, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 8747, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        // Called when a task of this app is removed from recents; the proxy runs super first, then
        // passes the same intent to the plugin.
        super.onTaskRemoved(intent);
        if (this.mPluginService != null) {
            this.mPluginService.onTaskRemoved(intent);
        }
    }

    public void onTrimMemory(int level) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 8748, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 8748, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onTrimMemory(level);
        if (this.mPluginService != null) {
            this.mPluginService.onTrimMemory(level);
        }
    }

    public boolean onUnbind(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 8749, new Class[]{Intent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 8749, new Class[]{Intent.class}, Boolean.TYPE)).booleanValue();
        } else if (this.mPluginService != null) {
            // The plugin's answer decides whether onRebind is delivered later for new clients.
            return this.mPluginService.onUnbind(intent);
        } else {
            // Service.onUnbind returns false, so no rebind is requested when no plugin is present.
            return super.onUnbind(intent);
        }
    }

    public AssetManager getAssets() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8750, new Class[0], AssetManager.class)) {
            return (AssetManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8750, new Class[0], AssetManager.class);
        } else if (this.mPluginContextImpl != null) {
            // Assets come from the plugin context once it exists, so the proxy and plugin read
            // from the same asset source after onCreate.
            return this.mPluginContextImpl.getAssets();
        } else {
            return super.getAssets();
        }
    }

    public Resources getResources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8751, new Class[0], Resources.class)) {
            return (Resources) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8751, new Class[0], Resources.class);
        } else if (this.mPluginContextImpl != null) {
            // Same switch as getAssets: before onCreate builds the plugin context, or if building
            // it threw, the host app's Resources are returned.
            return this.mPluginContextImpl.getResources();
        } else {
            return super.getResources();
        }
    }

    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
        if (PatchProxy.isSupport(new Object[]{intent, serviceConnection, new Integer(i)}, this, changeQuickRedirect, false, 8752, new Class[]{Intent.class, ServiceConnection.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{intent, serviceConnection, new Integer(i)}, this, changeQuickRedirect, false, 8752, new Class[]{Intent.class, ServiceConnection.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (this.mPluginContextImpl != null) {
            // Binding requests from the proxy or the attached plugin go through the plugin
            // context, which may resolve plugin components differently from the base context.
            return this.mPluginContextImpl.bindService(intent, serviceConnection, i);
        } else {
            return super.bindService(intent, serviceConnection, i);
        }
    }

    public Resources.Theme getTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8753, new Class[0], Resources.Theme.class)) {
            return (Resources.Theme) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8753, new Class[0], Resources.Theme.class);
        }
        // Unlike resources and assets, the theme is not taken from the plugin context; it always
        // comes from super unless patched.
        return super.getTheme();
    }

    public void sendBroadcast(Intent intent, String receiverPermission) {
        if (PatchProxy.isSupport(new Object[]{intent, receiverPermission}, this, changeQuickRedirect, false, 8754, new Class[]{Intent.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, receiverPermission}, this, changeQuickRedirect, false, 8754, new Class[]{Intent.class, String.class}, Void.TYPE);
        } else if (this.mPluginContextImpl != null) {
            // Each broadcast variant below follows the same rule: plugin context when present,
            // otherwise the Service's own implementation with identical arguments.
            this.mPluginContextImpl.sendBroadcast(intent, receiverPermission);
        } else {
            super.sendBroadcast(intent, receiverPermission);
        }
    }

    public void sendBroadcast(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 8755, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 8755, new Class[]{Intent.class}, Void.TYPE);
        } else if (this.mPluginContextImpl != null) {
            this.mPluginContextImpl.sendBroadcast(intent);
        } else {
            super.sendBroadcast(intent);
        }
    }

    public void sendOrderedBroadcast(Intent intent, String receiverPermission, BroadcastReceiver broadcastReceiver, Handler handler, int initialCode, String initialData, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{intent, receiverPermission, broadcastReceiver, handler, new Integer(initialCode), initialData, bundle}, this, changeQuickRedirect, false, 8756, new Class[]{Intent.class, String.class, BroadcastReceiver.class, Handler.class, Integer.TYPE, String.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, receiverPermission, broadcastReceiver, handler, new Integer(initialCode), initialData, bundle}, this, changeQuickRedirect, false, 8756, new Class[]{Intent.class, String.class, BroadcastReceiver.class, Handler.class, Integer.TYPE, String.class, Bundle.class}, Void.TYPE);
        } else if (this.mPluginContextImpl != null) {
            // The result receiver, handler, initial code, data and extras are passed through
            // unchanged to whichever context sends the ordered broadcast.
            this.mPluginContextImpl.sendOrderedBroadcast(intent, receiverPermission, broadcastReceiver, handler, initialCode, initialData, bundle);
        } else {
            super.sendOrderedBroadcast(intent, receiverPermission, broadcastReceiver, handler, initialCode, initialData, bundle);
        }
    }

    public void sendOrderedBroadcast(Intent intent, String receiverPermission) {
        if (PatchProxy.isSupport(new Object[]{intent, receiverPermission}, this, changeQuickRedirect, false, 8757, new Class[]{Intent.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, receiverPermission}, this, changeQuickRedirect, false, 8757, new Class[]{Intent.class, String.class}, Void.TYPE);
        } else if (this.mPluginContextImpl != null) {
            this.mPluginContextImpl.sendOrderedBroadcast(intent, receiverPermission);
        } else {
            super.sendOrderedBroadcast(intent, receiverPermission);
        }
    }

    public void sendOrderedBroadcastAsUser(Intent intent, UserHandle userHandle, String receiverPermission, BroadcastReceiver broadcastReceiver, Handler handler, int initialCode, String initialData, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{intent, userHandle, receiverPermission, broadcastReceiver, handler, new Integer(initialCode), initialData, bundle}, this, changeQuickRedirect, false, 8758, new Class[]{Intent.class, UserHandle.class, String.class, BroadcastReceiver.class, Handler.class, Integer.TYPE, String.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, userHandle, receiverPermission, broadcastReceiver, handler, new Integer(initialCode), initialData, bundle}, this, changeQuickRedirect, false, 8758, new Class[]{Intent.class, UserHandle.class, String.class, BroadcastReceiver.class, Handler.class, Integer.TYPE, String.class, Bundle.class}, Void.TYPE);
        } else if (this.mPluginContextImpl != null) {
            // The per-user variant keeps the UserHandle in the same position for both branches.
            this.mPluginContextImpl.sendOrderedBroadcastAsUser(intent, userHandle, receiverPermission, broadcastReceiver, handler, initialCode, initialData, bundle);
        } else {
            super.sendOrderedBroadcastAsUser(intent, userHandle, receiverPermission, broadcastReceiver, handler, initialCode, initialData, bundle);
        }
    }

    public void sendStickyBroadcast(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 8759, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 8759, new Class[]{Intent.class}, Void.TYPE);
        } else if (this.mPluginContextImpl != null) {
            // Sticky broadcasts follow the same fallback to super when the plugin context is
            // missing.
            this.mPluginContextImpl.sendStickyBroadcast(intent);
        } else {
            super.sendStickyBroadcast(intent);
        }
    }

    public void sendStickyBroadcastAsUser(Intent intent, UserHandle userHandle) {
        if (PatchProxy.isSupport(new Object[]{intent, userHandle}, this, changeQuickRedirect, false, 8760, new Class[]{Intent.class, UserHandle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, userHandle}, this, changeQuickRedirect, false, 8760, new Class[]{Intent.class, UserHandle.class}, Void.TYPE);
        } else if (this.mPluginContextImpl != null) {
            this.mPluginContextImpl.sendStickyBroadcastAsUser(intent, userHandle);
        } else {
            super.sendStickyBroadcastAsUser(intent, userHandle);
        }
    }

    public void sendStickyOrderedBroadcast(Intent intent, BroadcastReceiver broadcastReceiver, Handler handler, int initialCode, String initialData, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{intent, broadcastReceiver, handler, new Integer(initialCode), initialData, bundle}, this, changeQuickRedirect, false, 8761, new Class[]{Intent.class, BroadcastReceiver.class, Handler.class, Integer.TYPE, String.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, broadcastReceiver, handler, new Integer(initialCode), initialData, bundle}, this, changeQuickRedirect, false, 8761, new Class[]{Intent.class, BroadcastReceiver.class, Handler.class, Integer.TYPE, String.class, Bundle.class}, Void.TYPE);
        } else if (this.mPluginContextImpl != null) {
            // Sticky ordered broadcasts pass their receiver, handler and initial result through
            // unchanged, exactly as the plain ordered variants do.
            this.mPluginContextImpl.sendStickyOrderedBroadcast(intent, broadcastReceiver, handler, initialCode, initialData, bundle);
        } else {
            super.sendStickyOrderedBroadcast(intent, broadcastReceiver, handler, initialCode, initialData, bundle);
        }
    }

    public void sendStickyOrderedBroadcastAsUser(Intent intent, UserHandle userHandle, BroadcastReceiver broadcastReceiver, Handler handler, int initialCode, String initialData, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{intent, userHandle, broadcastReceiver, handler, new Integer(initialCode), initialData, bundle}, this, changeQuickRedirect, false, 8762, new Class[]{Intent.class, UserHandle.class, BroadcastReceiver.class, Handler.class, Integer.TYPE, String.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, userHandle, broadcastReceiver, handler, new Integer(initialCode), initialData, bundle}, this, changeQuickRedirect, false, 8762, new Class[]{Intent.class, UserHandle.class, BroadcastReceiver.class, Handler.class, Integer.TYPE, String.class, Bundle.class}, Void.TYPE);
        } else if (this.mPluginContextImpl != null) {
            this.mPluginContextImpl.sendStickyOrderedBroadcastAsUser(intent, userHandle, broadcastReceiver, handler, initialCode, initialData, bundle);
        } else {
            super.sendStickyOrderedBroadcastAsUser(intent, userHandle, broadcastReceiver, handler, initialCode, initialData, bundle);
        }
    }

    public void startActivities(Intent[] intentArr, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{intentArr, bundle}, this, changeQuickRedirect, false, 8763, new Class[]{Intent[].class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intentArr, bundle}, this, changeQuickRedirect, false, 8763, new Class[]{Intent[].class, Bundle.class}, Void.TYPE);
        } else if (this.mPluginContextImpl != null) {
            // Activity launches go through the plugin context so intents aimed at plugin
            // activities can be handled there; with no plugin context they go to the Service's own
            // implementation.
            this.mPluginContextImpl.startActivities(intentArr, bundle);
        } else {
            super.startActivities(intentArr, bundle);
        }
    }

    public void startActivities(Intent[] intentArr) {
        if (PatchProxy.isSupport(new Object[]{intentArr}, this, changeQuickRedirect, false, 8764, new Class[]{Intent[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intentArr}, this, changeQuickRedirect, false, 8764, new Class[]{Intent[].class}, Void.TYPE);
        } else if (this.mPluginContextImpl != null) {
            this.mPluginContextImpl.startActivities(intentArr);
        } else {
            super.startActivities(intentArr);
        }
    }

    public void startActivity(Intent intent, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{intent, bundle}, this, changeQuickRedirect, false, 8765, new Class[]{Intent.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, bundle}, this, changeQuickRedirect, false, 8765, new Class[]{Intent.class, Bundle.class}, Void.TYPE);
        } else if (this.mPluginContextImpl != null) {
            // The options bundle is passed unchanged to whichever context launches the activity.
            this.mPluginContextImpl.startActivity(intent, bundle);
        } else {
            super.startActivity(intent, bundle);
        }
    }

    public void startActivity(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 8766, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 8766, new Class[]{Intent.class}, Void.TYPE);
        } else if (this.mPluginContextImpl != null) {
            this.mPluginContextImpl.startActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }

    public ComponentName startService(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 8767, new Class[]{Intent.class}, ComponentName.class)) {
            return (ComponentName) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 8767, new Class[]{Intent.class}, ComponentName.class);
        } else if (this.mPluginContextImpl != null) {
            // Starting another service from here uses the plugin context, returning its
            // ComponentName result, or super's when the plugin context is absent.
            return this.mPluginContextImpl.startService(intent);
        } else {
            return super.startService(intent);
        }
    }

    public boolean stopService(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 8768, new Class[]{Intent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 8768, new Class[]{Intent.class}, Boolean.TYPE)).booleanValue();
        } else if (this.mPluginContextImpl != null) {
            // Stopping follows the same routing as startService, so a service started through the
            // plugin context is also stopped through it.
            return this.mPluginContextImpl.stopService(intent);
        } else {
            return super.stopService(intent);
        }
    }
}
