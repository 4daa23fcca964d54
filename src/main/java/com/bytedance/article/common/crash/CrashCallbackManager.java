/*
 * Keeps a process-wide registry of crash callbacks: one list each for native crashes, ANRs, launch
 * crashes and Java crashes, plus native callbacks filed under string keys that are matched against
 * crash info. Callers get the singleton from getInstance, then register through
 * registerForCrashHandler or registNativeCrashHandler. Both ignore null input and callbacks
 * already present. Dispatch copies a list under its lock and invokes the copies outside it.
 * Methods that open with a PatchProxy check hand the call to a patch when one supports it and skip
 * their own body.
 */
package com.bytedance.article.common.crash;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CrashCallbackManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Guard flags for the register steps; volatile, so a write by one thread is visible to others.
     */
    private volatile boolean mHasRegisteredJava;
    private volatile boolean mHasRegisteredAnr;
    private volatile boolean mHasRegistered;
    private volatile boolean mHasRegisteredLaunch;

    /**
     * Caps callbacks per string key: with ten distinct callbacks under one key, an eleventh is
     * silently skipped.
     */
    private final static int LIMIT_CALLBACK_SIZE_FOR_TYPE = 10;

    /**
     * Maps a key, looked for as a substring of native crash info, to its callbacks; each ArrayList
     * is guarded by synchronizing on the list itself.
     */
    private final ConcurrentHashMap<String, List<ICrashCallBack>> mNativeCrashCallBackForType = new ConcurrentHashMap<>();
    /**
     * Each LinkedList is guarded by synchronizing on itself, for both adds and the snapshot taken
     * before callbacks run.
     */
    private final LinkedList<ICrashCallBack> mNativeCrashCallback = new LinkedList<>();
    private final LinkedList<ICrashCallBack> mAnrCallback = new LinkedList<>();
    private final LinkedList<ICrashCallBack> mLaunchCrashCallback = new LinkedList<>();
    private final LinkedList<ICrashCallBack> mJavaCrashCallback = new LinkedList<>();

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private volatile static CrashCallbackManager sInstance;

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static CrashCallbackManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 810, new Class[0], CrashCallbackManager.class)) {
            return (CrashCallbackManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 810, new Class[0], CrashCallbackManager.class);
        }
        // Checked once without the lock for speed, then again under it, so two racing threads
        // create only one instance.
        if (null == sInstance) {
            synchronized (CrashCallbackManager.class) {
                if (null == sInstance) {
                    sInstance = new CrashCallbackManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 私有构造函数，创建实例时初始化监视器
     */
    private CrashCallbackManager() {
        // Any Throwable from the register steps is swallowed, so construction, and therefore
        // getInstance, does not fail because of them.
        try {
            registerNativeCrashCallBack();
            registerAnrCallBack();
            registerJavaCallBack();
            registerLaunchCallback();
        } catch (Throwable e) {
            
        }
    }

    /**
     * Sets its flag on the first call; later calls return at the check.
     */
    private void registerLaunchCallback() {
        if (mHasRegisteredLaunch) {
            return;
        }
        mHasRegisteredLaunch = true;
    }

    private void registerJavaCallBack() {
        if (mHasRegisteredJava) {
            return;
        }
        mHasRegisteredJava = true;
    }

    private void registerAnrCallBack() {
        if (mHasRegisteredAnr) {
            return;
        }
    }

    private void registerNativeCrashCallBack() {
        if (mHasRegistered) {
            return;
        }
        mHasRegistered = true;
    }

    /**
     * Adds callback to the list matching type's getValue code. A callback already in the list (by
     * equals) is not added again, so it runs at most once per dispatch of that list.
     */
    public void registerForCrashHandler(CrashCallBackConstants.CrashType type, ICrashCallBack callback) {
        if (PatchProxy.isSupport(new Object[]{type, callback}, this, changeQuickRedirect, false, 811, new Class[]{CrashCallBackConstants.CrashType.class, ICrashCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, callback}, this, changeQuickRedirect, false, 811, new Class[]{CrashCallBackConstants.CrashType.class, ICrashCallBack.class}, Void.TYPE);
            return;
        }
        // A null type or null callback is ignored without error.
        if (type == null || callback == null) {
            return;
        }

        if (type.getValue() == CrashCallBackConstants.CrashType.NATIVE_CRASH.getValue()) {
            synchronized (mNativeCrashCallback) {
                if (mNativeCrashCallback.contains(callback)) {
                    return;
                }
                mNativeCrashCallback.add(callback);
            }
        } else if (type.getValue() == CrashCallBackConstants.CrashType.ANR.getValue()) {
            synchronized (mAnrCallback) {
                if (mAnrCallback.contains(callback)) {
                    return;
                }
                mAnrCallback.add(callback);
            }
        } else if (type.getValue() == CrashCallBackConstants.CrashType.LAUNCH_CRASH.getValue()) {
            synchronized (mLaunchCrashCallback) {
                if (mLaunchCrashCallback.contains(callback)) {
                    return;
                }
                mLaunchCrashCallback.add(callback);
            }
        } else if (type.getValue() == CrashCallBackConstants.CrashType.JAVA_CRASH.getValue()) {
            synchronized (mJavaCrashCallback) {
                if (mJavaCrashCallback.contains(callback)) {
                    return;
                }
                mJavaCrashCallback.add(callback);
            }
        }
    }

    /**
     * Files a native-crash callback under a string key; dispatch runs it when the crash info
     * contains that key. An empty key, a null callback, a duplicate or a full list leaves the list
     * unchanged. Any Throwable is swallowed.
     */
    public void registNativeCrashHandler(String type, ICrashCallBack callback) {
        if (PatchProxy.isSupport(new Object[]{type, callback}, this, changeQuickRedirect, false, 812, new Class[]{String.class, ICrashCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, callback}, this, changeQuickRedirect, false, 812, new Class[]{String.class, ICrashCallBack.class}, Void.TYPE);
            return;
        }
        try {
            if (!StringUtils.isEmpty(type) && null != callback) {
                List<ICrashCallBack> callbackList = getCrashCallBacks(type);
                if (null != callbackList) {
                    synchronized (callbackList) {
                        if (!callbackList.contains(callback) && callbackList.size() < LIMIT_CALLBACK_SIZE_FOR_TYPE) {
                            callbackList.add(callback);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            
        }
    }

    /**
     * Returns the list for type, creating it on first use. Through putIfAbsent, when two threads
     * race, both end up with the list that won the insert, so neither registration lands in a
     * discarded list.
     */
    private List<ICrashCallBack> getCrashCallBacks(String type) {
        List list;
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 813, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 813, new Class[]{String.class}, List.class);
        }
        // An empty key yields null, which registNativeCrashHandler treats as nothing to register.
        if (StringUtils.isEmpty(type)) {
            return null;
        }
        list = mNativeCrashCallBackForType.get(type);
        if (list == null) {
            list = new ArrayList();
            List existing = mNativeCrashCallBackForType.putIfAbsent(type, list);
            if (existing != null) {
                list = existing;
            }
        }
        return list;
    }

    /**
     * Runs the keyed callbacks whose key is a substring of info, then every callback in
     * mNativeCrashCallback. For info "crash in libsscronet.so", a callback filed under
     * "libsscronet.so" runs first, then the general list. Empty info runs nothing.
     */
    private void handleNativeCallBack(String info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 814, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 814, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(info)) {
            return;
        }
        Set<String> keys = mNativeCrashCallBackForType.keySet();
        if (!keys.isEmpty()) {
            for (String key : keys) {
                // Matching is by substring, so one info string can trigger several keys, and a
                // callback filed under two matching keys runs twice.
                if (!StringUtils.isEmpty(key) && info.contains(key)) {
                    List<ICrashCallBack> callbacksForType = mNativeCrashCallBackForType.get(key);
                    for (ICrashCallBack callback : callbacksForType) {
                        callback.callback(info);
                    }
                }
            }
        }
        // The lock is held only while copying, so other threads can register while callbacks run;
        // additions made meanwhile take effect on the next dispatch, not this one.
        LinkedList<ICrashCallBack> copyCallbacks = new LinkedList<>();
        synchronized (mNativeCrashCallback) {
            copyCallbacks.addAll(mNativeCrashCallback);
        }
        for (ICrashCallBack callback : copyCallbacks) {
            callback.callback(info);
        }
    }

    /**
     * Snapshots one of the LinkedList registries under its lock, then passes info to each non-null
     * callback. A Throwable from any callback is caught outside the loop, so the remaining
     * callbacks in that snapshot do not run.
     */
    private void handleCrashCallBack(LinkedList<ICrashCallBack> callbacks, String info) {
        if (PatchProxy.isSupport(new Object[]{callbacks, info}, this, changeQuickRedirect, false, 815, new Class[]{LinkedList.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callbacks, info}, this, changeQuickRedirect, false, 815, new Class[]{LinkedList.class, String.class}, Void.TYPE);
            return;
        }
        try {
            LinkedList<ICrashCallBack> copyCallbacks = new LinkedList<>();
            synchronized (callbacks) {
                copyCallbacks.addAll(callbacks);
            }
            for (ICrashCallBack callback : copyCallbacks) {
                if (null != callback) {
                    callback.callback(info);
                }
            }
        } catch (Throwable e) {
            
        }
    }

    /**
     * Callback type for every registry; it receives the crash info string passed to dispatch.
     */
    public interface ICrashCallBack {
        void callback(String pathInfo);
    }
}
