/*
 * Gives the app one shared IMineDepend that passes each call on to an adapter created by
 * reflection from a fixed class name. getInstance hands out the manager from sInstance. Each
 * interface method first runs checkInit, which fills mMineDependAdapter if it is still null, and
 * then forwards the call to it. If no adapter loads, setConfirmNetWork does nothing and
 * getMineFragmentClass returns null. Every method first asks PatchProxy whether a redirect is
 * registered; if one is, its result is returned and the body is skipped.
 */
package com.ss.android.article.common.module;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.Singleton;

public class MineDependManager implements IMineDepend {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = MineDependManager.class.getSimpleName();

    /**
     * Only create() is defined here. The manager it builds starts with no adapter until checkInit
     * fills one in on first use.
     */
    private static Singleton<MineDependManager> sInstance = new Singleton<MineDependManager>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public MineDependManager create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42935, new Class[0], MineDependManager.class)) {
                return (MineDependManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42935, new Class[0], MineDependManager.class);
            }
            return new MineDependManager();
        }
    };

    private static final String ADAPTER_CLASS = "com.ss.android.mine.MineDependAdapter";

    /**
     * Null means loading has not run yet or has failed, so callers check it before every forward.
     */
    private IMineDepend mMineDependAdapter;


    public static MineDependManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42931, new Class[0], MineDependManager.class)) {
            return (MineDependManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42931, new Class[0], MineDependManager.class);
        }
        return sInstance.get();
    }

    private void checkInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42932, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42932, new Class[0], Void.TYPE);
            return;
        }
        // Loading runs only while the field is null. Once it succeeds, the same adapter serves
        // every later call. After a failure, the next call tries the lookup again.
        if (mMineDependAdapter == null) {
            if (TextUtils.isEmpty(ADAPTER_CLASS)) {
                return;
            }
            try {
                // Any Throwable from the lookup or the constructor, such as a missing class, is
                // caught below and only logged. An object of the wrong type is dropped without
                // logging.
                Object obj = Class.forName(ADAPTER_CLASS).newInstance();
                if (obj instanceof IMineDepend) {
                    mMineDependAdapter = (IMineDepend) obj;
                }
            } catch (Throwable throwable) {
                Logger.d("module", "load " + TAG + " exception: " + throwable);
            }
        }
    }


    @Override
    public void setConfirmNetWork(boolean z) {
        // The boolean reaches the redirect boxed as a Byte: true becomes 1 and false becomes 0.
        // The declared parameter type is still Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42933, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42933, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        checkInit();
        if (mMineDependAdapter != null) {
            mMineDependAdapter.setConfirmNetWork(z);
        }
    }


    @Override
    public Class<?> getMineFragmentClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42934, new Class[0], Class.class)) {
            return (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42934, new Class[0], Class.class);
        }
        checkInit();
        if (mMineDependAdapter != null) {
            return mMineDependAdapter.getMineFragmentClass();
        }
        return null;
    }

}
