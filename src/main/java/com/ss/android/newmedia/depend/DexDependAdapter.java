/*
 * Lets an IDexDepend manager that is loaded separately call back into the app for network state,
 * debug logging and a sign-on flag. inJect looks up that manager by its class name through
 * reflection, invokes its static inst method, and gives it this class's single instance followed
 * by an initWeiboSdk call. If the lookup fails or returns something that is not an IDexDepend, the
 * error is logged and rethrown to the caller. Once registered, the manager's calls are answered by
 * NetworkUtils, Logger and BaseAppData.
 */
package com.ss.android.newmedia.depend;

import android.content.Context;

import com.bytedance.article.dex.IDexDepend;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.reflect.ReflectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.BaseAppData;

import java.io.IOException;

public class DexDependAdapter implements IDexDepend {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String DEPEND_MANAGER = "com.ss.android.dex.party.DexDependManager";
    /**
     * The constructor is private, so this public static field holds the only instance inJect can
     * register.
     */
    public static DexDependAdapter INSTANCE = new DexDependAdapter();

    private DexDependAdapter() {
    }

    public static void inJect(Context applicationContext, String type) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{applicationContext, type}, null, changeQuickRedirect, true, 49545, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{applicationContext, type}, null, changeQuickRedirect, true, 49545, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        try {
            // Throws if DEPEND_MANAGER cannot be loaded; a null or wrongly typed result falls
            // through to the IOException below instead.
            Object object = ReflectUtils.invokeMethod(Class.forName(DEPEND_MANAGER), "inst");
            // setAdapter runs before initWeiboSdk, so the manager already has this adapter while
            // the SDK initialises with the given type.
            if (object instanceof IDexDepend) {
                ((IDexDepend) object).setAdapter(INSTANCE);
                ((IDexDepend) object).initWeiboSdk(applicationContext, type);
                return;
            }
            // Raised inside the try block, so it also goes through the logging catch before
            // reaching the caller.
            throw new IOException("classes3dex load fail!!!");
        } catch (Throwable e) {
            Logger.w("DexParty", "load DexDependAdapter exception: " + e);
            // Rethrows the original throwable after logging, so callers of inJect still see the
            // failure and must handle it.
            throw e;
        }
    }

    @Override
    public boolean isNetworkAvailable(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, this, changeQuickRedirect, false, 49546, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ctx}, this, changeQuickRedirect, false, 49546, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        // Network state is read live from NetworkUtils on each call, not cached.
        return NetworkUtils.isNetworkAvailable(ctx);
    }

    @Override
    public boolean loggerDebug() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49547, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49547, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Reports whether app-side debug logging is on, so the loaded manager can skip building
        // log text.
        return Logger.debug();
    }

    @Override
    public void loggerD(String tag, String content) {
        if (PatchProxy.isSupport(new Object[]{tag, content}, this, changeQuickRedirect, false, 49548, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, content}, this, changeQuickRedirect, false, 49548, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        Logger.d(tag, content);
    }

    @Override
    public boolean canUseWeiBoSso() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49549, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49549, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The sign-on permission is stored in BaseAppData, alongside the other app settings.
        return BaseAppData.inst().canUseWeiBoSso();
    }

    @Override
    public int getWeiBoSSOReqCode() {
        // Returns the same constant on every call and, unlike the other working methods here, has
        // no PatchProxy check.
        return 32973;
    }

    @Override
    public void setAdapter(IDexDepend adapter) {
    }

    @Override
    public void initWeiboSdk(Context context, String appKey) {
    }

    @Override
    public void monitorSoLoad(String so, boolean isSo64) {
    }
}
