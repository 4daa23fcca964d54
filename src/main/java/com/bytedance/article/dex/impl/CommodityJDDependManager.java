/*
 * Singleton forwarder for a second commerce module, built the same way as the other managers.
 * inject loads ADAPTER_CLASS by reflection when no adapter is set, setAdapter assigns one
 * directly, and registCommodityJD and openCommodityUrl delegate to it. Both methods do nothing
 * while the adapter is null, so registration only reaches the module after a successful inject or
 * setAdapter.
 */
package com.bytedance.article.dex.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.article.dex.ICommodityJDDepend;
import com.bytedance.article.dex.util.Singleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommodityJDDependManager implements ICommodityJDDepend {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must name a class with an accessible no-argument constructor that implements
     * ICommodityJDDepend; any other class is ignored.
     */
    private static final String ADAPTER_CLASS = "com.ss.android.dex.party.commodity4jingdong.CommodityJDDependAdapter";
    private ICommodityJDDepend mCommodityJDDependAdapter;

    public static CommodityJDDependManager inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1642, new Class[0], CommodityJDDependManager.class)) {
            return (CommodityJDDependManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1642, new Class[0], CommodityJDDependManager.class);
        }
        return sInstance.get();
    }

    private static Singleton<CommodityJDDependManager> sInstance = new Singleton<CommodityJDDependManager>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CommodityJDDependManager create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1646, new Class[0], CommodityJDDependManager.class)) {
                return (CommodityJDDependManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1646, new Class[0], CommodityJDDependManager.class);
            }
            return new CommodityJDDependManager();
        }
    };

    public void setAdapter(ICommodityJDDepend adapter) {
        mCommodityJDDependAdapter = adapter;
    }

    public void inject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1643, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1643, new Class[0], Void.TYPE);
            return;
        }

        if (mCommodityJDDependAdapter == null) {
            if (TextUtils.isEmpty(ADAPTER_CLASS)) {
                return;
            }
            // Any Throwable from loading or creating the class is logged under the DexParty tag
            // and swallowed, leaving the adapter null.
            try {
                Object obj = Class.forName(ADAPTER_CLASS).newInstance();
                // An object of the wrong type is discarded without a log entry.
                if (obj instanceof ICommodityJDDepend) {
                    mCommodityJDDependAdapter = (ICommodityJDDepend) obj;
                }
            } catch (Throwable e) {
                Log.d("DexParty", "load CommodityJDDependManager exception: " + e);
            }
        }
    }

    @Override
    public void registCommodityJD(Context context, String apkKey, boolean isDeBug) {
        // The boolean goes into PatchProxy's argument array boxed as a Byte holding 1 or 0, while
        // the declared parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{context, apkKey, new Byte(isDeBug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1644, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, apkKey, new Byte(isDeBug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1644, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Registration is silently skipped when no adapter was loaded.
        if (mCommodityJDDependAdapter == null) {
            return;
        }

        mCommodityJDDependAdapter.registCommodityJD(context, apkKey, isDeBug);
    }

    /**
     * Passes the URL straight to the adapter; with no adapter nothing is opened.
     */
    @Override
    public void openCommodityUrl(Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, this, changeQuickRedirect, false, 1645, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url}, this, changeQuickRedirect, false, 1645, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        if (mCommodityJDDependAdapter == null) {
            return;
        }

        mCommodityJDDependAdapter.openCommodityUrl(context, url);
    }
}
