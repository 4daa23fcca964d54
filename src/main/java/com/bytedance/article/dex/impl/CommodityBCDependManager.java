/*
 * Singleton forwarder for a commerce module whose implementation is found by class name at run
 * time. inject creates ADAPTER_CLASS reflectively when no adapter has been set, and each interface
 * method then delegates to it. While the adapter is null every call returns without doing
 * anything, so inject or setAdapter must succeed before initCommodityBc and the jump calls take
 * effect. setAdapter can also supply an adapter directly, and inject then leaves it in place.
 */
package com.bytedance.article.dex.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.article.dex.ICommodityBCDepend;
import com.bytedance.article.dex.util.Singleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class CommodityBCDependManager implements ICommodityBCDepend {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resolved with Class.forName; the class needs an accessible no-argument constructor and must
     * implement ICommodityBCDepend, or it is ignored.
     */
    private static final String ADAPTER_CLASS = "com.ss.android.dex.party.commodity4baichuan.CommodityBCDependAdapter";
    /**
     * Null until inject or setAdapter succeeds; every delegating method checks it before
     * forwarding.
     */
    private ICommodityBCDepend mCommodityBCDependAdapter;

    public static CommodityBCDependManager inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1635, new Class[0], CommodityBCDependManager.class)) {
            return (CommodityBCDependManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1635, new Class[0], CommodityBCDependManager.class);
        }
        return sInstance.get();
    }

    private static Singleton<CommodityBCDependManager> sInstance = new Singleton<CommodityBCDependManager>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CommodityBCDependManager create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1641, new Class[0], CommodityBCDependManager.class)) {
                return (CommodityBCDependManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1641, new Class[0], CommodityBCDependManager.class);
            }
            return new CommodityBCDependManager();
        }
    };

    public void setAdapter(ICommodityBCDepend adapter) {
        mCommodityBCDependAdapter = adapter;
    }

    public void inject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1636, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1636, new Class[0], Void.TYPE);
            return;
        }

        if (mCommodityBCDependAdapter == null) {
            if (TextUtils.isEmpty(ADAPTER_CLASS)) {
                return;
            }
            // Errors in lookup, loading or construction are caught as Throwable and only logged
            // under the DexParty tag, so a missing module leaves the manager doing nothing instead
            // of crashing.
            try {
                Object obj = Class.forName(ADAPTER_CLASS).newInstance();
                // An instance of the wrong type is dropped without any log entry.
                if (obj instanceof ICommodityBCDepend) {
                    mCommodityBCDependAdapter = (ICommodityBCDepend) obj;
                }
            } catch (Throwable e) {
                Log.d("DexParty", "load CommodityBCDependManager exception: " + e);
            }
        }
    }

    @Override
    public void initCommodityBc(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1637, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1637, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Returns without any effect when the module was never loaded.
        if (mCommodityBCDependAdapter == null) {
            return;
        }

        mCommodityBCDependAdapter.initCommodityBc(context);
    }

    /**
     * Forwards the item id and extra parameters unchanged to the adapter.
     */
    @Override
    public void jumpByItemId(Context context, String id, HashMap<String, String> hashMap) {
        if (PatchProxy.isSupport(new Object[]{context, id, hashMap}, this, changeQuickRedirect, false, 1638, new Class[]{Context.class, String.class, HashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, id, hashMap}, this, changeQuickRedirect, false, 1638, new Class[]{Context.class, String.class, HashMap.class}, Void.TYPE);
            return;
        }
        if (mCommodityBCDependAdapter == null) {
            return;
        }

        mCommodityBCDependAdapter.jumpByItemId(context, id, hashMap);
    }

    /**
     * Both jumpByUrl overloads, with and without extra parameters, are plain pass-throughs guarded
     * by the same null check.
     */
    @Override
    public void jumpByUrl(Context context, String url, HashMap<String, String> hashMap) {
        if (PatchProxy.isSupport(new Object[]{context, url, hashMap}, this, changeQuickRedirect, false, 1639, new Class[]{Context.class, String.class, HashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url, hashMap}, this, changeQuickRedirect, false, 1639, new Class[]{Context.class, String.class, HashMap.class}, Void.TYPE);
            return;
        }
        if (mCommodityBCDependAdapter == null) {
            return;
        }

        mCommodityBCDependAdapter.jumpByUrl(context, url, hashMap);
    }

    @Override
    public void jumpByUrl(Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, this, changeQuickRedirect, false, 1640, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url}, this, changeQuickRedirect, false, 1640, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        if (mCommodityBCDependAdapter == null) {
            return;
        }

        mCommodityBCDependAdapter.jumpByUrl(context, url);
    }
}
