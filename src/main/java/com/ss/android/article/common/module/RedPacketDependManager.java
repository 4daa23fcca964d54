/*
 * Loads an IRedPacketDepend adapter by reflection from a fixed class name and forwards
 * getRedPacketActivityClass to it. That method returns null when no adapter could be loaded.
 * getInstance returns the shared manager from sInstance. checkInit must run before the adapter
 * field is read, as getRedPacketActivityClass does. Each method first yields to a registered
 * PatchProxy redirect.
 */
package com.ss.android.article.common.module;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.Singleton;

public class RedPacketDependManager implements IRedPacketDepend {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static Singleton<RedPacketDependManager> sInstance = new Singleton<RedPacketDependManager>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RedPacketDependManager create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42939, new Class[0], RedPacketDependManager.class)) {
                return (RedPacketDependManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42939, new Class[0], RedPacketDependManager.class);
            }
            return new RedPacketDependManager();
        }
    };

    private static final String ADAPTER_CLASS = "com.ss.android.article.base.feature.redpacket.RedPacketDependAdapter";

    private IRedPacketDepend mRedPacketAdapter;


    @Override
    public Class<?> getRedPacketActivityClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42936, new Class[0], Class.class)) {
            return (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42936, new Class[0], Class.class);
        }
        checkInit();
        // Null covers two cases: the adapter class is missing, or it does not implement
        // IRedPacketDepend.
        if (mRedPacketAdapter == null) {
            return null;
        }
        return mRedPacketAdapter.getRedPacketActivityClass();
    }

    public static RedPacketDependManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42937, new Class[0], RedPacketDependManager.class)) {
            return (RedPacketDependManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42937, new Class[0], RedPacketDependManager.class);
        }
        return sInstance.get();
    }

    private void checkInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42938, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42938, new Class[0], Void.TYPE);
            return;
        }
        // The load is retried on every call while the field is null, so a failed load costs a
        // reflective lookup each time.
        if (mRedPacketAdapter == null) {
            if (TextUtils.isEmpty(ADAPTER_CLASS)) {
                return;
            }
            try {
                Object obj = Class.forName(ADAPTER_CLASS).newInstance();
                if (obj instanceof IRedPacketDepend) {
                    mRedPacketAdapter = (IRedPacketDepend) obj;
                }
            } catch (Throwable throwable) {
                // Here a load failure is printed as a stack trace rather than logged as in the
                // other managers. The caller just sees a null adapter.
                throwable.printStackTrace();
            }
        }
    }
}
