/*
 * Replaces the app's class loaders so that when a listed push component class cannot be found, a
 * default service or receiver class is loaded in its place and the lookup does not fail.
 * hackClassLoader reads private framework fields by reflection and wraps each package's loader,
 * then the app's own loader, in a PushClassLoader, skipping any that are already wrapped.
 * createClassLoader builds the wrapper through the factory set with setCreate, or directly.
 * loadClass asks the normal lookup first and uses sProtectClassMap only after a
 * ClassNotFoundException. Any failure while changing the fields is swallowed, and loaders already
 * replaced stay replaced.
 */
package com.ss.android.push;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.reflect.ReflectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dalvik.system.PathClassLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PushClassLoader extends PathClassLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional factory; when it is set, createClassLoader uses it in place of the plain
     * constructor.
     */
    protected static ICreate sCreate;
    /**
     * Maps a class name that may be missing to the class to load in its place; each entry names
     * either DefaultService or DefaultReceiver.
     */
    protected static Map<String, String> sProtectClassMap = new HashMap();

    /**
     * Lets other code supply its own PushClassLoader, given the loader to wrap.
     */
    protected interface ICreate {
        PushClassLoader create(ClassLoader classLoader);
    }

    static {
        sProtectClassMap.put("com.xiaomi.mipush.sdk.PushMessageHandler", "com.ss.android.push.DefaultService");
        sProtectClassMap.put("com.xiaomi.mipush.sdk.MessageHandleService", "com.ss.android.push.DefaultService");
        sProtectClassMap.put("com.xiaomi.push.service.receivers.NetworkStatusReceiver", "com.ss.android.push.DefaultReceiver");
        sProtectClassMap.put("com.xiaomi.push.service.receivers.MIPushMessageHandler", "com.ss.android.push.DefaultReceiver");
        sProtectClassMap.put("com.taobao.accs.data.MsgDistributeService", "com.ss.android.push.DefaultService");
        sProtectClassMap.put("org.android.agoo.accs.AgooService", "com.ss.android.push.DefaultService");
        sProtectClassMap.put("com.umeng.message.UmengIntentService", "com.ss.android.push.DefaultService");
        sProtectClassMap.put("com.taobao.agoo.AgooCommondReceiver", "com.ss.android.push.DefaultReceiver");
        sProtectClassMap.put("com.umeng.message.UmengMessageCallbackHandlerService", "com.ss.android.push.DefaultService");
        sProtectClassMap.put("com.huawei.android.pushagent.PushEventReceiver", "com.ss.android.push.DefaultReceiver");
        sProtectClassMap.put("com.huawei.android.pushagent.PushBootReceiver", "com.ss.android.push.DefaultReceiver");
        sProtectClassMap.put("com.huawei.android.pushagent.PushService", "com.ss.android.push.DefaultService");
        sProtectClassMap.put("com.huawei.push.service.receivers.HWPushMessageHandler", "com.ss.android.push.DefaultReceiver");
        sProtectClassMap.put("com.ss.android.message.MessageReceiver", "com.ss.android.push.DefaultReceiver");
        sProtectClassMap.put("com.ss.android.message.NotifyService", "com.ss.android.push.DefaultService");
        sProtectClassMap.put("com.ss.android.message.PushJobService", "com.ss.android.push.DefaultService");
        sProtectClassMap.put("com.ss.android.message.log.LogService", "com.ss.android.push.DefaultService");
        sProtectClassMap.put("com.ss.android.article.news.MzPushMsgReceiver", "com.ss.android.push.DefaultReceiver");
        sProtectClassMap.put("com.alibaba.sdk.android.push.AliyunPushIntentService", "com.ss.android.push.DefaultService");
        sProtectClassMap.put("com.alibaba.sdk.android.push.MsgService", "com.ss.android.push.DefaultService");
        sProtectClassMap.put("com.ss.android.article.news.AliyunPushMsgReceiver", "com.ss.android.push.DefaultReceiver");
        sProtectClassMap.put("com.meizu.cloud.pushsdk.NotificationService", "com.ss.android.push.DefaultService");
        sProtectClassMap.put("com.meizu.cloud.pushsdk.SystemReceiver", "com.ss.android.push.DefaultReceiver");
        sProtectClassMap.put("com.coloros.mcssdk.PushService", "com.ss.android.push.DefaultService");
    }

    // Replaces the class loaders of all loaded packages and of the app's own package with a PushClassLoader.
    public static void hackClassLoader(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 50866, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 50866, new Class[]{Context.class}, Void.TYPE);
        } else if (context != null) {
            try {
                // Gets the current ActivityThread by reflection; if any lookup here throws, the
                // catch below ends the whole replacement.
                Object activityThread = ReflectUtils.invokeMethod(Class.forName("android.app.ActivityThread"), "currentActivityThread");
                // The map is keyed by package name, and its values are cast to WeakReference
                // below.
                Map packages = (Map) new Smith(activityThread, "mPackages").get();
                for (Object packageName : packages.keySet()) {
                    Object loadedApk = ((WeakReference) packages.get(packageName)).get();
                    // Entries whose reference has been cleared are skipped.
                    if (loadedApk != null) {
                        Smith loaderSmith = new Smith(loadedApk, "mClassLoader");
                        ClassLoader packageLoader = (ClassLoader) loaderSmith.get();
                        // The check compares exact class names, so repeated calls do not wrap an
                        // already wrapped loader again.
                        if (!packageLoader.getClass().getName().equals(PushClassLoader.class.getName())) {
                            // The old loader becomes the parent of the new one, so normal lookups
                            // still reach it.
                            loaderSmith.set(createClassLoader(packageLoader));
                        }
                    }
                }
                // Reaches the app's own package record through mBase and mPackageInfo, so the
                // app's loader is wrapped even if the mPackages loop did not cover it.
                Context baseContext = (Context) new Smith(context, "mBase").get();
                Object packageInfo = new Smith(baseContext, "mPackageInfo").get();
                Smith appLoaderSmith = new Smith(packageInfo, "mClassLoader");
                ClassLoader appLoader = (ClassLoader) appLoaderSmith.get();
                if (!appLoader.getClass().getName().equals(PushClassLoader.class.getName())) {
                    appLoaderSmith.set(createClassLoader(appLoader));
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public static PushClassLoader createClassLoader(ClassLoader classLoader) {
        if (PatchProxy.isSupport(new Object[]{classLoader}, null, changeQuickRedirect, true, 50867, new Class[]{ClassLoader.class}, PushClassLoader.class)) {
            return (PushClassLoader) PatchProxy.accessDispatch(new Object[]{classLoader}, null, changeQuickRedirect, true, 50867, new Class[]{ClassLoader.class}, PushClassLoader.class);
        } else if (sCreate != null) {
            return sCreate.create(classLoader);
        } else {
            // The literal passed as dexPath names no dex file, so classes come through the parent
            // loader.
            return new PushClassLoader("PushClassLoader", classLoader);
        }
    }

    public static void setCreate(ICreate create) {
        sCreate = create;
    }

    public PushClassLoader(String dexPath, ClassLoader classLoader) {
        super(dexPath, classLoader);
    }

    @Override
    public Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        // PatchProxy receives the boolean boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{className, new Byte(resolve ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 50868, new Class[]{String.class, Boolean.TYPE}, Class.class)) {
            return (Class) PatchProxy.accessDispatch(new Object[]{className, new Byte(resolve ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 50868, new Class[]{String.class, Boolean.TYPE}, Class.class);
        }
        try {
            if (Logger.debug()) {
                Logger.d("PushClassLoader", "loadClass className = " + className);
            }
            // Normal lookup comes first, so a replacement is used only when the class is really
            // absent.
            return super.loadClass(className, resolve);
        } catch (ClassNotFoundException e) {
            if (Logger.debug()) {
                Logger.d("PushClassLoader", "ClassNotFoundException className = " + className);
            }
            // Missing push components fall back to a default placeholder class
            if (sProtectClassMap.containsKey(className)) {
                // For example, a missing com.coloros.mcssdk.PushService is answered with
                // com.ss.android.push.DefaultService; if the replacement is also missing, its own
                // ClassNotFoundException propagates.
                return super.loadClass(sProtectClassMap.get(className), resolve);
            }
            // Names not in the map rethrow the original exception.
            throw e;
        }
    }
}
