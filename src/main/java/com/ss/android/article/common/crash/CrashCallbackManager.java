/*
 * Keeps crash callbacks and hands a crash's stack text to them. Callbacks live in four lists, one
 * per crash type, plus a map from key strings to lists of native-crash callbacks that fire only
 * when the stack text contains the key. getInstance builds one shared instance on first use;
 * registerForCrashHandler and registNativeCrashHandler add callbacks without duplicates, while
 * handleNativeCallBack and handleCrashCallBack run them. Each of the four lists is locked on
 * itself for adding and copying, and delivery iterates the copy, so no callback runs while its
 * list is locked.
 */
package com.ss.android.article.common.crash;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CrashCallbackManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile CrashCallbackManager sInstance;
    private volatile boolean mHasRegistered;
    private volatile boolean mHasRegisteredJava;
    private volatile boolean mHasRegisteredAnr;
    private volatile boolean mHasRegisteredLaunch;
    private static final int LIMIT_CALLBACK_SIZE_FOR_TYPE = 10;
    /**
     * Maps a key, matched as a substring of the native stack text, to its callbacks;
     * getCrashCallBacks creates each list on first use.
     */
    private final ConcurrentHashMap<String, List<ICrashCallBack>> mNativeCrashCallBackForType
            = new ConcurrentHashMap<>();
    /**
     * Native-crash callbacks that run for every non-empty native stack regardless of its content.
     */
    private final LinkedList<ICrashCallBack> mNativeCrashCallback = new LinkedList<>();
    private final LinkedList<ICrashCallBack> mAnrCallback = new LinkedList<>();
    private final LinkedList<ICrashCallBack> mLaunchCrashCallback = new LinkedList<>();
    private final LinkedList<ICrashCallBack> mJavaCrashCallback = new LinkedList<>();

    /**
     * Private so instances come only from getInstance; any Throwable from the register calls is
     * ignored, so construction itself does not fail.
     */
    private CrashCallbackManager() {
        try {
            registerNativeCrashCallBack();
            registerAnrCallBack();
            registerJavaCallBack();
            registerLaunchCallback();
        } catch (Throwable ignored) {
        }
    }

    public static CrashCallbackManager getInstance() {
        // When PatchProxy accepts the call, the instance comes from its dispatch and the singleton
        // code below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42714, new Class[0], CrashCallbackManager.class)) {
            return (CrashCallbackManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42714, new Class[0], CrashCallbackManager.class);
        } else {
            // Double-checked locking: the outer read skips the lock once the instance exists, and
            // the inner check stops two threads that both saw null from building two instances.
            if (sInstance == null) {
                synchronized (CrashCallbackManager.class) {
                    if (sInstance == null) {
                        sInstance = new CrashCallbackManager();
                    }
                }
            }
            return sInstance;
        }
    }

    private void registerNativeCrashCallBack() {
        if (!this.mHasRegistered) {
            this.mHasRegistered = true;
        }
    }

    private void registerJavaCallBack() {
        if (!this.mHasRegisteredJava) {
            this.mHasRegisteredJava = true;
        }
    }

    private void registerLaunchCallback() {
        if (!this.mHasRegisteredLaunch) {
            this.mHasRegisteredLaunch = true;
        }
    }

    private void registerAnrCallBack() {
    }

    /**
     * Adds the callback to the list for its crash type unless it is already there; a null type or
     * null callback is ignored.
     */
    public void registerForCrashHandler(CrashCallBackConstants.CrashType crashType, ICrashCallBack callback) {
        if (PatchProxy.isSupport(new Object[]{crashType, callback}, this, changeQuickRedirect, false, 42715, new Class[]{CrashCallBackConstants.CrashType.class, ICrashCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{crashType, callback}, this, changeQuickRedirect, false, 42715, new Class[]{CrashCallBackConstants.CrashType.class, ICrashCallBack.class}, Void.TYPE);
        } else if (crashType != null && callback != null) {
            if (crashType.getValue() == CrashCallBackConstants.CrashType.NATIVE_CRASH.getValue()) {
                synchronized (this.mNativeCrashCallback) {
                    // contains uses equals, so a callback registered twice is kept once; the check
                    // and the add share one lock, so two threads cannot both add it.
                    if (this.mNativeCrashCallback.contains(callback)) {
                        return;
                    }

                    this.mNativeCrashCallback.add(callback);
                }
            } else if (crashType.getValue() == CrashCallBackConstants.CrashType.ANR.getValue()) {
                synchronized (this.mAnrCallback) {
                    if (this.mAnrCallback.contains(callback)) {
                        return;
                    }

                    this.mAnrCallback.add(callback);
                }
            } else if (crashType.getValue() == CrashCallBackConstants.CrashType.LAUNCH_CRASH.getValue()) {
                synchronized (this.mLaunchCrashCallback) {
                    if (this.mLaunchCrashCallback.contains(callback)) {
                        return;
                    }

                    this.mLaunchCrashCallback.add(callback);
                }
            } else if (crashType.getValue() == CrashCallBackConstants.CrashType.JAVA_CRASH.getValue()) {
                synchronized (this.mJavaCrashCallback) {
                    if (this.mJavaCrashCallback.contains(callback)) {
                        return;
                    }

                    this.mJavaCrashCallback.add(callback);
                }
            }
        }
    }

    /**
     * Registers a native-crash callback that fires only when the stack text contains str; an empty
     * str or null callback is ignored, and any Throwable inside is swallowed.
     */
    public void registNativeCrashHandler(String str, ICrashCallBack callback) {
        if (PatchProxy.isSupport(new Object[]{str, callback}, this, changeQuickRedirect, false, 42716, new Class[]{String.class, ICrashCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, callback}, this, changeQuickRedirect, false, 42716, new Class[]{String.class, ICrashCallBack.class}, Void.TYPE);
        } else {
            try {
                if (!StringUtils.isEmpty(str) && callback != null) {
                    List<ICrashCallBack> crashCallBacks = this.getCrashCallBacks(str);
                    if (crashCallBacks != null) {
                        synchronized (crashCallBacks) {
                            // Caps each key at 10 callbacks; an eleventh distinct one is dropped
                            // without notice, as are duplicates.
                            if (!crashCallBacks.contains(callback) && crashCallBacks.size() < 10) {
                                crashCallBacks.add(callback);
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns the shared list for type, creating an empty one on first use; returns null for an
     * empty type.
     */
    private List<ICrashCallBack> getCrashCallBacks(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 42717, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 42717, new Class[]{String.class}, List.class);
        } else if (StringUtils.isEmpty(type)) {
            return null;
        } else if (this.mNativeCrashCallBackForType.containsKey(type)) {
            return this.mNativeCrashCallBackForType.get(type);
        } else {
            List<ICrashCallBack> callBacks = new ArrayList<>();
            // putIfAbsent covers a race after the containsKey check: if another thread stored a
            // list first, that list is returned and the new one discarded, so all callers share
            // one list per key.
            List<ICrashCallBack> existing = this.mNativeCrashCallBackForType.putIfAbsent(type, callBacks);
            return existing != null ? existing : callBacks;
        }
    }

    /**
     * Runs the keyed callbacks whose key appears in the stack text, then every general native
     * callback; an empty stack does nothing.
     */
    private void handleNativeCallBack(String stackResult) {
        if (PatchProxy.isSupport(new Object[]{stackResult}, this, changeQuickRedirect, false, 42718, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stackResult}, this, changeQuickRedirect, false, 42718, new Class[]{String.class}, Void.TYPE);
        } else if (!StringUtils.isEmpty(stackResult)) {
            Set<String> keys = this.mNativeCrashCallBackForType.keySet();
            if (!keys.isEmpty()) {
                Iterator<String> keyIterator = keys.iterator();

                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    // Substring match, e.g. with key "libsscronet.so" a stack that mentions
                    // libsscronet.so fires that key's callbacks; several keys can match one stack.
                    if (!StringUtils.isEmpty(key) && stackResult.contains(key)) {
                        List<ICrashCallBack> crashCallBacks = this.mNativeCrashCallBackForType.get(key);
                        Iterator<ICrashCallBack> callbackIterator = crashCallBacks.iterator();

                        while (callbackIterator.hasNext()) {
                            ICrashCallBack iCrashCallBack = callbackIterator.next();
                            iCrashCallBack.callback(stackResult);
                        }
                    }
                }
            }

            // Copies the list under its lock so callbacks run without holding it, and a
            // registration during delivery does not disturb the iteration.
            LinkedList<ICrashCallBack> callbacks = new LinkedList<>();
            synchronized (this.mNativeCrashCallback) {
                callbacks.addAll(this.mNativeCrashCallback);
            }

            Iterator<ICrashCallBack> iterator = callbacks.iterator();

            while (iterator.hasNext()) {
                ICrashCallBack callBack = iterator.next();
                callBack.callback(stackResult);
            }

        }
    }

    /**
     * Delivers stackResult to a snapshot of callbacks, skipping null entries; any Throwable,
     * including one from a callback, stops the remaining callbacks and is swallowed.
     */
    private void handleCrashCallBack(LinkedList<ICrashCallBack> callbacks, String stackResult) {
        if (PatchProxy.isSupport(new Object[]{callbacks, stackResult}, this, changeQuickRedirect, false, 42719, new Class[]{LinkedList.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callbacks, stackResult}, this, changeQuickRedirect, false, 42719, new Class[]{LinkedList.class, String.class}, Void.TYPE);
        } else {
            try {
                LinkedList<ICrashCallBack> mCallbacks = new LinkedList<>();
                synchronized (callbacks) {
                    mCallbacks.addAll(callbacks);
                }

                Iterator<ICrashCallBack> iterator = mCallbacks.iterator();
                while (iterator.hasNext()) {
                    ICrashCallBack callBack = iterator.next();
                    if (callBack != null) {
                        callBack.callback(stackResult);
                    }
                }
            } catch (Throwable ignored) {
            }

        }
    }

    /**
     * Implemented by code that wants a crash's stack text; callback receives the whole string
     * passed to the handlers.
     */
    public interface ICrashCallBack {
        void callback(String stackResult);
    }
}
