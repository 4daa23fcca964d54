/*
 * Finds, creates and registers module implementations through ServiceManager, keyed by interface
 * Class. getModuleOrNull first asks ServiceManager, then falls back to the implementation name in
 * ModuleConstants.sModuleConfig, builds that class by reflection and stores it with
 * registerModule; getModule returns a do-nothing proxy when even that fails. registerModule keeps
 * the first instance per interface, then notifies the ModuleListenerManager listeners and fires
 * and drops the one ModuleLoadedCallback waiting on that interface. Except getModule, each method
 * first asks PatchProxy whether a replacement is available and, if so, returns its dispatched
 * result without running the body.
 */
package com.ss.android.article.common.module.manager;

import android.text.TextUtils;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.module.config.ModuleConfig;
import com.ss.android.article.common.module.config.ModuleConstants;
import com.ss.android.article.common.module.listener.ModuleListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/***
 * 模块管理类，负责注册、安装模块，以及监听模块安装回调
 */
public class ModuleManager {

    private static final String LOGTYPE = "dex_module_fail";
    private static final String TAG = ModuleManager.class.getSimpleName();
    /**
     * At most one pending callback per interface: a later put replaces the earlier one, and
     * registerModule removes it after firing, so each stored callback runs once.
     */
    private static HashMap<Class, ModuleLoadedCallback> sModuleLoadedCallbacks = new HashMap<>();

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only queries ServiceManager and never builds the implementation from ModuleConstants, so it
     * returns null for a module nobody has registered yet.
     */
    public static synchronized <T>  T tryGetModule(Class<T> tClass) {
        if(PatchProxy.isSupport(new Object[]{tClass}, null, changeQuickRedirect, true, 42959, new Class[]{Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{tClass}, null, changeQuickRedirect, true, 42959, new Class[]{Class.class}, Object.class);
        } else {
            return ServiceManager.getService(tClass);
        }
    }

    /**
     * 获得相应module对象，无则返回null
     *
     * @param tClass class 对应module的interface类型
     */
    public static <T> T getModuleOrNull(Class<T> tClass) {
        if(PatchProxy.isSupport(new Object[]{tClass}, null, changeQuickRedirect, true, 42960, new Class[]{Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{tClass}, null, changeQuickRedirect, true, 42960, new Class[]{Class.class}, Object.class);
        } else {
            T t = ServiceManager.getService(tClass);
            if (t == null) {
                // An interface with no entry yields null here, which TextUtils.isEmpty treats as
                // empty just like "".
                String className = ModuleConstants.sModuleConfig.get(tClass);
                if(TextUtils.isEmpty(className)) {
                    String errorMsg = "classname " + tClass.getName() + " is empty.";
                    // The fresh Exception is passed only so the log carries a stack trace of the
                    // caller.
                    Logger.e(TAG, errorMsg, new Exception(errorMsg));
                    return null;
                }
                try {
                    // Needs an accessible no-argument constructor; the cast is unchecked under
                    // erasure, so it does not verify that the object implements tClass.
                    t = (T) Class.forName(className).newInstance();

                    registerModule(tClass, t);
                    // Re-reads from ServiceManager instead of returning t, because registerModule
                    // keeps an instance registered earlier and ignores t, and the caller should
                    // get the registered one.
                    return ServiceManager.getService(tClass);
                } catch (Throwable e) {
                    if(isSendLog(className)) {
                        Logger.e(TAG, "load " + className + " exception.", e);
                    }
                }
            }
            return t;
        }
    }

    @Deprecated
    public static <T> T getModule(Class<T> tClass) {
        // Trades null for a proxy: for an interface type the caller gets an object whose methods
        // do nothing and return zero, false or null.
        T result = getModuleOrNull(tClass);
        if (result == null) {
            try {
                InvocationHandler handler = new VoidInvocationHandler();
                // Proxy.newProxyInstance rejects a tClass that is not an interface; the exception
                // is swallowed below and null is returned.
                result = (T) Proxy.newProxyInstance(tClass.getClassLoader(), new Class[]{tClass}, handler);

                // The name sent to monitoring is the mapped implementation name, or the
                // interface's canonical name when none is mapped.
                String className = ModuleConstants.sModuleConfig.get(tClass);
                if (TextUtils.isEmpty(className)) {
                    className = tClass.getCanonicalName();
                }
                if(isSendLog(className)) {
                    JSONObject json = new JSONObject();
                    json.put("module", className);
                    MonitorToutiao.monitorLogSend(LOGTYPE, json);
                }
            } catch (Throwable e) {
            }
        }
        return result;

    }

    /**
     * 仅当实现类是下列之一时才上报加载失败
     */
    private static boolean isSendLog(String className) {
        if(PatchProxy.isSupport(new Object[]{className}, null, changeQuickRedirect, true, 42961, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{className}, null, changeQuickRedirect, true, 42961, new Class[]{String.class}, Boolean.TYPE);
        } else {
            return ("com.ss.android.feed.FeedDependImpl".equals(className))
                    || ("com.ss.android.ugc.TopicDependImpl".equals(className))
                    || ("com.ss.android.mine.MineDependImpl".equals(className))
                    || ("com.ss.android.video.VideoDependImpl".equals(className))
                    || ("com.ss.android.wenda.WendaDependImpl".equals(className))
                    || ("com.ss.android.detail.DetailDependImpl".equals(className))
                    || ("com.ss.android.redpackage.RedPackageDependIml".equals(className));
        }
    }


    /**
     * Returns the zero value of each primitive return type, and null for void or any object type,
     * including wrappers such as Integer. Object's own methods reach it too, so on a proxy
     * hashCode() is 0, toString() is null and equals(itself) is false.
     */
    public static class VoidInvocationHandler implements InvocationHandler {

        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
            if(PatchProxy.isSupport(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, 42966, new Class[]{Object.class, Method.class, Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, 42966, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
            } else {
                // Each primitive is listed because a null returned for a primitive return type
                // would make the proxy throw NullPointerException; the literal is boxed to the
                // matching wrapper, for example 0L to Long for a long method.
                if (method.getReturnType().equals(boolean.class)) {
                    return false;
                }
                if (method.getReturnType().equals(int.class)) {
                    return 0;
                }
                if (method.getReturnType().equals(short.class)) {
                    return (short) 0;
                }
                if (method.getReturnType().equals(long.class)) {
                    return 0L;
                }
                if (method.getReturnType().equals(byte.class)) {
                    return (byte) 0;
                }
                if (method.getReturnType().equals(char.class)) {
                    return (char) 0;
                }
                if (method.getReturnType().equals(float.class)) {
                    return 0f;
                }
                if (method.getReturnType().equals(double.class)) {
                    return 0.0;
                }
                return null;
            }
        }
    }

    /**
     * 注册一个模块
     *
     * @param moduleClass Class 模块对应的service interface类型
     * @param module 对应模块对象
     */
    public synchronized static <T> void registerModule(Class<T> moduleClass, T module) {
        if(PatchProxy.isSupport(new Object[]{moduleClass, module}, null, changeQuickRedirect, true, 42962, new Class[]{Class.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{moduleClass, module}, null, changeQuickRedirect, true, 42962, new Class[]{Class.class, Object.class}, Void.TYPE);
        } else {
            // A null module is ignored, so no listener or callback runs.
            if (module == null) {
                return;
            }
            // First registration wins: a second instance for the same interface is dropped
            // silently and triggers no notifications.
            if (ServiceManager.getService(moduleClass) != null) {
                return;
            }
            ServiceManager.registerService(moduleClass, module);
            // Listeners run on the calling thread while the ModuleManager class lock is held, so a
            // listener that blocks also blocks other module lookups and registrations on this
            // lock.
            List<ModuleListener> listeners = ModuleListenerManager.getInstance().getModuleList();
            for (ModuleListener listener : listeners) {
                listener.onModuleLoaded(moduleClass);
            }
            // Runs only inside a successful registration, so a callback added after the module is
            // already in ServiceManager is not fired by later registerModule calls for that class,
            // which return early above.
            ModuleLoadedCallback callback = sModuleLoadedCallbacks.get(moduleClass);
            if (callback != null) {
                callback.onModuleLoaded(module);
                sModuleLoadedCallbacks.remove(moduleClass);
            }
        }
    }

    /**
     * Stored in a raw map, so the T of a callback is not checked against the class it was
     * registered for.
     */
    public interface ModuleLoadedCallback<T> {
        public void onModuleLoaded(T module);
    }

    public static <T> void registerModuleLoadedCallback(Class<T> clz, ModuleLoadedCallback<T> callback) {
        if(PatchProxy.isSupport(new Object[]{clz, callback}, null, changeQuickRedirect, true, 42963, new Class[]{Class.class, ModuleLoadedCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clz, callback}, null, changeQuickRedirect, true, 42963, new Class[]{Class.class, ModuleLoadedCallback.class}, Void.TYPE);
        } else {
            // Takes the same ModuleManager.class lock as the static synchronized registerModule,
            // so a put cannot interleave with its get and remove.
            synchronized (ModuleManager.class) {
                sModuleLoadedCallbacks.put(clz, callback);
            }
        }
    }

    /**
     * 判断模块是否已经安装
     *
     * @param tClass Class 模块对应的service interface类型
     * @return 是否已经安装
     */
    public static boolean isModuleLoaded(Class tClass) {
        if(PatchProxy.isSupport(new Object[]{tClass}, null, changeQuickRedirect, true, 42964, new Class[]{Class.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{tClass}, null, changeQuickRedirect, true, 42964, new Class[]{Class.class}, Boolean.TYPE);
        } else {
            // Only checks ServiceManager and does not try to build the module the way
            // getModuleOrNull does.
            return ServiceManager.getService(tClass) != null;
        }
    }

    public static boolean isModuleLoaded(ModuleConfig config){
        if(PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, 42965, new Class[]{ModuleConfig.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, 42965, new Class[]{ModuleConfig.class}, Boolean.TYPE);
        } else {
            // A null config or one without a module class counts as not loaded.
            if(config != null && config.getModuleClass() != null){
                return isModuleLoaded(config.getModuleClass());
            }
            return false;
        }
    }
}
